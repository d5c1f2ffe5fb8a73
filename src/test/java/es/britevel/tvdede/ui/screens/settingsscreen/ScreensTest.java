package es.britevel.tvdede.ui.screens.settingsscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import es.britevel.tvdede.AppTest;
import es.britevel.tvdede.data.session.UserPreferences;
import es.britevel.tvdede.ui.screens.dialogupdatescreen.DialogUpdateActivity_;
import es.britevel.tvdede.ui.screens.dialogvipscreen.DialogVipActivity_;
import es.britevel.tvdede.ui.screens.donatescreen.DonateActivity;
import es.britevel.tvdede.ui.screens.errorscreen.ErrorActivity;
import es.britevel.tvdede.ui.screens.loginscreen.LoginActivity_;

public class ScreensTest extends AppTest {

    private static View text(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private View shown(Activity activity, String text) {
        View[] found = new View[1];
        assertTrue(text, runUntil(() -> (found[0] = text(activity.getWindow().getDecorView(), text)) != null));
        return found[0];
    }

    // The clickable view that holds the text
    private static View clickable(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        return view;
    }

    @Test
    public void logoutForgetsTheUsersAndOpensLogin() {
        UserPreferences.saveRememberedUser(login("ana", "palomitas"));
        SettingsActivity settings = launch(SettingsActivity.class, null);
        clickable(shown(settings, "Cerrar sesión")).performClick();
        assertTrue(runUntil(() -> opened(LoginActivity_.class)));
        assertNull(UserPreferences.getRememberedUser());
        assertNull(UserPreferences.getUser());
    }

    @Test
    public void donateErrorUpdateAndVipScreensShowTheirTexts() {
        shown(launch(DonateActivity.class, null), "Gracias por apoyar TvDeDe. Hazte VIP desde la web para quitar los anuncios.");
        ErrorActivity error = launch(ErrorActivity.class, null);
        shown(error, "No se ha podido reproducir este enlace");
        clickable(shown(error, "Volver")).performClick();
        assertTrue(runUntil(() -> text(error.getWindow().getDecorView(), "Volver") == null));

        DialogUpdateActivity_ update = launch(DialogUpdateActivity_.class, null);
        shown(update, "Actualización descargada");
        clickable(shown(update, "Aceptar")).performClick();
        assertTrue(runUntil(update::isFinishing));
        DialogVipActivity_ vip = launch(DialogVipActivity_.class, null);
        shown(vip, "Hazte VIP");
        clickable(shown(vip, "Aceptar")).performClick();
        assertTrue(runUntil(vip::isFinishing));
    }
}
