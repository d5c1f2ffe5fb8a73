/*
 * Checks the mappers that turn each back end's raw models and page texts into the app's own enums
 * and Cover objects, building the inputs from inline JSON with Gson. The cases pin down unknown,
 * empty and null inputs, season and episode labels, the order of seasons, and which links are
 * dropped. The Robolectric runner provides the Android environment the mappers run in.
 */
package es.britevel.tvdede.data.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.britevel.tvdede.data.model.dixmax.CaratulaParentDM;
import es.britevel.tvdede.data.model.dixmax.LinkDM;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Host;
import es.britevel.tvdede.data.model.internal.Language;
import es.britevel.tvdede.data.model.internal.Link;
import es.britevel.tvdede.data.model.internal.Status;
import es.britevel.tvdede.data.model.internal.Type;
import es.britevel.tvdede.data.model.internal.VideoQ;
import es.britevel.tvdede.data.model.ultradede.FichaDetalleUDD;
import es.britevel.tvdede.data.model.ultradede.LinkUDD;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MappersTest {

    @Test
    public void dixmaxValuesMapToTheAppsOnes() {
        assertEquals(Status.SEEN, ModelMapper.toStatus("viewed"));
        assertEquals(Status.FOLLOWING, ModelMapper.toStatus("following"));
        // Empty and null status texts both give NOTHING instead of failing.
        assertEquals(Status.NOTHING, ModelMapper.toStatus(""));
        assertEquals(Status.NOTHING, ModelMapper.toStatus(null));
        assertEquals(Host.STREAMPLAY, ModelMapper.toHost("streamplay"));
        // An unknown host gives null, while an empty language falls back to UNKNOWN.
        assertNull(ModelMapper.toHost("otro"));
        assertEquals(Language.LAT, ModelMapper.toLanguage("Latino"));
        assertEquals(Language.UNKNOWN, ModelMapper.toLanguage(""));
        assertEquals(VideoQ.HD720, ModelMapper.toVideoQ("HD 720"));
        assertEquals(VideoQ.RIP, ModelMapper.toVideoQ("Rip"));
    }

    @Test
    public void dixmaxSeasonsKeepTheirIndexAndLabelEpisodes() {
        // Season 0 stays at index 0 with the title Extras, so season numbers equal list indexes
        // and season 1 sits at index 1.
        CaratulaParentDM serie = new Gson().fromJson("{\"info\":{\"id\":\"7\",\"title\":\"T\",\"isSerie\":\"1\",\"user\":\"\"},"
                + "\"user\":\"following\",\"episodes\":[{\"season\":0,\"episodesList\":[]},"
                + "{\"season\":1,\"episodesList\":[{\"episode\":{\"id\":\"71\",\"episode\":\"5\",\"name\":\"Uno\"},\"viewed\":1}]}]}",
                CaratulaParentDM.class);
        Cover cover = ModelMapper.toCoverFromParent(serie);
        assertEquals(Type.SERIE, cover.getType());
        // The status comes from the outer "user" value, "following", and not from the empty one
        // inside info.
        assertEquals(Status.FOLLOWING, cover.getStatus());
        assertEquals("Extras", cover.getSeasons().get(0).getTitle());
        assertEquals("Temporada 1", cover.getSeasons().get(1).getTitle());
        // The label is the season, an x, the episode number padded to two digits, then the name:
        // season 1, episode "5" and name Uno give 1x05 - Uno.
        assertEquals("1x05 - Uno", cover.getSeasons().get(1).getEpisodes().get(0).getTitle());
        // A viewed value of 1 marks the episode SEEN.
        assertEquals(Status.SEEN, cover.getSeasons().get(1).getEpisodes().get(0).getStatus());
        // The episode keeps the list index of its season, here 1.
        assertEquals(Integer.valueOf(1), cover.getSeasons().get(1).getEpisodes().get(0).getSeasonIndex());
    }

    // A link without subtitles or quality still maps; one without a host is left out
    @Test
    public void linksWithoutSomeFieldsMapWithTheirDefaults() {
        List<Link> dixmax = ModelMapper.toLinks(new Gson().fromJson("[{\"id\":\"1\",\"host\":\"powvideo\",\"link\":\"http://h/1\","
                + "\"audio\":\"Castellano\"},{\"id\":\"2\",\"link\":\"http://h/2\",\"audio\":\"Latino\",\"sub\":\"Ingles\"}]",
                new TypeToken<List<LinkDM>>() { }.getType()));
        // Of the two input links only the first, which has a host, is left.
        assertEquals(1, dixmax.size());
        assertEquals(Language.UNKNOWN, dixmax.get(0).getSublanguage());
        assertEquals(VideoQ.RIP, dixmax.get(0).getVideoQuality());
        // This format keys links by _id and url and sends the language as a numeric string, "1",
        // where the first format uses names such as Castellano.
        List<Link> ultradede = ModelMapper.mapLinks(new Gson().fromJson("[{\"_id\":\"1\",\"host\":\"Vidoza\",\"url\":\"http://h/1\","
                + "\"language\":\"1\"},{\"_id\":\"2\",\"url\":\"http://h/2\",\"video\":\"HD 720\"}]",
                new TypeToken<List<LinkUDD>>() { }.getType()));
        assertEquals(1, ultradede.size());
        assertEquals(Host.VIDOZA, ultradede.get(0).getHost());
        assertEquals(VideoQ.RIP, ultradede.get(0).getVideoQuality());
    }

    @Test
    public void ultradedeValuesMapToTheAppsOnes() {
        assertEquals(Status.NOTHING, ModelMapper.parseStatus(null));
        assertEquals(Status.SEEN, ModelMapper.parseStatus("viewed"));
        assertEquals(Host.POWVIDEO, ModelMapper.parseHost("PowVideo"));
        // Languages are numeric codes here: "2" gives EN, while "0" gives null instead of UNKNOWN.
        assertEquals(Language.EN, ModelMapper.parseLanguage("2"));
        assertNull(ModelMapper.parseLanguage("0"));
        assertEquals(VideoQ.HD1080, ModelMapper.parseVideoQuality("HD 1080"));
    }

    @Test
    public void ultradedeEpisodesGoToTheirSeasonWithTheirLabel() {
        // The episodes object lists season 2 before season 1, so the asserts below show that
        // episodes are placed by season and not by JSON order.
        FichaDetalleUDD detail = new Gson().fromJson("{\"id\":\"8\",\"nombre\":\"S\",\"file_medium\":\"m.png\","
                + "\"seasons\":[{\"season\":1,\"nombre\":\"T1\"},{\"season\":2,\"nombre\":\"T2\"}],"
                + "\"episodes\":[{\"2\":[{\"id\":\"82\",\"season\":2,\"episode\":3,\"nombre\":\"Tres\"}],"
                + "\"1\":[{\"id\":\"81\",\"season\":1,\"episode\":1,\"nombre\":\"Uno\"}]}]}", FichaDetalleUDD.class);
        Cover cover = ModelMapper.mapDetailCover(detail, Type.SERIE);
        assertEquals("1x01 - Uno", cover.getSeasons().get(0).getEpisodes().get(0).getTitle());
        assertEquals("2x03 - Tres", cover.getSeasons().get(1).getEpisodes().get(0).getTitle());
        // file_medium becomes the background image, and JSON without a status gives NOTHING.
        assertEquals("m.png", cover.getBackgroundImage());
        assertEquals(Status.NOTHING, cover.getStatus());
    }

    @Test
    public void sitesTextsMapToTheAppsOnes() {
        // Lower case "hd 720" still gives HD720, and an unrecognised text such as "Screener" falls
        // back to RIP.
        assertEquals(VideoQ.HD720, StringParser.parseVideoQ("hd 720"));
        assertEquals(VideoQ.RIP, StringParser.parseVideoQ("Screener"));
        // Hosts and languages are read from image paths: vidoza.png gives VIDOZA, spanish.png
        // gives ES, and an unknown image gives null.
        assertEquals(Host.VIDOZA, StringParser.parseHost("/images/hosts/vidoza.png"));
        assertNull(StringParser.parseHost("/images/hosts/otro.png"));
        assertEquals(Language.ES, StringParser.parseLanguage("/images/flags/spanish.png"));
        assertEquals(Language.UNKNOWN, StringParser.parseLanguage(null));
    }
}
