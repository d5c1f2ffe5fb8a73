/*
 * Drives the link screen against the test server. The first test checks that links are grouped
 * into rows by quality, that a link which resolves opens the video screen with the stream and its
 * headers, and that one which does not resolve shows an error toast. The second test checks that
 * rebinding a card presenter from a cover to a link clears the image that the cover loaded.
 */
package es.britevel.tvdede.ui.screens.linkscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import es.britevel.tvdede.AppTest;
import es.britevel.tvdede.R;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Link;
import es.britevel.tvdede.data.model.internal.StreamURL;
import es.britevel.tvdede.ui.cards.CoverCardView;
import es.britevel.tvdede.ui.presenter.CardPresenter;
import es.britevel.tvdede.ui.screens.videoscreen.VideoActivity;

public class LinksTest extends AppTest {


    @Test
    public void linksByQualityResolveToThePlayerOrShowTheError() {
        login("ana", "palomitas");
        LinkActivity_ links = launch(LinkActivity_.class, intent(LinkActivity_.class, cover("faro"), null, null));
        BrowseFragment fragment = (BrowseFragment) links.getFragmentManager().findFragmentById(R.id.tv_frame_content);
        // Waits until the adapter holds exactly three rows before reading their headers, because
        // the rows are filled after launch.
        assertTrue(runUntil(() -> fragment.getAdapter() != null && fragment.getAdapter().size() == 3));
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < 3; i++) headers.add(((ListRow) fragment.getAdapter().get(i)).getHeaderItem().getName());
        assertEquals(List.of("HD1080", "HD720", "RIP"), headers);

        card(links, "STREAMPLAY").performClick();
        assertTrue(runUntil(() -> opened(VideoActivity.class)));
        // The video screen receives the cover as a serializable extra, with the resolved stream
        // set on it.
        StreamURL stream = ((Cover) host.find(VideoActivity.class).getIntent().getSerializableExtra("cover_extra")).getStreamURL();
        assertEquals(server.base() + "/streams/9102.mp4", stream.getUrl());
        assertEquals("Mozilla/5.0 TvDeDe", stream.getHeaders().get("User-Agent"));

        // Selects the third row, index 2, before clicking the card that is expected to fail.
        fragment.setSelectedPosition(2);
        card(links, "VIDOZA").performClick();
        assertTrue(runUntil(() -> "No se ha podido reproducir este enlace".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aLinkCardOnACardThatShowedACoverShowsNoCoverImage() {
        CardPresenter presenter = new CardPresenter(null);
        Presenter.ViewHolder card = presenter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()));
        Cover cover = new Cover();
        cover.setCoverImage(server.base() + "/images/medium/101.png");
        presenter.onBindViewHolder(card, cover);
        ImageView image = ((CoverCardView) card.view).getImage();
        // The image loads after binding, so the test waits for a drawable first; without this wait
        // the null check below would pass even if rebinding cleared nothing.
        assertTrue(runUntil(() -> image.getDrawable() != null));
        presenter.onBindViewHolder(card, new Link());
        assertNull(image.getDrawable());
    }
}
