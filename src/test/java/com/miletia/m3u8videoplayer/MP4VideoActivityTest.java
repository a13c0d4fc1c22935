/*
 * Robolectric tests for MP4VideoActivity, whose MP4VideoFragment, found by its TAG, holds a
 * PlayerView. They check the link played at start, that the player follows the activity's stop and
 * start, and that recreation keeps one fragment, and they reuse the stream test's switch-and-panel
 * helper with a local mp4, adding a check that the soft keyboard ends up hidden.
 */
package com.miletia.m3u8videoplayer;

import static com.miletia.m3u8videoplayer.M3U8StreamFragmentTest.switchesMediaAndTogglesPanel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MP4VideoActivityTest {

    private final ActivityController<MP4VideoActivity> controller =
            Robolectric.buildActivity(MP4VideoActivity.class).setup();
    private final MP4VideoActivity activity = controller.get();
    /**
     * The fragment must already be added under MP4VideoFragment.TAG once setup returns; a null
     * lookup fails every test in the class while the instance is built.
     */
    private final View root =
            activity.getSupportFragmentManager().findFragmentByTag(MP4VideoFragment.TAG).getView();
    private final PlayerView videoPlayerView = root.findViewById(R.id.videoPlayerView);

    @Test
    public void opensPlayingLinkTest() {
        Player player = videoPlayerView.getPlayer();
        assertTrue(player.getPlayWhenReady());
        // The first item played must be the link_test string resource.
        assertEquals(activity.getString(R.string.link_test),
                player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void pausesWhenStoppedResumesWhenStartedAndKeepsOneFragmentWhenRecreated() {
        Player player = videoPlayerView.getPlayer();
        controller.pause().stop();
        // The same player object is checked after stop and after restart, so the activity must
        // switch its flag off and back on rather than hand over a new player.
        assertFalse(player.getPlayWhenReady());
        controller.restart().resume();
        assertTrue(player.getPlayWhenReady());
        controller.recreate();
        // A single fragment after recreate means the restored fragment is not added a second time.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void pastedUrlSwitchesVideoHidesKeyboardAndTogglesPanel() throws Exception {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so that the last check proves the helper's taps hid it.
        imm.showSoftInput(root.findViewById(R.id.et_paste), 0);
        switchesMediaAndTogglesPanel(activity, root, videoPlayerView::getPlayer, "/media/clip.mp4");
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
