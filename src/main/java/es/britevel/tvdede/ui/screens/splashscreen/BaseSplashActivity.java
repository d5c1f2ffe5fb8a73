/*
 * Runs the splash screen's startup sequence. It shows the version label, asks the media service
 * for the minimum supported version, and then either starts an app update or tries to restore a
 * remembered login. Each remote answer arrives through one of the two onResult callbacks, which
 * picks the next step. The update path needs the version code and APK URL that the version
 * callback stores before the permission and download methods run. The login path ends in
 * goToNextScreen, which opens the main or login screen after a fixed delay and finishes this
 * activity.
 */
package es.britevel.tvdede.ui.screens.splashscreen;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import es.britevel.tvdede.App;
import es.britevel.tvdede.R;
import es.britevel.tvdede.data.model.internal.Platform;
import es.britevel.tvdede.data.model.internal.User;
import es.dorvaro.tvdede.data.remote.MediaService;
import es.britevel.tvdede.data.response.UserTokenHolder;
import es.britevel.tvdede.data.response.VersionHolder;
import es.britevel.tvdede.data.session.UserPreferences;
import es.britevel.tvdede.ui.screens.dialogupdatescreen.DialogUpdateActivity_;
import es.britevel.tvdede.ui.screens.loginscreen.LoginActivity_;
import es.britevel.tvdede.ui.screens.mainscreen.MainActivity;
import es.britevel.tvdede.update.ApkDownloader;

import java.io.File;

public class BaseSplashActivity extends Activity implements MediaService.HostCallback, MediaService.UserCallback {
   /**
    * Must be bound to a view before initVersionCheck runs, since that method writes to it at once.
    */
   TextView versionText;
   /**
    * Set in initVersionCheck and reused by checkSavedLogin, so the version check has to start
    * first.
    */
   private MediaService remoteApi;
   /**
    * Milliseconds the splash stays up after the login outcome is known.
    */
   private final int splashDelayMs = 2000;
   /**
    * Download URL for the update APK; it stays empty unless a version response asks for an update.
    */
   private String apkUrl = "";
   /**
    * Minimum version sent by the server, used only to name the downloaded APK file.
    */
   private int latestVersionCode;
   /**
    * Holds the download-complete receiver while it is registered and is null otherwise, so
    * onDestroy knows whether to unregister it.
    */
   private BroadcastReceiver downloadReceiver;

   /**
    * Entry point of the sequence; the answer comes back in onResult(VersionHolder).
    */
   public void initVersionCheck() {
      this.versionText.setText("1.6.7");
      this.remoteApi = App.getMediaService();
      this.remoteApi.getMinVersion(this);
   }

   /**
    * Restores a remembered user and tries to log in with it; the answer comes back in
    * onResult(UserTokenHolder). On TVDEDE a username is also required, while other platforms only
    * need a stored user and refresh its login instead. With no usable user the login screen
    * follows.
    */
   public void checkSavedLogin() {
      User user = UserPreferences.getRememberedUser();
      // Stores the remembered user, which may be null, as the session user before any login call.
      UserPreferences.saveUser(user);
      if (App.getPlatform() == Platform.TVDEDE) {
         if (user != null && user.getUsername() != null) {
            this.remoteApi.login(this, user);
         } else {
            this.goToNextScreen(false);
         }
      } else if (user != null) {
         this.remoteApi.updateLogin(this, user);
      } else {
         this.goToNextScreen(false);
      }
   }

   /**
    * Builds a Handler on the calling thread's Looper, so this must run on a thread that has one.
    * After splashDelayMs the main screen opens when isLoggedIn is true, and the login screen opens
    * otherwise.
    */
   public void goToNextScreen(boolean isLoggedIn) {
      new Handler().postDelayed(new Runnable() {
         public void run() {
            if (isLoggedIn) {
               BaseSplashActivity.this.goToMain();
            } else {
               BaseSplashActivity.this.goToLogin();
            }
         }
      }, splashDelayMs);
   }

   public void goToLogin() {
      LoginActivity_.intent(this).start();
      this.finish();
   }

   public void goToMain() {
      this.startActivity(new Intent(this, MainActivity.class));
      this.finish();
   }

   /**
    * Downloads at once when write access to external storage is already granted. Otherwise it asks
    * for that access, and the answer arrives in onRequestPermissionsResult under request code
    * 1957.
    */
   public void requestStoragePermission() {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
         if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(
               this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1957
            );
         } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1957);
         }
      } else {
         this.downloadUpdate();
      }
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Only the answer to the storage request is handled. An empty result, as when the request is
      // cancelled, takes the fallback path.
      if (requestCode == 1957) {
         if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.downloadUpdate();
         } else {
            // Without storage permission, download into the app's own external files folder
            this.enqueueApkDownload();
         }
      }
   }

   private void downloadUpdate() {
      ApkDownloader apkDownloader = new ApkDownloader(this);
      apkDownloader.download(this.apkUrl);
   }

   /**
    * Downloads the update through the system DownloadManager into the app's own external Downloads
    * folder, then waits for completion before opening the update dialog. For example, a minimum
    * version of 41 gives the file TvDeDe_v41.apk.
    */
   private void enqueueApkDownload() {
      String destination = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/";
      String fileName = "TvDeDe_v" + this.latestVersionCode + ".apk";
      destination += fileName;
      // Deletes any earlier file at the same path before the new download is queued.
      File file = new File(destination);
      if (file.exists()) {
         file.delete();
      }

      DownloadManager.Request request = new DownloadManager.Request(Uri.parse(this.apkUrl));
      request.setDescription("TvDeDe App Download");
      request.setTitle(this.getResources().getString(R.string.app_name));
      request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, fileName);
      DownloadManager downloadManager = (DownloadManager)this.getSystemService(Context.DOWNLOAD_SERVICE);
      downloadManager.enqueue(request);
      BroadcastReceiver onComplete = new BroadcastReceiver() {
         public void onReceive(Context context, Intent intent) {
            // Unregisters itself and clears the field first, so onDestroy does not unregister the
            // same receiver again.
            BaseSplashActivity.this.unregisterReceiver(this);
            BaseSplashActivity.this.downloadReceiver = null;
            DialogUpdateActivity_.intentBuilder(context).start();
            BaseSplashActivity.this.finish();
         }
      };
      this.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
      this.downloadReceiver = onComplete;
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      if (this.downloadReceiver != null) {
         this.unregisterReceiver(this.downloadReceiver);
      }
   }

   @Override
   public void onResult(VersionHolder response) {
      // A response without version data is treated as needing no update.
      if (response.getVersion() != null) {
         // An update is required when the server's minimum version is above this build's version code
         if (response.getVersion().getMinVersion() > 40) {
            this.latestVersionCode = response.getVersion().getMinVersion();
            this.apkUrl = response.getVersion().getUrl();
            this.requestStoragePermission();
         } else {
            this.checkSavedLogin();
         }
      } else {
         this.checkSavedLogin();
      }
   }

   @Override
   public void onResult(UserTokenHolder response) {
      // A user in the response means the login succeeded. That user is stored as the session user
      // before the main screen opens; any other answer leads to the login screen.
      if (response.getUser() != null) {
         UserPreferences.saveUser(response.getUser());
         this.goToNextScreen(true);
      } else {
         this.goToNextScreen(false);
      }
   }
}
