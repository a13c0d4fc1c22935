/*
 * Plays a stream in a StreamVideoPlayer view, starting from a fixed default URL, and lets the user
 * replace it with a URL pasted into a text field. Taps on the arrow icon alternate between two
 * steps. The collapse step loads any non-empty pasted URL and hides the field and back button, and
 * the expand step shows them again. The activity calls the player's release at start when it is
 * not playing, and utilize when the activity is destroyed.
 */
package com.miletia.m3u8videoplayer;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.miletia.m3u8videoplayer.player.StreamVideoPlayer;

public class M3U8StreamFragment extends FragmentActivity {

    private StreamVideoPlayer streamVideoPlayer;
    public static final String TAG = "M3U8StreamFragment";
    private ImageView iv_open_hide,back;
    private EditText et_paste;
    /**
     * Tap counter for the arrow icon; the expand branch resets it, so between taps it is 0 or 1.
     */
    int clickCount = 0;
    private String streamUrl = "https://movie.mcas.jp/mcas/gm2_2/chunklist.m3u8";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_stream_fragment);
        streamVideoPlayer = findViewById(R.id.streamVideoPlayer);
        iv_open_hide = findViewById(R.id.iv_open_hide);
        back = findViewById(R.id.back);
        et_paste = findViewById(R.id.et_paste);
        streamVideoPlayer.setStreamUrl(streamUrl, true, streamVideoPlayer.getContext());

        iv_open_hide.setOnClickListener((v) -> {
            clickCount++;
            if (clickCount == 1) {
                streamUrl = et_paste.getText().toString();
                if (!streamUrl.isEmpty()) {
                    // The current player is released before the new URL is set; an empty field
                    // leaves the running stream alone.
                    streamVideoPlayer.release();
                    streamVideoPlayer.setStreamUrl(streamUrl, true, streamVideoPlayer.getContext());
                }
                iv_open_hide.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up));
                et_paste.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
            } else {
                iv_open_hide.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow_white));
                et_paste.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                clickCount = 0;
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (streamVideoPlayer != null && !streamVideoPlayer.getIsPlaying()) {
            streamVideoPlayer.release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        streamVideoPlayer.utilize();
    }
}
