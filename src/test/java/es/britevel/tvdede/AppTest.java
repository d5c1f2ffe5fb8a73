/*
 * Base for Robolectric tests that drive the app in a TV-sized configuration against a stub server.
 * Each test gets a fresh AppHost and a server for one back end, reset in the constructor, and
 * use() can swap that server. await turns the media service's callback methods into blocking calls
 * with a 15 second limit. login and cover repeat what the login, search and details screens do,
 * and the other helpers launch activities, wait on conditions and search leanback adapters and
 * view trees.
 */
package es.britevel.tvdede;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import static org.junit.Assert.assertTrue;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.User;
import es.britevel.tvdede.data.response.CoverHolder;
import es.britevel.tvdede.data.response.CoverListHolder;
import es.britevel.tvdede.data.response.UserTokenHolder;
import es.britevel.tvdede.data.session.UserPreferences;
import es.britevel.tvdede.ui.cards.CoverCardView;
import stubhost.AppHost;
import stubserver.StubServer;

/**
 * Runs the app on a TV under Robolectric against the stub server; back end tvdede unless a test picks another.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public abstract class AppTest {

    protected final AppHost host = new AppHost();
    /**
     * JUnit builds a new instance for each test, so the reset in the constructor runs once per
     * test.
     */
    protected StubServer server = AppHost.server("tvdede");

    protected AppTest() {
        server.reset();
    }

    protected void use(String platform) {
        server = AppHost.server(platform);
    }

    protected static <T> T await(Consumer<Consumer<T>> call) {
        CompletableFuture<T> result = new CompletableFuture<>();
        // The future's complete is handed over as the callback, so the first value the service
        // reports is the answer; any later callbacks are ignored.
        call.accept(result::complete);
        try {
            // A timeout, an interruption or an exceptional completion each become an
            // AssertionError that fails the test.
            return result.get(15, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError("no answer", e);
        }
    }

    // Logs in through the back end's own data source and saves the user as the login screen does
    protected User login(String username, String password) {
        // Only this platform fetches a captcha first, and its answer is discarded; the fixed
        // captcha text below goes with every login.
        if (App.getPlatform() == es.britevel.tvdede.data.model.internal.Platform.TVDEDE) {
            await(done -> App.getMediaService().getCaptcha(done::accept));
        }
        User user = new User();
        user.setUsername(username);
        user.setPassword(password);
        user.setCaptcha("7K2P");
        UserTokenHolder holder = await(done -> App.getMediaService().login(done::accept, user));
        // A failed login leaves the user null, so nothing is saved and null is returned.
        if (holder.getUser() != null) {
            holder.getUser().setPassword(password);
            UserPreferences.saveUser(holder.getUser());
        }
        return holder.getUser();
    }

    // A cover as the search finds it, with its details loaded as the details screen does
    protected Cover cover(String query) {
        // Takes the first search hit, so an empty result makes get(0) throw; the explicit Consumer
        // type lets the compiler infer T for await.
        Cover found = await((Consumer<CoverListHolder> done) -> App.getMediaService().search(done::accept, query)).getCovers().get(0);
        return await((Consumer<CoverHolder> done) -> App.getMediaService().loadCoverInfo(done::accept, found)).getCover();
    }

    protected static Intent intent(Class<? extends Activity> activity, Cover cover, Integer season, Integer episode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        intent.putExtra("cover_extra", cover);
        // The cast unboxes so that the int overload of putExtra is used; an Integer would be
        // stored as Serializable, and getIntExtra would then return its default.
        if (season != null) intent.putExtra("extra_season", (int) season);
        if (episode != null) intent.putExtra("extra_episode", (int) episode);
        return intent;
    }

    protected <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return host.launch(activity, intent == null ? new Intent(RuntimeEnvironment.getApplication(), activity) : intent);
    }

    protected boolean runUntil(java.util.function.BooleanSupplier condition) {
        return host.runUntil(condition, 15000);
    }

    protected boolean currentIs(Class<? extends Activity> activity) {
        return activity.isInstance(host.current());
    }

    protected boolean opened(Class<? extends Activity> activity) {
        return host.find(activity) != null;
    }

    private static List<Object> items(ListRow row) {
        List<Object> items = new ArrayList<>();
        for (int j = 0; j < row.getAdapter().size(); j++) items.add(row.getAdapter().get(j));
        return items;
    }

    // The items of each row of a leanback rows adapter
    protected static List<List<Object>> rows(ObjectAdapter adapter) {
        List<List<Object>> rows = new ArrayList<>();
        // A null adapter gives an empty list, and every entry must be a ListRow or the cast
        // throws.
        for (int i = 0; adapter != null && i < adapter.size(); i++) rows.add(items((ListRow) adapter.get(i)));
        return rows;
    }

    protected static List<Object> row(ObjectAdapter adapter, String header) {
        for (int i = 0; i < adapter.size(); i++) {
            ListRow row = (ListRow) adapter.get(i);
            // Returns the items of the first row whose header name equals header, or null when
            // none does.
            if (row.getHeaderItem().getName().equals(header)) return items(row);
        }
        return null;
    }

    // The first view under root that matches
    protected static View find(View root, Predicate<View> match) {
        // Depth first with the parent tested before its children, so the outermost match wins.
        if (match.test(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    // Waits for a view of the activity that matches
    protected View shown(Activity activity, Predicate<View> match) {
        View[] found = new View[1];
        // The one-element array lets the lambda keep the view it found; the assertion fails if
        // none appears within the wait.
        assertTrue(runUntil(() -> (found[0] = find(activity.getWindow().getDecorView(), match)) != null));
        return found[0];
    }

    protected static Predicate<View> text(String text) {
        return view -> view instanceof TextView && ((TextView) view).getText().toString().equals(text);
    }

    // The card on screen whose title starts with the text
    protected CoverCardView card(Activity activity, String title) {
        // A prefix is enough, so "2x01" matches a card titled "2x01 - ...".
        return (CoverCardView) shown(activity, view -> view instanceof CoverCardView
                && ((TextView) view.findViewById(R.id.cover_title)).getText().toString().startsWith(title));
    }
}
