/*
 * Turns a URL into a Bitmap through Picasso and passes the bitmap or the failure on to a
 * CoverListener. load posts its work to the main looper. Picasso then reports back through the
 * Target methods below, which forward to the listener.
 */
package es.britevel.tvdede.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Loads the image at a URL as a Bitmap for the screen's background.
 */
public class LinksLoader implements Target {

    private final Context context;
    private final CoverListener listener;

    public LinksLoader(Context context, CoverListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface CoverListener {

        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapFailed();
    }

    public void load(final String url) {
        // Posted to the main thread because Picasso's into must be called there. This lets load be
        // called from any thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            // A null or empty URL reports failure at once, with no request made.
            if (url == null || url.isEmpty()) {
                listener.onBitmapFailed();
            } else {
                // Picasso keeps only a weak reference to a Target, so the caller must hold this
                // loader until a callback arrives.
                Picasso.with(context).load(url).into(this);
            }
        });
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        listener.onBitmapLoaded(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        listener.onBitmapFailed();
    }

    /**
     * No placeholder is shown while loading.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
