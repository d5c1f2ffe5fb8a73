/*
 * Opens the series screen for a test cover and checks its season rows. The first episode of the
 * second season is named, a long press marks it seen both on the server and in the row, a second
 * long press unmarks it, and a click opens the link screen with zero-based season and episode
 * indexes.
 */
package es.britevel.tvdede.ui.screens.seriesscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.leanback.app.BrowseFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import es.britevel.tvdede.AppTest;
import es.britevel.tvdede.R;
import es.britevel.tvdede.data.model.internal.Episode;
import es.britevel.tvdede.data.model.internal.Status;
import es.britevel.tvdede.ui.screens.linkscreen.LinkActivity_;

public class SeriesTest extends AppTest {

    @Test
    public void seasonRowsOpenThePickedEpisodeAndLongPressTogglesSeen() {
        login("ana", "palomitas");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SerieActivity.class);
        intent.putExtra("Serie", cover("costa"));
        SerieActivity serie = launch(SerieActivity.class, intent);
        BrowseFragment rows = (BrowseFragment) serie.getFragmentManager().findFragmentById(R.id.serie_fragment);
        // Waits for two season rows, and two episodes in the second row, before reading them.
        assertTrue(runUntil(() -> rows(rows.getAdapter()).size() == 2 && rows(rows.getAdapter()).get(1).size() == 2));
        List<Object> second = rows(rows.getAdapter()).get(1);
        assertEquals("2x01 - Temporal", ((Episode) second.get(0)).getTitle());

        card(serie, "2x01").performLongClick();
        assertTrue(runUntil(() -> server.isEpisodeSeen("ana", "2121")
                && ((Episode) rows(rows.getAdapter()).get(1).get(0)).getStatus() == Status.SEEN));
        card(serie, "2x01").performLongClick();
        assertTrue(runUntil(() -> !server.isEpisodeSeen("ana", "2121")));

        card(serie, "2x01").performClick();
        assertTrue(runUntil(() -> opened(LinkActivity_.class)));
        Intent links = host.find(LinkActivity_.class).getIntent();
        // Season 2, episode 1 arrive as indexes 1 and 0; the default of -1 would show that the
        // extra was missing.
        assertEquals(1, links.getIntExtra("extra_season", -1));
        assertEquals(0, links.getIntExtra("extra_episode", -1));
    }
}
