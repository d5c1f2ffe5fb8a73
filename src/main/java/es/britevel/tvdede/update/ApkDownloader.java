/*
 * Fetches a file over HTTP on a new background thread, copying it in 8 KB chunks into the public
 * Downloads folder under the URL's last path segment. Only after both streams close does it switch
 * to the UI thread to start the update dialog and finish the activity. Any exception instead shows
 * an error toast and finishes.
 */
package es.britevel.tvdede.update;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import es.britevel.tvdede.R;
import es.britevel.tvdede.ui.screens.dialogupdatescreen.DialogUpdateActivity_;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the new APK into the Downloads folder, then shows the update dialog; if the download
 * fails, shows the error instead.
 */
public class ApkDownloader {

    private final Activity activity;

    public ApkDownloader(Activity activity) {
        this.activity = activity;
    }

    public void download(final String url) {
        new Thread(() -> {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // Creates the folder if it is absent, so the FileOutputStream below can open the file.
            folder.mkdirs();
            File apk = new File(folder, Uri.parse(url).getLastPathSegment());
            // try-with-resources closes both streams before the success branch is reached, so the
            // dialog starts only after the file is written.
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (Exception e) {
                Log.e("ApkDownloader", "download failed: " + url, e);
                activity.runOnUiThread(() -> {
                    Toast.makeText(activity, R.string.error, Toast.LENGTH_LONG).show();
                    activity.finish();
                });
                // Without this return a failed download would also start the dialog.
                return;
            }
            activity.runOnUiThread(() -> {
                DialogUpdateActivity_.intentBuilder(activity).start();
                activity.finish();
            });
        }).start();
    }
}
