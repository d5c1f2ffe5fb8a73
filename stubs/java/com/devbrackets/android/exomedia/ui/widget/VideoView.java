// Stand-in for ExoMedia 4 (not served by any registry here): plays through the platform's
// android.widget.VideoView, with the request properties of the registered data source factory.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.ExoMedia;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.util.HashMap;
import java.util.Map;

public class VideoView extends FrameLayout {

    private final android.widget.VideoView player;
    private final VideoControls videoControls;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new android.widget.VideoView(context);
        videoControls = new VideoControls(context);
        addView(player);
        addView(videoControls);
    }

    public VideoControls getVideoControls() {
        return videoControls;
    }

    // As in ExoMedia the source takes the data source factory registered now; the factory's
    // request properties are read when the stream is opened
    public void setVideoURI(final Uri uri) {
        ExoMedia.DataSourceFactoryProvider provider = ExoMedia.getDataSourceFactoryProvider();
        final DataSource.Factory factory = provider == null ? null : provider.provide(null, null);
        post(() -> player.setVideoURI(uri, requestHeaders(factory)));
    }

    private static Map<String, String> requestHeaders(DataSource.Factory factory) {
        Map<String, String> headers = new HashMap<>();
        // Only the user agent and request properties of a DefaultHttpDataSourceFactory reach the
        // platform player here, and any other factory adds nothing, whereas ExoMedia opens the
        // stream through the registered factory itself.
        if (factory instanceof DefaultHttpDataSourceFactory) {
            DefaultHttpDataSourceFactory httpFactory = (DefaultHttpDataSourceFactory) factory;
            headers.put("User-Agent", httpFactory.getUserAgent());
            headers.putAll(httpFactory.getDefaultRequestProperties().getSnapshot());
        }
        return headers;
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(mediaPlayer -> listener.onPrepared());
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener((mediaPlayer, what, extra) ->
                listener.onError(new Exception("Playback error " + what + "/" + extra)));
    }

    public void start() {
        player.start();
    }

    public void seekTo(long milliseconds) {
        // The cast wraps positions past Integer.MAX_VALUE milliseconds, while ExoMedia seeks with
        // the long as given.
        player.seekTo((int) milliseconds);
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void reset() {
        player.stopPlayback();
    }

    public void stopPlayback() {
        player.stopPlayback();
    }
}
