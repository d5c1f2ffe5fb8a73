/*
 * Handles the login flow between the login view and the media service. It fetches a captcha as
 * soon as it is built and fills in remembered credentials. It sends the form data as a User and,
 * on success, stores the session and opens the main screen. The captcha reply sets
 * captchaRequired, which login() checks before sending anything.
 */
package es.britevel.tvdede.ui.screens.loginscreen;

import es.britevel.tvdede.App;
import es.britevel.tvdede.data.model.internal.User;
import es.dorvaro.tvdede.data.remote.MediaService;
import es.britevel.tvdede.data.response.FlaggedMessage;
import es.britevel.tvdede.data.response.UserTokenHolder;
import es.britevel.tvdede.data.session.UserPreferences;

public class LoginController
        implements MediaService.SearchCallback,
        MediaService.UserCallback,
        LoginContract.LoginPresenter {

    private LoginContract.LoginViewContract view;
    private String username, password;
    private boolean captchaRequired, keepLogged = false;
    private MediaService repository;

    public LoginController(LoginContract.LoginViewContract view) {

        this.view = view;

        this.repository = App.getMediaService();
        // The captcha reply arrives in onResult(FlaggedMessage) and decides whether a captcha must
        // be filled in before login.
        repository.getCaptcha(this);
        User rememberedUser = UserPreferences.getRememberedUser();

        if (rememberedUser != null) {
            view.setCredentials(rememberedUser.getUsername(), rememberedUser.getPassword());
        }
    }

    @Override
    public void login(String captcha, String username, String password, boolean keepLogged) {

        // With a captcha required, an empty one stops the request locally and nothing is sent to
        // the service.
        if (captchaRequired && captcha.isEmpty()) {
            view.hideLoading();
            view.showCaptchaError();
            return;
        }

        // These are kept because the token reply comes back without them and onResult copies them
        // onto the returned user.
        this.username = username;
        this.password = password;
        this.keepLogged = keepLogged;
        User user = new User();
        user.setUsername(username);
        user.setPassword(password);
        user.setCaptcha(captcha);
        repository.login(this, user);
    }

    @Override
    public void onResult(UserTokenHolder result) {
        if (result.getUser() != null) {
            result.getUser().setUsername(username);
            result.getUser().setPassword(password);
            view.hideLoading();
            // The remembered user is written only when the box was ticked, while the session user
            // is always saved on success.
            if (keepLogged) {
                UserPreferences.saveRememberedUser(result.getUser());
            }
            UserPreferences.saveUser(result.getUser());
            view.openMainScreen();
        } else {
            view.hideLoading();
            view.showUsernameError(result.getError());
            // A failed attempt uses up the captcha, so a new one is requested for the next try.
            repository.getCaptcha(this);
        }
    }

    @Override
    public void onResult(FlaggedMessage result) {
        if (result.getSuccess()) {
            view.showCaptcha(result.getMessage());
            // With a successful reply but a null captcha URL the button stays disabled, although
            // captchaRequired is still set.
            if (result.getMessage() != null) {
                view.enableLoginButton();
            }
            captchaRequired = true;
        } else {
            view.enableLoginButton();
            captchaRequired = false;
        }
    }
}
