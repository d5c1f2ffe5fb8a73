/*
 * Checks Converter's link sorting and number parsing directly, with no app or test server set up.
 */
package es.britevel.tvdede.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import es.britevel.tvdede.data.model.internal.Language;
import es.britevel.tvdede.data.model.internal.Link;
import es.britevel.tvdede.data.model.internal.VideoQ;

public class ConverterTest {

    private static Link link(String id, Language language, VideoQ quality) {
        Link link = new Link();
        link.setId(id);
        link.setLanguage(language);
        link.setVideoQuality(quality);
        return link;
    }

    @Test
    public void linksSortByLanguageThenQuality() {
        List<Link> links = List.of(link("none", null, VideoQ.HD1080), link("en-1080", Language.EN, VideoQ.HD1080),
                link("es-rip", Language.ES, VideoQ.RIP), link("es-720", Language.ES, VideoQ.HD720),
                link("lat-720", Language.LAT, VideoQ.HD720));
        List<String> order = new ArrayList<>();
        for (Link link : Converter.sortLinks(links)) order.add(link.getId());
        // ES links come first, then EN, then LAT, and a link with no language comes last; within
        // ES, HD720 sorts ahead of RIP.
        assertEquals(List.of("es-720", "es-rip", "en-1080", "lat-720", "none"), order);
    }

    @Test
    public void numbersParseOrGiveZero() {
        assertEquals(Integer.valueOf(96), Converter.parseNumber(" 96 "));
        // Digits surrounded by spaces still parse, but text with non-digits, or null, gives 0
        // rather than an error.
        assertEquals(Integer.valueOf(0), Converter.parseNumber("96 min"));
        assertEquals(Integer.valueOf(0), Converter.parseNumber(null));
    }
}
