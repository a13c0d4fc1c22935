/*
 * Plays a video URL with ExoPlayer inside a PlayerView and lets the user load another URL pasted
 * into a text field. newInstance stores the starting URL on the fragment, and onCreateView
 * inflates the layout and calls initVideoPlayer. Each run of initVideoPlayer builds a fresh player
 * and assigns it to the player field. The arrow icon alternates between collapsing the paste field
 * while loading any non-empty pasted URL, and expanding it again. onStop pauses, onStart restores
 * the saved play state, and the player is stopped and released when the view is destroyed.
 */
package com.miletia.m3u8videoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

import im.ene.toro.exoplayer.MediaSourceBuilder;

public class MP4VideoFragment extends Fragment
{
    public static final String TAG = "MP4VideoFragment";
    private ImageView iv_open_hide, back;
    private EditText et_paste;
    private SimpleExoPlayer player;
    /**
     * Tap counter for the arrow icon; the expand branch resets it, so it is 0 or 1 between taps.
     */
    int clickCount = 0;
    PlayerView videoView;
    String videoUrl = "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/ElephantsDream.mp4";
    /**
     * Whether playback should run once the player is ready; initVideoPlayer sets it to true and
     * onStop overwrites it with the player's own state.
     */
    private boolean shouldAutoPlay;
    private BandwidthMeter bandwidthMeter;
    private DataSource.Factory mediaDataSourceFactory;
    private DefaultTrackSelector trackSelector;
    private MediaSource videoSource;

    public static Fragment newInstance(String videoUrl) {
        MP4VideoFragment fragment = new MP4VideoFragment();
        fragment.videoUrl = videoUrl;
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.tv_video_fragment, container, false);
        this.iv_open_hide = rootView.findViewById(R.id.iv_open_hide);
        this.back = rootView.findViewById(R.id.back);
        this.et_paste = rootView.findViewById(R.id.et_paste);
        videoView = rootView.findViewById(R.id.videoPlayerView);
        initVideoPlayer(this.videoUrl);
        this.iv_open_hide.setOnClickListener((v) -> {
            clickCount++;
            if (clickCount == 1) {
                iv_open_hide.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up));
                et_paste.setVisibility(View.GONE);
                back.setVisibility(View.GONE);

                videoUrl = et_paste.getText().toString();
                if (!videoUrl.isEmpty()) {
                    // The old player is released before initVideoPlayer replaces the field with a
                    // new one.
                    if (player != null) {
                        player.release();
                    }
                    initVideoPlayer(videoUrl);
                }
                // The keyboard is hidden on every collapse, including when the field is empty and
                // no new player is built.
                hideKeyboardFrom(et_paste.getContext(), et_paste, true);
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
                getActivity().onBackPressed();
            }
        });
        return rootView;
    }

    /**
     * With hide true the soft keyboard is closed for the window holding view; with false it is
     * toggled with SHOW_FORCED. Only the true path is used in this class.
     */
    public void hideKeyboardFrom(Context context, View view, boolean hide) {
        if (hide) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
    private void initVideoPlayer(String videoUrl)
    {
        // Reset on every call, so a newly loaded URL starts playing even if the previous one had
        // been paused.
        shouldAutoPlay = true;
        bandwidthMeter = new DefaultBandwidthMeter();
        // One bandwidth meter is used twice: as the data source's TransferListener and, through
        // the player, in the adaptive track selection, so measured download speed drives quality
        // choice. The cast relies on DefaultBandwidthMeter implementing TransferListener.
        mediaDataSourceFactory = new DefaultDataSourceFactory(getContext(),
                Util.getUserAgent(getContext(), getResources().getString(R.string.app_name)),
                (TransferListener) bandwidthMeter);
        AdaptiveTrackSelection.Factory trackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        player = new SimpleExoPlayer.Builder(getContext())
                .setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();
        videoView.setPlayer(player);
        player.setPlayWhenReady(shouldAutoPlay);

        // The URL string is parsed into a Uri and handed, with the same bandwidth meter, to
        // MediaSourceBuilder.
        videoSource = new MediaSourceBuilder(getContext(), Uri.parse(videoUrl)).build(bandwidthMeter);

        // Preparing starts loading; because playWhenReady was set above, playback begins once
        // enough media is buffered.
        player.prepare(videoSource);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Resumes what onStop paused, unless the user had paused it.
        if (player != null) {
            player.setPlayWhenReady(shouldAutoPlay);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            // The value is read before it is forced to false; reading it afterwards would always
            // store false, and onStart would never resume.
            shouldAutoPlay = player.getPlayWhenReady();
            player.setPlayWhenReady(false);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (player != null) {
            // stop halts playback and loading, then release frees the player's resources; a
            // recreated view gets a new player from onCreateView.
            player.stop();
            player.release();
        }
    }
}
