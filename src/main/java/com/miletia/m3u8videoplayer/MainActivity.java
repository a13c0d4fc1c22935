/*
 * Home screen that shows a banner ad, a share button and two buttons that open the stream player
 * and MP4 player activities. Mobile Ads is initialized first; then a banner AdView is built in
 * code, added to ad_container and asked to load. An intro sequence runs at creation: the logo
 * rotates, and a four-second CountDownTimer then cancels the rotation and starts a scale
 * animation. When that ends, the banner and both buttons are shown and the title and logo are
 * hidden.
 */
package com.miletia.m3u8videoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MainActivity extends AppCompatActivity
{
    private LinearLayout btn1,btn2, ad_container;
    private ImageView logo, shareBtn;
    private TextView player_title;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The completion listener is empty, so nothing here waits for initialization before the ad
        // request below is made.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        logo = findViewById(R.id.ic_logo);
        btn1 = findViewById(R.id.llFirstBtn);
        btn2 = findViewById(R.id.llFirstBtn2);
        shareBtn = findViewById(R.id.shareBtn);
        player_title = findViewById(R.id.player_title);

        ad_container = findViewById(R.id.ad_container);
        // The banner is created in code with a unit id and the fixed BANNER size, then added to
        // the container before loading.
        AdView adView = new AdView(this);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        adView.setAdSize(AdSize.BANNER);
        ad_container.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Each callback calls super and only writes a debug log line under the adlog tag; no ad
        // event changes the screen.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d("adlog","closed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.d("adlog","onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d("adlog","onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("adlog","onAdLoaded");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d("adlog","onAdClicked");
            }
        });
        btn1.setOnClickListener((v)->{
            Intent intent = new Intent(getBaseContext(),M3U8StreamFragment.class);
            startActivity(intent);
        });
        btn2.setOnClickListener((v)->{
            Intent intent = new Intent(getBaseContext(),MP4VideoActivity.class);
            startActivity(intent);
        });
        shareBtn.setOnClickListener((v)->{
            Intent intent = new Intent(Intent.ACTION_SEND);
            // ACTION_SEND with type text/plain carries a fixed link as the shared text; the
            // chooser, titled from a string resource, lets the user pick the target app.
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.miletia.m3u8videoplayer");
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.select_app_to_share)));
        });

        final Animation rotateLogo = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        logo.startAnimation(rotateLogo);
        // Total time 4000 ms with 1000 ms ticks; onTick does nothing, so only onFinish matters,
        // and it fires once about four seconds after start.
        new CountDownTimer(4000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                // The rotation is cancelled first, so the logo switches from rotating to the scale
                // animation.
                rotateLogo.cancel();
                Animation scaleUpLogo = AnimationUtils.loadAnimation(getBaseContext(), R.anim.scale_like);
                logo.startAnimation(scaleUpLogo);
                scaleUpLogo.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // adView is the local from onCreate, captured by this inner class. The end
                        // of the scale animation is the only point where the activity reveals the
                        // banner and buttons and hides the title and logo.
                        adView.setVisibility(View.VISIBLE);
                        player_title.setVisibility(View.GONE);
                        logo.setVisibility(View.GONE);
                        btn1.setVisibility(View.VISIBLE);
                        btn2.setVisibility(View.VISIBLE);
                    }
                });
            }
        }.start();
    }
}
