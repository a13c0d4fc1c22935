/*
 * Robolectric tests for the M3U8StreamFragment activity, which plays a stream in a
 * StreamVideoPlayer. switchesMediaAndTogglesPanel is shared with MP4VideoActivityTest; it takes
 * the screen's root view and a supplier that returns whichever player is shown at that moment.
 * ExoPlayer plays on its own looper thread, so the helpers take turns idling the paused main
 * looper and sleeping until a condition holds. Each test builds a fresh activity through setup()
 * in the field initialisers, and the tests expect the default stream to be playing from the start.
 */
package com.miletia.m3u8videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.miletia.m3u8videoplayer.player.StreamVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class M3U8StreamFragmentTest {

    /** Idles the main looper in short steps until the condition holds, for five seconds at most. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Each round idles 50 ms of main-looper time so posted tasks run, then sleeps 50 ms of
        // real time so the playback thread can progress; 100 rounds give the five-second limit.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // The condition is checked again after the loop, so one met in the last round still
        // counts; false means the wait timed out.
        return condition.getAsBoolean();
    }

    private static boolean released(Player player) throws InterruptedException {
        // A released ExoPlayer quits its playback looper, so a dead playback thread shows that
        // release has finished; the cast assumes the player is an ExoPlayer.
        return await(() -> !((ExoPlayer) player).getPlaybackLooper().getThread().isAlive());
    }

    /**
     * Pastes a local media file's URL and taps iv_open_hide: the old player is released, a new one
     * plays the file to ready with its duration, and the panel hides. A second tap shows the panel,
     * an empty field keeps the player, and back finishes the activity.
     */
    static void switchesMediaAndTogglesPanel(Activity activity, View root, Supplier<Player> shown, String media)
            throws InterruptedException {
        EditText et_paste = root.findViewById(R.id.et_paste);
        View back = root.findViewById(R.id.back);
        View iv_open_hide = root.findViewById(R.id.iv_open_hide);
        // Taken before the tap, so the new player can be told apart from it and this one checked
        // for release.
        Player old = shown.get();
        // getResource turns the test media into a URL that ExoPlayer opens locally; a missing
        // resource gives null and a NullPointerException here.
        et_paste.setText(M3U8StreamFragmentTest.class.getResource(media).toString());
        iv_open_hide.performClick();
        Player player = shown.get();
        assertNotSame(old, player);
        assertTrue(await(() -> player.getPlaybackState() == Player.STATE_READY));
        // The test media for both callers must last 2000 ms.
        assertEquals(2000, player.getDuration());
        assertTrue(released(old));
        assertEquals(View.GONE, et_paste.getVisibility());
        assertEquals(View.GONE, back.getVisibility());

        iv_open_hide.performClick();
        assertEquals(View.VISIBLE, et_paste.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());

        // An empty URL must neither replace the player nor pause it.
        et_paste.setText("");
        iv_open_hide.performClick();
        assertSame(player, shown.get());
        assertTrue(player.getPlayWhenReady());

        back.performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * JUnit makes a new instance for each test, so every test gets its own created, started and
     * resumed activity.
     */
    private final ActivityController<M3U8StreamFragment> controller =
            Robolectric.buildActivity(M3U8StreamFragment.class).setup();
    private final M3U8StreamFragment activity = controller.get();
    private final StreamVideoPlayer streamVideoPlayer = activity.findViewById(R.id.streamVideoPlayer);

    @Test
    public void playsDefaultStreamReleasedWhenPausedAtStartAndTakenOffWhenDestroyed() throws Exception {
        Player player = streamVideoPlayer.getPlayer();
        assertTrue(player.getPlayWhenReady());
        assertTrue(streamVideoPlayer.getIsPlaying());
        // With play-when-ready off, going through pause, stop and restart must release this very
        // player.
        player.setPlayWhenReady(false);
        controller.pause().stop().restart();
        assertTrue(released(player));
        controller.stop().destroy();
        // Destroy must leave the view with no player attached.
        assertNull(streamVideoPlayer.getPlayer());
    }

    @Test
    public void pastedUrlSwitchesStreamAndTogglesPanel() throws Exception {
        // The decor view is the root because this screen's views sit directly in the activity's
        // window.
        switchesMediaAndTogglesPanel(activity, activity.getWindow().getDecorView(),
                streamVideoPlayer::getPlayer, "/media/stream.m3u8");
    }
}
