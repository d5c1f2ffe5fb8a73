/*
 * Checks the settings, donate, error, update and VIP screens by finding their texts and clicking
 * the views that hold them. Logout must clear both the remembered user and the current user and
 * then open login. The back action on the error screen must remove its view, and the two dialogs
 * must finish when accepted.
 */
package es.britevel.tvdede.ui.screens.settingsscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

import es.britevel.tvdede.AppTest;
import es.britevel.tvdede.data.session.UserPreferences;
import es.britevel.tvdede.ui.screens.dialogupdatescreen.DialogUpdateActivity_;
import es.britevel.tvdede.ui.screens.dialogvipscreen.DialogVipActivity_;
import es.britevel.tvdede.ui.screens.donatescreen.DonateActivity;
import es.britevel.tvdede.ui.screens.errorscreen.ErrorActivity;
import es.britevel.tvdede.ui.screens.loginscreen.LoginActivity_;

public class ScreensTest extends AppTest {

    // The clickable view that holds the text
    private static View clickable(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        // A text view that is itself clickable is returned unchanged; otherwise the nearest
        // clickable ancestor is returned.
        return view;
    }

    @Test
    public void logoutForgetsTheUsersAndOpensLogin() {
        // login returns the user, which is saved as remembered so that logout has something to
        // forget.
        UserPreferences.saveRememberedUser(login("ana", "palomitas"));
        SettingsActivity settings = launch(SettingsActivity.class, null);
        clickable(shown(settings, text("Cerrar sesión"))).performClick();
        assertTrue(runUntil(() -> opened(LoginActivity_.class)));
        assertNull(UserPreferences.getRememberedUser());
        assertNull(UserPreferences.getUser());
    }

    @Test
    public void donateErrorUpdateAndVipScreensShowTheirTexts() {
        shown(launch(DonateActivity.class, null), text("Gracias por apoyar TvDeDe. Hazte VIP desde la web para quitar los anuncios."));
        ErrorActivity error = launch(ErrorActivity.class, null);
        shown(error, text("No se ha podido reproducir este enlace"));
        clickable(shown(error, text("Volver"))).performClick();
        // The back action is checked by the text disappearing from the decor view, not by the
        // activity finishing.
        assertTrue(runUntil(() -> find(error.getWindow().getDecorView(), text("Volver")) == null));

        DialogUpdateActivity_ update = launch(DialogUpdateActivity_.class, null);
        shown(update, text("Actualización descargada"));
        clickable(shown(update, text("Aceptar"))).performClick();
        assertTrue(runUntil(update::isFinishing));
        DialogVipActivity_ vip = launch(DialogVipActivity_.class, null);
        shown(vip, text("Hazte VIP"));
        clickable(shown(vip, text("Aceptar"))).performClick();
        assertTrue(runUntil(vip::isFinishing));
    }
}
