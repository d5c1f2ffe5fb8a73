/*
 * Checks the main browse screen for a logged-in user against the test server. It covers which rows
 * appear and what they hold, how VIP status hides both the VIP row and the VIP dialog, and how
 * long presses, clicks and the search button lead to other screens. Row contents are compared as
 * lists of strings, so covers and the non-cover cards can be checked the same way.
 */
package es.britevel.tvdede.ui.screens.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ObjectAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import es.britevel.tvdede.App;
import es.britevel.tvdede.AppTest;
import es.britevel.tvdede.R;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Status;
import es.britevel.tvdede.data.model.internal.Type;
import es.britevel.tvdede.ui.screens.detailscreen.detail.MovieDetailsActivity;
import es.britevel.tvdede.ui.screens.dialogvipscreen.DialogVipActivity_;
import es.britevel.tvdede.ui.screens.donatescreen.DonateActivity;
import es.britevel.tvdede.ui.screens.searchscreen.SearchActivity;
import es.britevel.tvdede.ui.screens.settingsscreen.SettingsActivity;

public class MainScreenTest extends AppTest {

    private ObjectAdapter rowsAdapter(MainActivity main) {
        return ((BrowseFragment) main.getFragmentManager().findFragmentById(R.id.main_fragment)).getAdapter();
    }

    private static List<String> titles(List<Object> items) {
        List<String> titles = new ArrayList<>();
        // A Cover gives its title; any other item gives String.valueOf, so the settings card reads
        // as "1" and the VIP card reads as "2".
        for (Object item : items) titles.add(item instanceof Cover ? ((Cover) item).getTitle() : String.valueOf(item));
        return titles;
    }

    private MainActivity openMain() {
        MainActivity main = launch(MainActivity.class, null);
        // The screen counts as ready only once the all-series row has two items and the
        // favourite-films row has one; until then the rows may still be filling.
        assertTrue(runUntil(() -> titles(row(rowsAdapter(main), "Series: todas")).size() == 2
                && titles(row(rowsAdapter(main), "Películas: favoritas")).size() == 1));
        return main;
    }

    @Test
    public void rowsAreFilledPerTypeAndStatusWithSettingsAndVipCards() {
        login("ana", "palomitas");
        Cover film = new Cover();
        film.setId("101");
        film.setType(Type.FILM);
        // Marks film 101 as a favourite through the media service before launch, and waits for its
        // callback, so that the favourites row has content.
        await(done -> App.getMediaService().updateStatus(done::accept, film, Status.FAVORITE));
        MainActivity main = openMain();
        ObjectAdapter rows = rowsAdapter(main);
        assertEquals(List.of("El faro del norte"), titles(row(rows, "Películas: favoritas")));
        assertEquals(List.of("El faro del norte", "Noche de verbena"), titles(row(rows, "Películas: más valoradas")));
        assertEquals(List.of("Oficina central", "La costa"), titles(row(rows, "Series: novedades")));
        // The pending-films row holds a single non-cover item whose string value is "0".
        assertEquals(List.of("0"), titles(row(rows, "Películas: pendientes")));
        assertEquals(List.of("1"), titles(row(rows, "Ajustes")));
        assertEquals(List.of("2"), titles(row(rows, "Hazte VIP")));
        // A user who is not VIP also gets the VIP dialog opened.
        assertTrue(opened(DialogVipActivity_.class));
    }

    @Test
    public void vipUserGetsNoVipCardNorDialog() {
        server.setVip("ana", true);
        login("ana", "palomitas");
        MainActivity main = openMain();
        // For a VIP user the whole row is missing, so the lookup gives null rather than an empty
        // list.
        assertNull(row(rowsAdapter(main), "Hazte VIP"));
        assertFalse(opened(DialogVipActivity_.class));
    }

    @Test
    public void longPressTogglesSeenAndCardsAndSearchOpenTheirScreens() {
        login("ana", "palomitas");
        MainActivity main = openMain();
        card(main, "Noche de verbena").performLongClick();
        assertTrue(runUntil(() -> "seen".equals(server.markOf("ana", "102"))));
        card(main, "Noche de verbena").performClick();
        assertTrue(runUntil(() -> opened(MovieDetailsActivity.class)));
        BrowseFragment browse = (BrowseFragment) main.getFragmentManager().findFragmentById(R.id.main_fragment);
        browse.getTitleViewAdapter().getSearchAffordanceView().performClick();
        assertTrue(runUntil(() -> opened(SearchActivity.class)));
        // the settings and VIP cards, as CardPresenter hands their clicks on
        ((MainBrowseFragment) browse).onItemClick(null, 1);
        assertTrue(runUntil(() -> opened(SettingsActivity.class)));
        ((MainBrowseFragment) browse).onItemClick(null, 2);
        assertTrue(runUntil(() -> opened(DonateActivity.class)));
    }
}
