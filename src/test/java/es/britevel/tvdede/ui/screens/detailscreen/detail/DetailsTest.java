/*
 * Drives the details screen's buttons under Robolectric: the film status buttons and the links
 * button, the series follow, seasons and random-chapter buttons, the random chapter on a series
 * without episodes, and the palette kept across a details reload. Buttons are found by their
 * visible Spanish labels, and results are checked through toasts, stub server marks and opened
 * activities.
 */
package es.britevel.tvdede.ui.screens.detailscreen.detail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.leanback.widget.DetailsOverviewRow;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.function.Consumer;

import es.britevel.tvdede.App;
import es.britevel.tvdede.AppTest;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Type;
import es.britevel.tvdede.data.response.CoverHolder;
import es.britevel.tvdede.ui.screens.linkscreen.LinkActivity_;
import es.britevel.tvdede.ui.screens.seriesscreen.SerieActivity;

public class DetailsTest extends AppTest {

    private void click(Activity activity, String label) {
        // Waits until a view with exactly this text is shown, then clicks it.
        shown(activity, text(label)).performClick();
    }

    private MovieDetailsActivity open(Cover cover) {
        return launch(MovieDetailsActivity.class, intent(MovieDetailsActivity.class, cover, null, null));
    }

    @Test
    public void filmActionsOpenLinksAndSetEachStatus() {
        login("ana", "palomitas");
        MovieDetailsActivity details = open(cover("faro"));
        // Pairs of button label and expected server mark; Ninguno expects the mark to be cleared
        // to null.
        String[][] statuses = {{"Pendiente", "pending"}, {"Vista", "seen"}, {"Favorita", "favorite"}, {"Ninguno", null}};
        for (String[] status : statuses) {
            click(details, status[0]);
            // Both the toast and the server mark must match; the toast is reset after each round,
            // so the next round cannot pass on the previous toast.
            assertTrue(status[0], runUntil(() -> "Estado actualizado".equals(ShadowToast.getTextOfLatestToast())
                    && java.util.Objects.equals(status[1], server.markOf("ana", "101"))));
            ShadowToast.reset();
        }
        click(details, "Ver enlaces");
        assertTrue(runUntil(() -> opened(LinkActivity_.class)));
    }

    @Test
    public void serieActionsOpenSeasonsARandomChapterAndFollow() {
        login("ana", "palomitas");
        MovieDetailsActivity details = open(cover("costa"));
        click(details, "Seguir");
        assertTrue(runUntil(() -> "following".equals(server.markOf("ana", "201"))));
        click(details, "Ver temporadas");
        assertTrue(runUntil(() -> opened(SerieActivity.class)));
        click(details, "Capítulo aleatorio");
        assertTrue(runUntil(() -> opened(LinkActivity_.class)));
        LinkActivity_ links = host.find(LinkActivity_.class);
        // A missing extra leaves -1, which makes the lookup below throw and fails the test.
        int season = links.getIntent().getIntExtra("extra_season", -1);
        int episode = links.getIntent().getIntExtra("extra_episode", -1);
        Cover cover = (Cover) links.getIntent().getSerializableExtra("cover_extra");
        assertNotNull(cover.getSeasons().get(season).getEpisodes().get(episode));
    }

    @Test
    public void randomChapterOfASerieWithoutEpisodesOpensNothing() {
        login("ana", "palomitas");
        Cover serie = new Cover();
        serie.setTitle("Sin capítulos");
        serie.setType(Type.SERIE);
        // An empty season list leaves no episode to pick.
        serie.setSeasons(new ArrayList<>());
        MovieDetailsActivity details = open(serie);
        click(details, "Capítulo aleatorio");
        runUntil(() -> true);
        assertFalse(opened(LinkActivity_.class));
    }

    // The palette stays on the shown cover when the details (here DixMax's, a new object) come in
    @Test
    public void paletteComesFromTheBackgroundImageAndStaysOnTheShownCover() {
        use("dixmax");
        login("ana", "palomitas");
        MovieDetailsActivity details = open(cover("verbena"));
        MovieDetailsFragment fragment = (MovieDetailsFragment) details.getFragmentManager().findFragmentById(es.britevel.tvdede.R.id.tv_frame_content);
        // The presenter is read from the fragment's field by name through reflection.
        MovieDetailsPresenter presenter = ReflectionHelpers.getField(fragment, "presenter");
        Cover cover = presenter.getCover();
        // The palette colours arrive later, so the test waits for them before the reload.
        assertTrue(runUntil(() -> cover.getPaletteColors() != null));
        // Feeds a freshly loaded cover, a separate object, straight into onResult.
        presenter.onResult(await((Consumer<CoverHolder> done) -> App.getMediaService().loadCoverInfo(done::accept, cover("verbena"))));
        runUntil(() -> true);
        // The item in the first row must still carry palette colours after the new details replace
        // it.
        assertNotNull(((Cover) ((DetailsOverviewRow) fragment.getAdapter().get(0)).getItem()).getPaletteColors());
    }
}
