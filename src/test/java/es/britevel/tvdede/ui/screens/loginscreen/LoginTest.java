/*
 * Runs the login screen against the test server with native graphics, and covers a wrong password,
 * an empty captcha and a good login that is remembered. Each test first waits in open until the
 * captcha image is visible with a drawable and the login button is enabled, so typing never starts
 * before the screen is ready.
 */
package es.britevel.tvdede.ui.screens.loginscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import es.britevel.tvdede.AppTest;
import es.britevel.tvdede.data.session.UserPreferences;
import es.britevel.tvdede.ui.screens.mainscreen.MainActivity;

// Native graphics, as on the device: a captcha answer that is not an image decodes to no drawable
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest extends AppTest {

    private LoginActivity_ open() {
        LoginActivity_ login = launch(LoginActivity_.class, null);
        assertTrue(runUntil(() -> login.captchaImage.getVisibility() == View.VISIBLE
                && login.captchaImage.getDrawable() != null && login.loginButton.isEnabled()));
        return login;
    }

    private void type(LoginActivity_ login, String user, String password, String captcha) {
        login.usernameField.setText(user);
        login.passwordField.setText(password);
        login.captchaField.setText(captcha);
    }

    @Test
    public void wrongPasswordShowsTheError() {
        LoginActivity_ login = open();
        // The error is expected on the username field, even though only the password is wrong.
        type(login, "ana", "otra", "7K2P");
        login.loginButton.performClick();
        assertTrue(runUntil(() -> login.usernameField.getError() != null));
        assertEquals("Usuario o contraseña incorrectos", login.usernameField.getError().toString());
    }

    @Test
    public void emptyCaptchaShowsTheCaptchaError() {
        LoginActivity_ login = open();
        type(login, "ana", "palomitas", "");
        login.loginButton.performClick();
        assertTrue(runUntil(() -> login.captchaField.getError() != null));
        assertEquals("Escribe el captcha", login.captchaField.getError().toString());
        // After a captcha error the button must still be enabled, so the user can try again.
        assertTrue(login.loginButton.isEnabled());
    }

    @Test
    public void goodLoginKeptOpensMainAndIsRemembered() {
        LoginActivity_ login = open();
        type(login, "ana", "palomitas", "7K2P");
        // The box is ticked so that the login is stored as the remembered user, which is checked
        // below through its email.
        login.keepLoggedBox.setChecked(true);
        login.loginButton.performClick();
        assertTrue(runUntil(() -> opened(MainActivity.class)));
        assertEquals("ana@tvdede.test", UserPreferences.getRememberedUser().getEmail());
    }
}
