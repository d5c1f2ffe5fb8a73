/*
 * Concrete phone splash activity on top of BaseSplashActivity. It inflates the splash layout,
 * binds the version label and then starts the version check. In onCreate its own
 * OnViewChangedNotifier is made current only while it registers itself as a listener, and the
 * previous notifier is restored afterwards. Each setContentView overload notifies that helper,
 * which calls onViewChanged. goToNextScreen, goToLogin and goToMain are sent through
 * UiThreadExecutor, so the base versions run on the UI thread.
 */
package es.britevel.tvdede.ui.screens.splashscreen;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.britevel.tvdede.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashActivity_ extends BaseSplashActivity implements HasViews, OnViewChangedListener {
   private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

   public void onCreate(Bundle savedInstanceState) {
      OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
      // Registration happens while viewHelper is the current notifier, so this activity listens to
      // its own helper.
      this.injectDependencies(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousViewHelper);
      // Runs after the previous notifier is restored; this call triggers onViewChanged, which
      // starts the version check.
      this.setContentView(R.layout.activity_splash);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      return (T)this.findViewById(id);
   }

   private void injectDependencies(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
   }

   public void setContentView(int layoutResID) {
      super.setContentView(layoutResID);
      this.viewHelper.notifyViewChanged(this);
   }

   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.viewHelper.notifyViewChanged(this);
   }

   public void setContentView(View view) {
      super.setContentView(view);
      this.viewHelper.notifyViewChanged(this);
   }

   @Override
   public void onViewChanged(HasViews hasViews) {
      // Each call to any setContentView overload lands here, so each call binds the label again
      // and starts another version check.
      this.versionText = (TextView)hasViews.internalFindViewById(R.id.tv_version);
      this.initVersionCheck();
   }

   @Override
   public void goToNextScreen(boolean isLoggedIn) {
      // Posts the base method to the UI thread with no delay, so the base goToNextScreen builds
      // its Handler on a thread with a Looper.
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            SplashActivity_.super.goToNextScreen(isLoggedIn);
         }
      }, 0);
   }

   @Override
   public void goToLogin() {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            SplashActivity_.super.goToLogin();
         }
      }, 0);
   }

   @Override
   public void goToMain() {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            SplashActivity_.super.goToMain();
         }
      }, 0);
   }
}
