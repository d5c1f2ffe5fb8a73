/*
 * Checks that LinkPresenter holds on to a resolved stream until resume is called, and only then
 * opens the player. A hand-written view records the cover passed to openPlayer in a field, and
 * every other view callback does nothing, so that field is the only thing the test can observe.
 */
package es.britevel.tvdede.ui.screens.linkscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

import es.britevel.tvdede.AppTest;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Link;
import es.britevel.tvdede.data.model.internal.StreamURL;
import es.britevel.tvdede.data.response.StreamHolder;

public class LinkPresenterTest extends AppTest {

    /**
     * Stays null until openPlayer runs, so a null value shows that the player was not asked to
     * open.
     */
    private Cover opened;

    private final LinkContract.LinkContractView view = new LinkContract.LinkContractView() {
        public void openPlayer(Cover cover, Integer season, Integer episode) {
            opened = cover;
        }
        public void loadBackground(String url) {}
        public void showLinks(List<Link> links) {}
        public void showTitle(String title) {}
        public void hideProgress() {}
        public void showMessage(int messageId) {}
        public void showProgress() {}
        public void finishScreen() {}
        public void showRewardedAd() {}
    };

    @Test
    public void streamIsHeldUntilTheScreenResumes() {
        Cover cover = new Cover();
        LinkPresenter presenter = new LinkPresenter(cover, -1, -1);
        presenter.attachView(view);
        StreamURL stream = new StreamURL();
        stream.setUrl("http://127.0.0.1/streams/1.mp4");
        stream.setHeaders(new HashMap<>());
        presenter.onResult(new StreamHolder(stream));
        // Null here shows that the result alone does not open the player while the presenter has
        // not been resumed.
        assertNull(opened);
        presenter.resume();
        // After resume, the cover handed to openPlayer must carry the exact stream that was
        // delivered earlier.
        assertEquals(stream, opened.getStreamURL());
    }
}
