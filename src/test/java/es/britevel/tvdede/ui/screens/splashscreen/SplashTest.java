/*
 * Checks where the splash screen leads: to login with no saved user, to main with a remembered
 * user, and to the update dialog when the server demands a higher minimum version. The update
 * tests grant storage write permission through Robolectric so the download into the public
 * downloads folder can be attempted. One then checks for the downloaded file, and the other, where
 * the file can't be written, checks for an error toast.
 */
package es.britevel.tvdede.ui.screens.splashscreen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import es.britevel.tvdede.AppTest;
import es.britevel.tvdede.data.session.UserPreferences;
import es.britevel.tvdede.ui.screens.dialogupdatescreen.DialogUpdateActivity_;
import es.britevel.tvdede.ui.screens.loginscreen.LoginActivity_;
import es.britevel.tvdede.ui.screens.mainscreen.MainActivity;

public class SplashTest extends AppTest {

    @Test
    public void withoutSavedLoginGoesToLogin() {
        launch(SplashActivity_.class, null);
        assertTrue(runUntil(() -> currentIs(LoginActivity_.class)));
    }

    @Test
    public void savedLoginGoesToMain() {
        UserPreferences.saveRememberedUser(login("ana", "palomitas"));
        // This case launches the tablet variant of the splash screen.
        launch(SplashActivityTablet_.class, null);
        assertTrue(runUntil(() -> opened(MainActivity.class)));
    }

    @Test
    public void newerMinimumVersionDownloadsTheUpdate() {
        // The test expects a minimum version of 41 to be newer than the app's own version.
        server.setMinVersion(41);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch(SplashActivity_.class, null);
        assertTrue(runUntil(() -> currentIs(DialogUpdateActivity_.class)));
        // The download must land as a file under this name in the downloads folder.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "TvDeDe.apk").isFile());
    }

    @Test
    public void failedUpdateDownloadShowsTheErrorAndNoUpdateDialog() {
        server.setMinVersion(41);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a folder stands under the update's name, so the file can't be written
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "TvDeDe.apk").mkdirs());
        launch(SplashActivity_.class, null);
        assertTrue(runUntil(() -> "Se ha producido un error".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(opened(DialogUpdateActivity_.class));
    }
}
