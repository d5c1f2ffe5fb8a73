// Stand-in for the Android device that hosts TvDeDe: runs the app's activities under Robolectric
// against the stub server, starts the activities the app asks for, as the system would, and saves
// what a screen shows as a PNG.
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

public class AppHost {

    private static StubServer server;

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    // One stub server for the whole run; the app's settings point every back end at it
    public static synchronized StubServer server(String platform) {
        if (server == null) {
            try {
                server = new StubServer(0, new File("stubs/catalogue.json"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.start();
        }
        server.settings(platform).forEach(System::setProperty);
        return server;
    }

    public <T extends Activity> T launch(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        started.add(controller);
        return controller.get();
    }

    // The activity on top: the last one started that is not finishing
    public Activity current() {
        Activity activity = find(Activity.class);
        return activity != null || started.isEmpty() ? activity : started.get(started.size() - 1).get();
    }

    // The last activity of that class that was started and is not finishing
    public <T extends Activity> T find(Class<T> type) {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).get();
            if (type.isInstance(activity) && !activity.isFinishing()) return type.cast(activity);
        }
        return null;
    }

    // Runs the main thread (and its clock) until the condition holds, starting the activities
    // the app asks for on the way
    public boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            startRequestedActivities();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    @SuppressWarnings("unchecked")
    private void startRequestedActivities() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) continue; // an implicit intent that no app here answers
            try {
                launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
