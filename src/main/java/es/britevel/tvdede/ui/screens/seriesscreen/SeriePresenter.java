/*
 * Holds the Cover being shown and drives the series view from it. onSerieReady must run before
 * onLoadRequested, because the load sends the stored cover to the MediaService. The service
 * replies in onResult(CoverHolder), which merges the new seasons and background into that cover.
 * Long clicks flip an episode's seen flag through the service, and the reply in
 * onResult(StatusFlagHolder) updates the matching episode and redraws the rows.
 */
package es.britevel.tvdede.ui.screens.seriesscreen;

import es.britevel.tvdede.App;
import es.britevel.tvdede.R;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Episode;
import es.britevel.tvdede.data.model.internal.Season;
import es.britevel.tvdede.data.model.internal.Status;
import es.britevel.tvdede.data.response.CoverHolder;
import es.britevel.tvdede.data.response.StatusFlagHolder;
import es.dorvaro.tvdede.data.remote.MediaService;

/**
 * Series presenter class
 */

public class SeriePresenter implements MediaService.ListCallback, MediaService.LinksCallback, SerieContract.Presenter {
    /** Series the presenter manages. */
    private Cover cover;

    /** View that this presenter manages. */
    private SerieContract.View view;

    /** Service used to load and update the serie. */
    private MediaService repository;

    public SeriePresenter(SerieContract.View view) {
        this.view = view;
        this.repository = App.getMediaService();
    }

    /**
     * setSeasons has to run before showSeasons, because showSeasons fills the rows that setSeasons
     * builds, looked up by season position.
     */
    @Override
    public void onSerieReady(Cover cover) {
        this.cover = cover;

        view.showTitle(cover.getTitle());
        view.setSeasons(cover.getSeasons());
        view.showSeasons(cover.getSeasons());
    }

    @Override
    public void onLoadRequested() {
        repository.loadCoverInfo(this, cover);
    }

    /**
     * Items that are not an Episode, such as the placeholder card of an empty season, are ignored.
     */
    @Override
    public void onEpisodeOpen(Object episode) {
        if (episode instanceof Episode) {
            view.openEpisode(cover, (Episode) episode);
        }
    }

    /**
     * Only a SEEN episode is marked unseen, and any other status is sent as seen. The local status
     * changes only when the service replies.
     */
    @Override
    public void onEpisodeToggle(Object episode) {
        if (episode instanceof Episode) {
            Episode episodeItem = ((Episode) episode);
            if (Status.SEEN == episodeItem.getStatus()) {
                repository.setEpisodeUnseen(this, cover, episodeItem.getSeasonIndex(), episodeItem.getEpisodeIndex());
            } else {
                repository.setEpisodeSeen(this, cover, episodeItem.getSeasonIndex(), episodeItem.getEpisodeIndex());
            }
        }
    }

    /**
     * Update the serie object status
     */
    public void updateEpisodeStatus(String id, Status status) {
        // Walks the seasons in order and updates only the first episode whose id matches, then
        // redraws and stops. With no match, nothing is redrawn.
        if (cover != null && cover.getSeasons() != null && !cover.getSeasons().isEmpty()) {
            for (Season season : cover.getSeasons()) {
                if (season != null && season.getEpisodes() != null && !season.getEpisodes().isEmpty()) {
                    for (Episode episode : season.getEpisodes()) {
                        if (episode != null && episode.getId().equals(id)) {
                            episode.setStatus(status);
                            view.showSeasons(cover.getSeasons());
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the seasons and background are copied into the stored cover, so the title stays as
     * given. Rows are not rebuilt here, so seasons beyond the rows created in onSerieReady get no
     * row.
     */
    @Override
    public void onResult(CoverHolder response) {
        if (response.getCover() != null) {
            cover.setSeasons(response.getCover().getSeasons());
            cover.setBackgroundImage(response.getCover().getBackgroundImage());
            view.loadBackground(cover.getBackgroundImage());
            view.showSeasons(cover.getSeasons());
        } else {
            view.showError(R.string.error);
        }
    }

    /**
     * The reply's reason value is used as the id of the episode to update.
     */
    @Override
    public void onResult(StatusFlagHolder response) {
        if (response.isEnabled()) {
            updateEpisodeStatus(response.getReason(), response.getStatus());
        } else {
            view.showError(R.string.error_status);
        }
    }
}
