/*
 * Declares the two sides of the login screen: the view's callbacks for captcha, errors, loading
 * and navigation, and the presenter's single login request.
 */
package es.britevel.tvdede.ui.screens.loginscreen;

public class LoginContract {
    public interface LoginViewContract {
        void showCaptcha(String msg);
        void showUsernameError(String msg);
        void showCaptchaError();
        void openMainScreen();
        void enableLoginButton();
        void setCredentials(String username, String password);
        void hideLoading();
    }

    public interface LoginPresenter {
        /**
         * Takes the captcha answer first, then the credentials and the keep-logged flag.
         */
        void login(String captcha, String username, String password, boolean keepLogged);
    }
}
