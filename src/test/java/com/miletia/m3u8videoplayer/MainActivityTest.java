/*
 * Robolectric tests for MainActivity's intro animation, menu buttons, share intent and banner ad.
 * The test records uptime just before setupActivity, and idleUntil advances the paused main looper
 * to a given number of milliseconds after that moment, so timings count from the activity's start.
 * Started activities are read back from the shadow activity instead of being launched, and the
 * banner uses the AdView under stubs, whose loads always fail.
 */
package com.miletia.m3u8videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Field initialisers run in order, so this is read before the activity exists; its timers
     * therefore start later, and idleUntil(n) reaches at most n ms after them.
     */
    private final long created = SystemClock.uptimeMillis();
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    private void idleUntil(long sinceCreated) {
        // The target time minus the time already passed: with created at 1000 and uptime now 1200,
        // idleUntil(3900) idles 3700 ms; calls must go in rising order, or the duration turns
        // negative.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + sinceCreated - SystemClock.uptimeMillis()));
    }

    private Intent clickAndGetStarted(int id) {
        activity.findViewById(id).performClick();
        // Robolectric records started intents instead of launching them; this pops the oldest
        // unread one, or null if the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void introTurnsLogoForFourSecondsThenShowsMenuAndBanner() {
        View logo = activity.findViewById(R.id.ic_logo);
        // The banner is the first child the activity put into ad_container; getChildAt gives null
        // if there is none.
        View adView = ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildAt(0);
        // Just under the four seconds in the test name, so the logo should still be turning and
        // the menu still hidden.
        idleUntil(3900);
        assertTrue(logo.getAnimation() instanceof RotateAnimation);
        assertEquals(View.GONE, activity.findViewById(R.id.llFirstBtn).getVisibility());
        // The scale animation that follows the timer ends, and its listener shows the menu.
        idleUntil(5000);
        assertEquals(View.GONE, logo.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.player_title).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llFirstBtn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llFirstBtn2).getVisibility());
        assertEquals(View.VISIBLE, adView.getVisibility());
    }

    @Test
    public void firstButtonOpensStreamScreen() {
        assertEquals(M3U8StreamFragment.class.getName(),
                clickAndGetStarted(R.id.llFirstBtn).getComponent().getClassName());
    }

    @Test
    public void secondButtonOpensMp4Screen() {
        assertEquals(MP4VideoActivity.class.getName(),
                clickAndGetStarted(R.id.llFirstBtn2).getComponent().getClassName());
    }

    @Test
    public void shareSendsStoreLinkThroughChooser() {
        Intent chooser = clickAndGetStarted(R.id.shareBtn);
        // Sharing wraps a plain-text SEND intent in a chooser, with the inner intent in
        // EXTRA_INTENT and the chooser title in EXTRA_TITLE.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.select_app_to_share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.miletia.m3u8videoplayer",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bannerLoadReachesListener() {
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_container)).getChildAt(0) instanceof AdView);
        // Runs the task that AdView posted from loadAd, in which it reports the failed load to the
        // listener.
        shadowOf(Looper.getMainLooper()).idle();
        // The first adlog entry must be the failure callback's name, so the listener has to log
        // nothing before it.
        assertEquals("onAdFailedToLoad", ShadowLog.getLogsForTag("adlog").get(0).msg);
    }
}
