package com.miletia.m3u8videoplayer;

import static com.miletia.m3u8videoplayer.M3U8StreamFragmentTest.await;
import static com.miletia.m3u8videoplayer.M3U8StreamFragmentTest.released;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MP4VideoActivityTest {

    private final MP4VideoActivity activity = Robolectric.setupActivity(MP4VideoActivity.class);
    private final View root =
            activity.getSupportFragmentManager().findFragmentByTag(MP4VideoFragment.TAG).getView();
    private final PlayerView videoPlayerView = root.findViewById(R.id.videoPlayerView);

    @Test
    public void opensPlayingLinkTest() {
        Player player = videoPlayerView.getPlayer();
        assertTrue(player.getPlayWhenReady());
        assertEquals(activity.getString(R.string.link_test),
                player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void pastedUrlSwitchesVideoHidesKeyboardAndTogglesPanel() throws Exception {
        EditText et_paste = root.findViewById(R.id.et_paste);
        View back = root.findViewById(R.id.back);
        View iv_open_hide = root.findViewById(R.id.iv_open_hide);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_paste, 0);
        Player old = videoPlayerView.getPlayer();
        et_paste.setText(getClass().getResource("/media/clip.mp4").toString());
        iv_open_hide.performClick();
        Player player = videoPlayerView.getPlayer();
        assertNotSame(old, player);
        assertTrue(await(() -> player.getPlaybackState() == Player.STATE_READY));
        assertEquals(2000, player.getDuration());
        assertTrue(released(old));
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertEquals(View.GONE, et_paste.getVisibility());
        assertEquals(View.GONE, back.getVisibility());

        iv_open_hide.performClick();
        assertEquals(View.VISIBLE, et_paste.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());

        et_paste.setText("");
        iv_open_hide.performClick();
        assertSame(player, videoPlayerView.getPlayer());

        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
