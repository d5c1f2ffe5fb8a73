/*
 * Pairs the presenter and view interfaces of the link screen. The fragment implements the view and
 * hands itself to the presenter through attachView before calling load. The fragment's start, stop
 * and resume forward to the presenter. getCover, getSeason and getEpisode let the view save enough
 * state to rebuild the presenter.
 */
package es.britevel.tvdede.ui.screens.linkscreen;

import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Link;

import java.util.List;

public class LinkContract {

    public interface LinkContractPresenter {

        void start();

        void attachView(LinkContractView view);

        void onItemSelected(Object item);

        void stop();

        void resume();

        void load();

        Cover getCover();

        Integer getSeason();

        Integer getEpisode();
    }

    public interface LinkContractView {

        void openPlayer(Cover cover, Integer season, Integer episode);

        void loadBackground(String url);

        void showLinks(List<Link> links);

        void showTitle(String title);

        void hideProgress();

        /**
         * The id is a string resource id; LinkFragment resolves it with getString.
         */
        void showMessage(int messageId);

        void showProgress();

        void finishScreen();

        /**
         * After the ad flow, LinkFragment calls resume on the presenter, whether the ad fails to
         * load or the reward is earned.
         */
        void showRewardedAd();
    }
}
