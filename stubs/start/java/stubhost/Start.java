// The start: the stub server and the app's launcher activity under Robolectric, its host.
//   mvn -B test -Dtest=Start [-Dplatform=tvdede|xdede|dixmax|ultradede] [-Dlauncher=tv|tablet]
// It brings the app from the splash to the screen it reaches and saves that screen as
// target/screen.png.
package stubhost;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import es.britevel.tvdede.ui.screens.loginscreen.LoginActivity_;
import es.britevel.tvdede.ui.screens.mainscreen.MainActivity;
import es.britevel.tvdede.ui.screens.splashscreen.SplashActivityTablet_;
import es.britevel.tvdede.ui.screens.splashscreen.SplashActivity_;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        boolean tablet = "tablet".equals(System.getProperty("launcher"));
        RuntimeEnvironment.setQualifiers(tablet ? "w800dp-h1280dp-port-xhdpi" : "w960dp-h540dp-land-television-xhdpi");
        AppHost.server(System.getProperty("platform", "tvdede"));
        AppHost host = new AppHost();
        Class<? extends Activity> launcher = tablet ? SplashActivityTablet_.class : SplashActivity_.class;
        host.launch(launcher, new Intent(RuntimeEnvironment.getApplication(), launcher));
        host.runUntil(() -> host.find(LoginActivity_.class) != null || host.find(MainActivity.class) != null, 20000);
        host.runUntil(() -> false, 2000);
        File screen = new File("target/screen.png");
        AppHost.screenshot(host.current(), screen);
        System.out.println("Back end " + System.getProperty("tvdede.platform") + ", screen reached: " + host.current().getClass().getSimpleName() + ", saved as " + screen.getAbsolutePath());
    }
}
