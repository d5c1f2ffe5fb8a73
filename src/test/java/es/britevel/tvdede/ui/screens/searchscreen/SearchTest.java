/*
 * Exercises the search screen in both of its layouts against the test server. On the default
 * configuration the TV search fragment is driven by query, and its private rows adapter is read by
 * reflection. With a phone-sized portrait configuration a mobile fragment is used instead, with an
 * edit text, a button and a recycler view, and touch events are sent by hand to tell a long press
 * from a click.
 */
package es.britevel.tvdede.ui.screens.searchscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.leanback.widget.ObjectAdapter;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import es.britevel.tvdede.AppTest;
import es.britevel.tvdede.R;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.ui.screens.detailscreen.detail.MovieDetailsActivity;

public class SearchTest extends AppTest {

    /**
     * The toast text shown when a search finds nothing.
     */
    private static final String NONE = "No se ha encontrado ningún resultado";

    @Test
    public void tvSearchShowsResultsOrNoneAndLongPressTogglesSeen() {
        login("ana", "palomitas");
        SearchActivity search = launch(SearchActivity.class, null);
        TvSearchFragment fragment = (TvSearchFragment) search.getFragmentManager().findFragmentById(R.id.tv_frame_content);
        // The adapter is captured once, so the checks below assume the fragment keeps this same
        // adapter across searches.
        ObjectAdapter results = ReflectionHelpers.getField(fragment, "rowsAdapter");
        fragment.setSearchQuery("zzz", true);
        assertTrue(runUntil(() -> NONE.equals(ShadowToast.getTextOfLatestToast())));
        fragment.setSearchQuery("costa", true);
        assertTrue(runUntil(() -> results.size() == 1));
        assertEquals("La costa", ((Cover) rows(results).get(0).get(0)).getTitle());
        card(search, "La costa").performLongClick();
        assertTrue(runUntil(() -> "seen".equals(server.markOf("ana", "201"))));
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-port-xhdpi")
    public void mobileSearchShowsResultsLongPressTogglesSeenAndOnlyClickOpensDetails() {
        login("ana", "palomitas");
        SearchActivity search = launch(SearchActivity.class, null);
        assertTrue(search.getFragmentManager().findFragmentById(R.id.tv_frame_content) instanceof MobileSearchFragment);
        ((EditText) search.findViewById(R.id.search_et)).setText("norte");
        search.findViewById(R.id.search_btn).performClick();
        RecyclerView list = search.findViewById(R.id.search_rv);
        assertTrue(runUntil(() -> list.getAdapter() != null && list.getChildCount() == 1));
        View item = list.getChildAt(0);
        assertEquals("El faro del norte", ((TextView) item.findViewById(R.id.cover_title)).getText().toString());
        // a press held past the long press timeout, then released
        long down = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(runUntil(() -> "seen".equals(server.markOf("ana", "101"))));
        item.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // Gives the release a chance to be handled before checking that no details screen opened.
        runUntil(() -> true);
        assertFalse(opened(MovieDetailsActivity.class));

        // Kept so the test can prove that the second search builds a new adapter.
        RecyclerView.Adapter<?> first = list.getAdapter();
        search.findViewById(R.id.search_btn).performClick();
        assertTrue(runUntil(() -> list.getAdapter() != first && list.getChildCount() == 1));
        // Searching again must not add a second item decoration to the list.
        assertEquals(1, list.getItemDecorationCount());
        // A plain click, unlike the long press above, does open the details screen.
        list.getChildAt(0).performClick();
        assertTrue(runUntil(() -> opened(MovieDetailsActivity.class)));
    }
}
