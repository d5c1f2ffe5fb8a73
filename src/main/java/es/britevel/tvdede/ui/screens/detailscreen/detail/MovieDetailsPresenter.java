/*
 * Holds the Cover shown by the details screen and turns view events into MediaService calls and
 * view updates. attachView must run before any method that uses mView, and it shows the cover
 * straight away. loadDetails and updateStatus call MediaService with this presenter as the
 * callback. The two onResult overloads merge fetched details or apply the confirmed status, then
 * call showCover again. Action ids 0 to 7 open links or seasons, pick a random episode, or set one
 * of five statuses.
 */
package es.britevel.tvdede.ui.screens.detailscreen.detail;

import es.britevel.tvdede.App;
import es.britevel.tvdede.R;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.PaletteColors;
import es.britevel.tvdede.data.model.internal.Season;
import es.britevel.tvdede.data.model.internal.Status;
import es.britevel.tvdede.data.response.CoverHolder;
import es.britevel.tvdede.data.response.StatusFlagHolder;
import es.dorvaro.tvdede.data.remote.MediaService;

import java.io.Serializable;
import java.util.Random;

public class MovieDetailsPresenter implements MediaService.ListCallback, MediaService.StatusCallback,
        MovieDetailsContract.Presenter, Serializable {
    private Cover cover;
    private MediaService restClientHelper;
    private MovieDetailsContract.View mView;

    public MovieDetailsPresenter(Cover cover) {
        this.cover = cover;
        this.restClientHelper = App.getMediaService();
    }

    @Override
    public void attachView(MovieDetailsContract.View view) {
        this.mView = view;
        mView.showCover(cover);
    }

    @Override
    public void loadDetails() {
        restClientHelper.loadCoverInfo(this, cover);
    }

    @Override
    public void onActionSelected(int actionId) {
        // Ids outside 0 to 7 match no case and have no effect.
        switch (actionId) {
            case 0:
                mView.openLinks(cover);
                break;
            case 1:
                mView.openSeasons(cover);
                break;
            case 2:
                // hasEpisodes guarantees at least one season with episodes, so the retry loop
                // below ends. Seasons are drawn uniformly until one qualifies; for example, with
                // three seasons of which only one has episodes, each draw succeeds with
                // probability one third.
                if (!hasEpisodes()) break;
                Integer seasonIndex =
                        new Random().nextInt(cover.getSeasons().size());
                while (cover.getSeasons().get(seasonIndex) == null ||
                        cover.getSeasons().get(seasonIndex).getEpisodes() == null ||
                        cover.getSeasons().get(seasonIndex).getEpisodes().isEmpty()) {
                    seasonIndex = new Random().nextInt(cover.getSeasons().size());
                }

                // The episode is then picked uniformly within the chosen season.
                Integer episodeIndex =
                        new Random().nextInt(cover.getSeasons().get(seasonIndex).getEpisodes().size());

                mView.openEpisode(cover, cover.getSeasons().get(seasonIndex).getEpisodes().get(episodeIndex));

                break;
            case 3:
                updateStatus(Status.PENDING);
                break;
            case 4:
                updateStatus(Status.FOLLOWING);
                break;
            case 5:
                updateStatus(Status.SEEN);
                break;
            case 6:
                updateStatus(Status.FAVORITE);
                break;
            case 7:
                updateStatus(Status.NOTHING);
                break;
        }
    }

    private boolean hasEpisodes() {
        if (cover.getSeasons() != null) {
            for (Season season : cover.getSeasons()) {
                if (season != null && season.getEpisodes() != null && !season.getEpisodes().isEmpty()) return true;
            }
        }
        return false;
    }

    @Override
    public void onPaletteReady(PaletteColors paletteColors) {
        // Only the first palette is stored; later palettes are ignored and do not trigger another
        // showCover.
        if (cover.getPaletteColors() == null) {
            cover.setPaletteColors(paletteColors);
            mView.showCover(cover);
        }
    }

    public void updateStatus(Status status) {
        mView.showLoading();
        // The loading indicator stays on until MediaService answers through
        // onResult(StatusFlagHolder).
        restClientHelper.updateStatus(this, cover, status);
    }

    public void applyStatus(Status status) {
        cover.setStatus(status);
        mView.showCover(cover);
    }

    public void updateCover(Cover _cover) {
        // Only description, date, seasons and title are copied; the current cover keeps its
        // images, status and palette colours.
        cover.setDescription(_cover.getDescription());
        cover.setDate(_cover.getDate());
        cover.setSeasons(_cover.getSeasons());
        cover.setTitle(_cover.getTitle());

        mView.showCover(cover);
    }

    @Override
    public void onResult(StatusFlagHolder holder) {
        mView.hideLoading();

        if (holder.isEnabled()) {
            // Applies the status returned in the holder, not the one that was requested.
            applyStatus(holder.getStatus());
            mView.showMessage(R.string.status_updated);
        } else {
            mView.showMessage(R.string.error_status);
        }
    }

    @Override
    public void onResult(CoverHolder holder) {
        mView.hideLoading();
        // A null cover in the response is reported as an error, and the cover already shown stays
        // unchanged.
        if (holder.getCover() != null) {
            updateCover(holder.getCover());
        } else {
            mView.showMessage(R.string.error);
        }
    }

    @Override
    public Cover getCover() {
        return cover;
    }
}
