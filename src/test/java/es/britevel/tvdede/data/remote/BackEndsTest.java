/*
 * Runs one shared scenario against each back end's data source through App.getMediaService() and
 * the stub server: a failed then a good login, the home rows, a series found by search, the links
 * and stream of its episode 2x01, and the status marks. The row count differs for each back end,
 * and the boolean flags skip the pending-episodes row and the episode marks where a test passes
 * false. Further cases cover the cache server fallback, a login answered with a literal null body
 * and an expired session cookie.
 */
package es.britevel.tvdede.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import es.britevel.tvdede.App;
import es.britevel.tvdede.AppTest;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Episode;
import es.britevel.tvdede.data.model.internal.Link;
import es.britevel.tvdede.data.model.internal.Season;
import es.britevel.tvdede.data.model.internal.Status;
import es.britevel.tvdede.data.model.internal.Type;
import es.britevel.tvdede.data.model.internal.User;
import es.britevel.tvdede.data.remote.dixmax.DixMaxRemoteSource;
import es.britevel.tvdede.data.remote.ultradede.UltraDeDeRemoteSource;
import es.britevel.tvdede.data.response.CoverListHolder;
import es.britevel.tvdede.data.response.LinkListHolder;
import es.britevel.tvdede.data.response.StatusFlagHolder;
import es.britevel.tvdede.data.response.StreamHolder;
import es.britevel.tvdede.data.response.UserTokenHolder;
import es.britevel.tvdede.data.session.UserPreferences;
import es.dorvaro.tvdede.data.remote.MediaService;

/**
 * Each back end through its own data source against the stub server.
 */
public class BackEndsTest extends AppTest {

    /**
     * loadItems calls back once per row, and the rows may come from other threads, hence the
     * synchronized list and a busy wait of up to 15 seconds until count rows arrive.
     */
    private static List<CoverListHolder> rows(int count) {
        List<CoverListHolder> rows = Collections.synchronizedList(new ArrayList<>());
        App.getMediaService().loadItems(rows::add);
        long end = System.currentTimeMillis() + 15000;
        while (rows.size() < count && System.currentTimeMillis() < end) Thread.yield();
        // Fails on too few rows after the wait, and also on extra rows that arrived before the
        // loop ended.
        assertEquals(count, rows.size());
        return rows;
    }

    /**
     * Returns the titles, in order, of the first row with that type and status, or null when no
     * row matches.
     */
    private static List<String> titles(List<CoverListHolder> rows, Type type, Status status) {
        for (CoverListHolder row : rows) {
            if (row.getType() == type && row.getStatus() == status) {
                List<String> titles = new ArrayList<>();
                for (Cover cover : row.getCovers()) titles.add(cover.getTitle());
                return titles;
            }
        }
        return null;
    }

    /**
     * Returns the first episode, season by season, whose label contains the name, or null when
     * none does.
     */
    private static Episode episode(Cover serie, String name) {
        for (Season season : serie.getSeasons()) {
            for (Episode episode : season.getEpisodes()) if (episode.getTitle().contains(name)) return episode;
        }
        return null;
    }

    // Login, rows, a series' seasons, the links and stream of its 2x01 and the marks
    private void backEnd(String platform, int rowCount, boolean pendingRow, boolean episodeMarks) {
        use(platform);
        assertNull(login("ana", "mal"));
        assertNotNull(login("ana", "palomitas"));
        MediaService service = App.getMediaService();
        List<CoverListHolder> rows = rows(rowCount);
        // List equality also checks the order of the titles.
        assertEquals(List.of("El faro del norte", "Noche de verbena"), titles(rows, Type.FILM, Status.TOP));

        Cover serie = cover("costa");
        Episode episode = episode(serie, "Temporal");
        // Looks the episode up again through its own season and episode indexes, which proves they
        // point at 2x01 in the cover's lists.
        Episode picked = serie.getSeasons().get(episode.getSeasonIndex()).getEpisodes().get(episode.getEpisodeIndex());
        assertTrue(picked.getTitle().contains("2x01"));
        List<Link> links = await((Consumer<LinkListHolder> done) -> service.getLinks(done::accept, serie,
                episode.getSeasonIndex(), episode.getEpisodeIndex())).getLinks();
        assertEquals(2, links.size());
        assertTrue(links.get(0).getServerURL().endsWith("9321"));
        // The stream is resolved from the host and server URL of the first link, and its URL must
        // sit under the current stub server's base.
        StreamHolder stream = await(done -> service.loadStreamLink(done::accept, links.get(0).getHost(), links.get(0).getServerURL()));
        assertEquals(server.base() + "/streams/9321.mp4", stream.getStream().getUrl());

        assertTrue(await((Consumer<StatusFlagHolder> done) -> service.updateStatus(done::accept, serie, Status.FOLLOWING)).isEnabled());
        // The mark is checked on the server side, for the test user and cover id 201.
        assertEquals("following", server.markOf("ana", "201"));
        if (pendingRow) {
            CoverListHolder pending = await((Consumer<CoverListHolder> done) -> service.getEpisodesPending(done::accept));
            assertEquals(Type.EPISODE, pending.getType());
            assertEquals("La costa", pending.getCovers().get(0).getTitle());
        }
        if (episodeMarks) {
            assertTrue(await((Consumer<StatusFlagHolder> done) -> service.setEpisodeSeen(done::accept, serie,
                    episode.getSeasonIndex(), episode.getEpisodeIndex())).isEnabled());
            assertTrue(server.isEpisodeSeen("ana", "2121"));
        }
    }

    @Test
    public void tvdede() {
        backEnd("tvdede", 11, true, true);
        // A second load must list the followed series in the FOLLOWING row, so the mark made above
        // reaches the home rows.
        List<CoverListHolder> rows = rows(11);
        assertEquals(List.of("La costa"), titles(rows, Type.SERIE, Status.FOLLOWING));
    }

    @Test
    public void xdede() {
        backEnd("xdede", 6, true, true);
    }

    @Test
    public void dixmax() {
        backEnd("dixmax", 7, false, true);
    }

    @Test
    public void ultradede() {
        backEnd("ultradede", 10, false, false);
    }

    @Test
    public void dixmaxFallsBackToItsCacheServer() {
        use("dixmax");
        login("ana", "palomitas");
        // With the main API down, both the rows and the links must still arrive, now served by the
        // cache server.
        server.setDixMaxDown(true);
        // each failed explore asks the cache for its own row
        assertEquals(List.of("El faro del norte", "Noche de verbena"), titles(rows(7), Type.FILM, Status.TOP));
        Cover serie = cover("costa");
        Episode episode = episode(serie, "Temporal");
        List<Link> links = await((Consumer<LinkListHolder> done) -> App.getMediaService().getLinks(done::accept, serie,
                episode.getSeasonIndex(), episode.getEpisodeIndex())).getLinks();
        assertTrue(links.get(0).getServerURL().endsWith("9321"));
    }

    @Test
    public void loginAnsweredWithANullBodyIsALoginError() throws IOException {
        // Port 0 picks a free loopback port, and every path answers 200 with the four-byte body
        // "null".
        HttpServer api = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        api.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("null".getBytes());
            exchange.close();
        });
        api.start();
        try {
            String base = "http://127.0.0.1:" + api.getAddress().getPort() + "/";
            // Both data sources below are created only after these properties are set.
            System.setProperty("tvdede.dixmax", base);
            System.setProperty("tvdede.ultradede", base);
            for (MediaService service : List.of(new DixMaxRemoteSource(), new UltraDeDeRemoteSource())) {
                User user = new User();
                user.setUsername("ana");
                user.setPassword("palomitas");
                UserTokenHolder holder = await(done -> service.login(done::accept, user));
                // A JSON null body must give no user and the same login error text from both
                // sources.
                assertNull(holder.getUser());
                assertEquals("Usuario o contraseña incorrectos", holder.getError());
            }
        } finally {
            // Stopped in finally, so a failed assert does not leave the port bound.
            api.stop(0);
        }
    }

    @Test
    public void xdedeExpiredSessionAnswersEachRowWithNoCovers() {
        use("xdede");
        User expired = new User();
        Map<String, String> cookies = new HashMap<>();
        // Only a stale session cookie is saved, with no username or password.
        cookies.put("xdede_session", "caducada");
        expired.setCookies(cookies);
        UserPreferences.saveUser(expired);
        // Each of the six rows, and then the pending row, must come back with null covers.
        for (CoverListHolder row : rows(6)) assertNull(row.getCovers());
        assertNull(await((Consumer<CoverListHolder> done) -> App.getMediaService().getEpisodesPending(done::accept)).getCovers());
    }
}
