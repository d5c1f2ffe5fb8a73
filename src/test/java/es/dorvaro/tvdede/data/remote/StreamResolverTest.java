/*
 * Resolves host pages served by the test server into streams. One host's page gives a stream whose
 * Referer is the page itself and whose User-Agent is fixed, a second host gives its stream
 * address, and a third page with no stream gives null.
 */
package es.dorvaro.tvdede.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import es.britevel.tvdede.AppTest;
import es.britevel.tvdede.data.model.internal.Host;
import es.britevel.tvdede.data.model.internal.StreamURL;

public class StreamResolverTest extends AppTest {

    @Test
    public void getHostPageGivesTheStreamWithTheDescriptorHeaders() {
        String page = server.base() + "/hosts/powvideo/9101";
        StreamURL stream = StreamResolver.resolveStream(Host.POWVIDEO, page);
        assertEquals(server.base() + "/streams/9101.mp4", stream.getUrl());
        assertEquals(page, stream.getHeaders().get("Referer"));
        assertEquals("Mozilla/5.0 TvDeDe", stream.getHeaders().get("User-Agent"));
    }

    @Test
    public void postHostPageIsAskedWithTheDescriptorParams() {
        StreamURL stream = StreamResolver.resolveStream(Host.STREAMPLAY, server.base() + "/hosts/streamplay/9102");
        assertEquals(server.base() + "/streams/9102.mp4", stream.getUrl());
    }

    @Test
    public void pageWithoutStreamGivesNothing() {
        assertNull(StreamResolver.resolveStream(Host.VIDOZA, server.base() + "/hosts/vidoza/9103"));
    }
}
