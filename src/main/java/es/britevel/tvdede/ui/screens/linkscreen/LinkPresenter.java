/*
 * Drives the link-selection screen for one title or one episode. It fills the view's header, loads
 * the link list from the media service, and when a link is picked asks for its stream URL. The
 * stream is handed to the player only while the screen is started. A stream that arrives while
 * stopped is kept in pendingStream until resume(). The view must be attached before load() or any
 * callback, because every step calls bindView.
 */
package es.britevel.tvdede.ui.screens.linkscreen;

import es.britevel.tvdede.App;
import es.britevel.tvdede.R;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Link;
import es.britevel.tvdede.data.model.internal.StreamURL;
import es.dorvaro.tvdede.data.remote.MediaService;
import es.britevel.tvdede.data.response.LinkListHolder;
import es.britevel.tvdede.data.response.StreamHolder;

public class LinkPresenter implements
        MediaService.DetailCallback,
        MediaService.FichaCallback,
        LinkContract.LinkContractPresenter {

    private MediaService repository;
    private Cover cover;
    /**
     * seasonIndex and episodeIndex are either both set or both null; null means the whole title
     * rather than one episode.
     */
    private Integer seasonIndex;
    private Integer episodeIndex;
    private LinkContract.LinkContractView bindView;
    private boolean resumed;
    private StreamURL pendingStream;

    public LinkPresenter(Cover cover, Integer season, Integer episode) {
        this.cover = cover;
        // Both indices are kept only when both are present and neither is -1, so season 2 with
        // episode -1 leaves both null and the screen treats the cover as a film.
        if (season != null && season != -1 && episode != null && episode != -1) {
            this.seasonIndex = season;
            this.episodeIndex = episode;
        }
        this.repository = App.getMediaService();
    }

    @Override
    public void attachView(LinkContract.LinkContractView view) {
        this.bindView = view;
        // A missing cover cannot be shown, so the screen reports an error and closes instead of
        // loading anything.
        if (cover == null) {
            view.showMessage(R.string.error);
            view.finishScreen();
        } else {
            view.loadBackground(cover.getBackgroundImage());
            if (seasonIndex == null || episodeIndex == null) {
                view.showTitle(cover.getTitle());
            } else {
                // For an episode the title reads as the episode title, a space, then the cover
                // title, looked up by the stored indices.
                view.showTitle(cover.getSeasons().get(seasonIndex).getEpisodes().get(episodeIndex).getTitle() + " " + cover.getTitle());
            }
        }
    }

    @Override
    public void load() {
        bindView.showProgress();
        repository.getLinks(this, cover, seasonIndex, episodeIndex);
    }

    @Override
    public void onItemSelected(Object item) {
        bindView.showProgress();
        Link link = (Link) item;

        // A stream is requested only for a link with a non-empty server URL, but the progress
        // indicator is shown either way.
        if (link.getServerURL() != null && !link.getServerURL().isEmpty()) {
            repository.loadStreamLink(this, link.getHost(), link.getServerURL());
        }
        // The rewarded ad is shown right away, independent of the stream request that may still be
        // running.
        if (App.getInstance().isAdsEnabled()) {
            bindView.showRewardedAd();
        }
    }


    @Override
    public void onResult(StreamHolder holder) {
        bindView.hideProgress();
        if (holder.getStream() != null) {
            // While the screen is not started the stream is kept until resume()
            if (!resumed){
                pendingStream = holder.getStream();
            }else{
                // An earlier kept stream, if any, is opened in place of the one just received.
                if(pendingStream != null){
                    applyStream(pendingStream);
                    return;
                }
                applyStream(holder.getStream());
            }
        } else {
            bindView.showMessage(R.string.error_link_message);
        }
    }

    @Override
    public void onResult(LinkListHolder links) {
        bindView.hideProgress();
        // A null list is treated as a failed load and closes the screen, while an empty list is
        // still shown.
        if (links.getLinks() != null) {
            bindView.showLinks(links.getLinks());
        } else {
            bindView.showMessage(R.string.error);
            bindView.finishScreen();
        }
    }

    @Override
    public Cover getCover() {
        return cover;
    }

    @Override
    public Integer getSeason() {
        return seasonIndex;
    }

    @Override
    public Integer getEpisode() {
        return episodeIndex;
    }


    /**
     * The stream is stored on the cover for a film, or on the selected episode otherwise, before
     * the player opens, so the player can read it from the object it receives.
     */
    private void applyStream(StreamURL streamURL){
        if (streamURL != null && streamURL.getUrl() != null) {
            if (seasonIndex == null) {
                cover.setStreamURL(streamURL);
            } else {
                cover.getSeasons().get(seasonIndex).getEpisodes().get(episodeIndex).setStreamURL(streamURL);
            }
            bindView.openPlayer(cover, seasonIndex, episodeIndex);
        } else {
            bindView.showMessage(R.string.error_link_message);
        }
    }

    @Override
    public void start() {
        resumed = true;
    }

    @Override
    public void stop() {
        resumed = false;
    }

    @Override
    public void resume() {
        // The kept stream is cleared after use, so a later resume does not open the player a
        // second time.
        if (pendingStream != null){
            applyStream(pendingStream);
            pendingStream = null;
        }
    }
}
