/*
 * Pairs the view and presenter interfaces of the details screen. The fragment implements View and
 * receives display calls, while Presenter takes user actions and palette colours and holds the
 * Cover being shown.
 */
package es.britevel.tvdede.ui.screens.detailscreen.detail;

import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Episode;
import es.britevel.tvdede.data.model.internal.PaletteColors;

import java.io.Serializable;

public class MovieDetailsContract {

    public interface View {
        void showCover(Cover cover);
        void showLoading();
        void hideLoading();
        void openLinks(Cover cover);
        void openSeasons(Cover cover);
        void openEpisode(Cover cover, Episode episode);
        void showMessage(int message);
    }

    /**
     * Presenter extends Serializable so an instance can be stored in a Bundle or Intent.
     */
    public interface Presenter extends Serializable {
        void attachView(View view);
        void loadDetails();
        void onActionSelected(int actionId);
        void onPaletteReady(PaletteColors paletteColors);
        Cover getCover();
    }
}
