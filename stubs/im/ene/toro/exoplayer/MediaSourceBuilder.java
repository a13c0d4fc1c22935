// A small replacement for the MediaSourceBuilder of the Toro ExoPlayer extension, which no registry
// serves: it hands the URI on to ExoPlayer's own media sources.
package im.ene.toro.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class MediaSourceBuilder {
    private final Context context;
    private final Uri uri;

    public MediaSourceBuilder(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /** An HLS source for an m3u8 URI, a progressive one otherwise, loading through the meter. */
    public MediaSource build(BandwidthMeter bandwidthMeter) {
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, context.getPackageName()), bandwidthMeter.getTransferListener());
        MediaItem mediaItem = MediaItem.fromUri(uri);
        if (Util.inferContentType(uri) == C.TYPE_HLS) {
            return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
        }
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
    }
}
