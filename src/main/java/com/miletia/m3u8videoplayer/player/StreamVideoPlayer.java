/*
 * Holds at most one SimpleExoPlayer for this view: setStreamUrl builds one, attaches it and
 * prepares it from the URL through MediaSourceBuilder, release frees it and clears the field, and
 * utilize also detaches it from the view. getIsPlaying reads the held player's play-when-ready
 * flag, so it turns false once the player is released.
 */
package com.miletia.m3u8videoplayer.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import im.ene.toro.exoplayer.MediaSourceBuilder;

/**
 * A PlayerView that builds its own player for a stream URL. An m3u8 URL plays as HLS.
 */
public class StreamVideoPlayer extends PlayerView {

    private SimpleExoPlayer player;

    public StreamVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds a new player, shows it in this view and prepares the URL. The caller releases any
     * previous player first.
     */
    public void setStreamUrl(String url, boolean playWhenReady, Context context) {
        player = new SimpleExoPlayer.Builder(context).build();
        setPlayer(player);
        player.setPlayWhenReady(playWhenReady);
        // The builder measures with the same singleton meter, so loads feed its estimate.
        player.prepare(new MediaSourceBuilder(context, Uri.parse(url))
                .build(DefaultBandwidthMeter.getSingletonInstance(context)));
    }

    public void release() {
        if (player != null) {
            player.release();
            // Clearing the field makes a second release do nothing and makes getIsPlaying return
            // false.
            player = null;
        }
    }

    /** True while a player is set to play and has not been released. */
    public boolean getIsPlaying() {
        // This is the requested state, not the playback state, so it is already true while the
        // stream still buffers.
        return player != null && player.getPlayWhenReady();
    }

    /** Releases the player and takes it off the view. */
    public void utilize() {
        release();
        setPlayer(null);
    }
}
