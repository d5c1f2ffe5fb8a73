/*
 * Provides the login activity that collects username, password and captcha and passes them to the
 * presenter. Before each attempt it fetches a reachability page and only logs in if that page
 * mentions the app's name. Loading state disables and dims the login button while a progress bar
 * shows. Captcha images load through a Picasso instance whose downloader sends the app's session
 * cookies. initPresenter() must run before any login, since the presenter is created only there.
 */
package es.britevel.tvdede.ui.screens.loginscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import es.britevel.tvdede.App;
import es.britevel.tvdede.R;
import es.britevel.tvdede.ui.screens.mainscreen.MainActivity;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class LoginView extends Activity
    implements LoginContract.LoginViewContract {

    EditText usernameField;
    EditText passwordField;
    EditText captchaField;
    ImageView captchaImage;
    CheckBox keepLoggedBox;
    Button loginButton;
    ProgressBar progressBar;

    private LoginContract.LoginPresenter presenter;

    public void initPresenter(){
        // The controller asks for a captcha and may call setCredentials from inside its
        // constructor, so the view fields must already exist.
        presenter = new LoginController(this);
    }

    public void onLoginClick() {
        attemptLogin();
    }

    public void attemptLogin() {
        showLoading();
        try {
            // Reachability check against the server before sending the credentials
            Document document = Jsoup.connect(System.getProperty("tvdede.reachability", "http://203.0.113.10/tvdede/")).get();
            // A page that loads but does not contain "tvdede" counts as unreachable, the same as a
            // thrown exception.
            if (document != null && document.toString().contains("tvdede")) {
                presenter.login(captchaField.getText().toString(), usernameField.getText().toString(), passwordField.getText().toString(), keepLoggedBox.isChecked());
            } else {
                showConnectionError();
            }
        } catch (Exception e) {
            // Any failure, including a timeout or bad response, ends in the same connection error
            // and restores the button.
            showConnectionError();
        }
    }

    @Override
    public void enableLoginButton() {
        loginButton.setEnabled(true);
    }

    @Override
    public void setCredentials(String user, String password) {
        usernameField.setText(user);
        passwordField.setText(password);
    }

    public void showLoading() {
        loginButton.setEnabled(false);
        loginButton.setAlpha(0.4f);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loginButton.setEnabled(true);
        loginButton.setAlpha(1f);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showCaptcha(String captchaUrl) {
        captchaField.setVisibility(View.VISIBLE);
        captchaImage.setVisibility(View.VISIBLE);
        // A new Picasso is built on each call so the captcha request goes through CookieDownloader
        // and carries the current session cookies.
        new Picasso.Builder(this)
                .downloader(new CookieDownloader(this)).build()
                .load(captchaUrl)
                .into(captchaImage);
    }

    @Override
    public void showUsernameError(String msg) {
        // The loading state is not reset here; the controller calls hideLoading() itself before
        // reporting the error.
        usernameField.setError(msg);
        usernameField.requestFocus();
    }

    public void showConnectionError() {
        hideLoading();
        usernameField.setError(getResources().getString(R.string.internet_error));
        usernameField.requestFocus();
    }

    @Override
    public void showCaptchaError() {
        captchaField.setError(getResources().getString(R.string.captcha_error));
        captchaField.requestFocus();
    }

    @Override
    public void openMainScreen() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Picasso downloader that adds the app's stored cookies to every image request.
     */
    public class CookieDownloader extends UrlConnectionDownloader {
        public CookieDownloader(Context context) {
            super(context);
        }
        @Override
        protected HttpURLConnection openConnection(Uri uri) throws IOException {
            final HttpURLConnection connection = super.openConnection(uri);
            // All the session's cookies go in one Cookie header
            String cookies = "";
            for(String name : App.getInstance().getCookies().keySet()){
                // Pairs are joined as name=value with "; " between them, so cookies a=1 and b=2
                // give "a=1; b=2".
                cookies += (cookies.isEmpty() ? "" : "; ") + name+"="+ App.getInstance().getCookies().get(name);
            }
            // With no stored cookies the header is still set, with an empty value.
            connection.setRequestProperty("Cookie", cookies);
            return connection;
        }
    }
}
