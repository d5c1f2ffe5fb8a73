/*
 * Drives the login screen as a subclass of LoginView. On create it registers itself for
 * view-change callbacks and inflates activity_login. Setting the content then fires onViewChanged,
 * which binds the input fields, hooks the login button to onLoginClick and calls initPresenter.
 * Each overridden view update is handed to UiThreadExecutor so it runs on the UI thread, while
 * attemptLogin runs on BackgroundExecutor. IntentBuilder_ builds the Intent that opens this
 * activity.
 */
package es.britevel.tvdede.ui.screens.loginscreen;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import es.britevel.tvdede.R;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginView
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; it holds the listeners registered while it is the current notifier
     * and is told about every content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the static current one, so registrations made in init_
        // and during super.onCreate attach to it. The previous notifier is restored right after,
        // so later registrations elsewhere do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier swap is undone; the overridden setContentView still notifies
        // onViewChangedNotifier_, which is what triggers onViewChanged.
        setContentView(R.layout.activity_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; a mismatch only fails as a
        // ClassCastException where the result is used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so the fields are rebound whenever the content
        // is replaced.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the id is missing from the layout; only loginButton is
        // null-checked before use.
        usernameField = ((EditText) hasViews.internalFindViewById(R.id.username));
        passwordField = ((EditText) hasViews.internalFindViewById(R.id.password));
        captchaField = ((EditText) hasViews.internalFindViewById(R.id.captcha));
        captchaImage = ((ImageView) hasViews.internalFindViewById(R.id.captcha_img));
        keepLoggedBox = ((CheckBox) hasViews.internalFindViewById(R.id.keep_logged));
        loginButton = ((Button) hasViews.internalFindViewById(R.id.login));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        if (loginButton!= null) {
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onLoginClick();
                }
            });
        }
        // Called last, so the presenter starts only after all the view fields are bound.
        initPresenter();
    }

    @Override
    public void enableLoginButton() {
        // Passes the superclass call to UiThreadExecutor with an empty id and zero delay, so the
        // update touches views on the UI thread even when called from the background login task.
        // The other view updates below follow the same pattern.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.enableLoginButton();
            }
        }, 0);
    }

    @Override
    public void showLoading() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.showLoading();
            }
        }, 0);
    }

    @Override
    public void hideLoading() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.hideLoading();
            }
        }, 0);
    }

    @Override
    public void showCaptcha(final String captchaUrl) {
        // The parameter is final so the Runnable can capture it and pass it on unchanged.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.showCaptcha(captchaUrl);
            }
        }, 0);
    }

    @Override
    public void showUsernameError(final String msg) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.showUsernameError(msg);
            }
        }, 0);
    }

    @Override
    public void showConnectionError() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.showConnectionError();
            }
        }, 0);
    }

    @Override
    public void showCaptchaError() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.showCaptchaError();
            }
        }, 0);
    }

    @Override
    public void openMainScreen() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.openMainScreen();
            }
        }, 0);
    }

    @Override
    public void attemptLogin() {
        // Runs the superclass login off the UI thread; the Task arguments are an empty id, zero
        // delay and an empty serial.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    LoginActivity_.super.attemptLogin();
                } catch (Throwable e) {
                    // Forwards any Throwable to the default uncaught-exception handler instead of
                    // letting it vanish inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the Intent that targets LoginActivity_ and starts it through the best host available.
     */
    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder < IntentBuilder_ >
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence, then a framework fragment, then an Activity
            // context. Any other context falls back to startActivity without the request code, so
            // no result is delivered.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so the caller can chain actions after the start, using the same context.
            return new PostActivityStarter(context);
        }

    }

}
