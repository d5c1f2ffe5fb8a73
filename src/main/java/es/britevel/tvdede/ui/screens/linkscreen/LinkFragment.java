/*
 * Leanback browse screen that lists playable links for a cover, with one row per video quality.
 * The presenter comes from newInstance, or is rebuilt from the saved cover, season and episode on
 * recreation. In onActivityCreated it is attached and told to load, then calls back into
 * showTitle, showLinks, loadBackground, the progress and message methods, openPlayer and
 * showRewardedAd. Card clicks go to presenter.onItemSelected, and start, stop and resume are
 * forwarded to the presenter.
 */
package es.britevel.tvdede.ui.screens.linkscreen;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import es.britevel.tvdede.App;
import es.britevel.tvdede.R;
import es.britevel.tvdede.loader.LinksLoader;
import es.britevel.tvdede.data.model.internal.CardRow;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Link;
import es.britevel.tvdede.data.model.internal.VideoQ;
import es.britevel.tvdede.ui.Navigator;
import es.britevel.tvdede.ui.presenter.CardPresenter;
import es.britevel.tvdede.ui.screens.base.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LinkFragment extends BrowseFragment implements LinksLoader.CoverListener, CardPresenter.ActionListener, LinkContract.LinkContractView {

    /**
     * Created in onActivityCreated and used by loadBackground. Its bitmap callbacks here are
     * empty, so a loaded image is not applied by this class.
     */
    private LinksLoader linksLoader;

    /**
     * Keyed 0 to n-1 in quality order and rebuilt on every showLinks call.
     */
    private SparseArray<CardRow> rows;

    /**
     * Must be set before onActivityCreated on first creation, because attachView is called on it
     * there without a null check.
     */
    private LinkContract.LinkContractPresenter presenter;

    /**
     * Returns LinkFragment_, so the view callbacks go through its main-thread wrappers.
     */
    public static LinkFragment_ newInstance(Cover cover, Integer season, Integer episode) {
        LinkFragment_ movieLinkFragment = new LinkFragment_();
        movieLinkFragment.setPresenter(new LinkPresenter(cover, season, episode));
        return movieLinkFragment;
    }

    public void setPresenter(LinkContract.LinkContractPresenter presenter) {
        this.presenter =  presenter;
    }

    /**
     * Null until the end of onActivityCreated, so showRewardedAd relies on being called after that
     * point.
     */
    StartAppAd rewardedAd;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers a consent value with the ad SDK before the ad object is created below.
        StartAppSDK.setUserConsent(getActivity(), "pas", System.currentTimeMillis(), false);

        createLinksLoader();
        // Pairs with startEntranceTransition in showLinks, so the entrance animation waits until
        // the links have arrived.
        prepareEntranceTransition();
        // The presenter passed to newInstance is not kept across recreation, so it is rebuilt from
        // the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            Cover cover = (Cover) savedInstanceState.getSerializable("cover_extra");
            Integer season = (Integer) savedInstanceState.getSerializable("extra_season");
            Integer episode = (Integer) savedInstanceState.getSerializable("extra_episode");
            presenter = new LinkPresenter(cover, season, episode);
        }
        presenter.attachView(this);
        presenter.load();
        rewardedAd = new StartAppAd(getActivity());
    }

    @Override
    public void showLinks(List<Link> links) {
        // LinkedHashMap keeps qualities in first-seen order, and that order becomes the row order.
        // For example, links with qualities A, B, A give {A: [link 1, link 3], B: [link 2]}, so
        // row 0 is A and row 1 is B.
        LinkedHashMap<VideoQ, List<Link>> linksMap = new LinkedHashMap<>();
        for (Link link : links) {
            List<Link> groupedLinks;
            if (linksMap.get(link.getVideoQuality()) == null) {
                groupedLinks = new ArrayList<>();
            } else {
                groupedLinks = linksMap.get(link.getVideoQuality());
            }
            groupedLinks.add(link);
            linksMap.put(link.getVideoQuality(), groupedLinks);
        }
        // buildRows must run first, because appendLinks looks rows up by the same index order over
        // the same key set.
        buildRows(linksMap);
        appendLinks(linksMap);
        startEntranceTransition();
    }

    private void buildRows(LinkedHashMap<VideoQ, List<Link>> episodes) {
        rows = new SparseArray<>();
        CardPresenter cardPresenter = new CardPresenter(this);
        int i = 0;
        for (VideoQ videoQ : episodes.keySet()) {
            // Each row's id equals its index and its title is the quality's toString. All rows
            // share one CardPresenter that reports clicks back to this fragment.
            rows.put(i, new CardRow(i, new ArrayObjectAdapter(cardPresenter), videoQ.toString()));
            i++;
        }

        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        // rows.get(i) finds every row because the keys are the contiguous indices 0 to n-1.
        for (i=0; i < rows.size(); i++) {
            CardRow row = rows.get(i);
            HeaderItem headerItem = new HeaderItem(row.getId(), row.getTitle());
            rowsAdapter.add(new ListRow(headerItem, row.getAdapter()));
        }

        setAdapter(rowsAdapter);
    }

    public void appendLinks(LinkedHashMap<VideoQ, List<Link>> links) {
        int i = 0;
        for (VideoQ videoQ : links.keySet()) {
            // The index advances in the same key order as buildRows, so each quality's links land
            // in their own row. A missing row is skipped.
            CardRow row = rows.get(i++);
            if (row != null) {
                // The page counter rises by one per append and is not read in this class.
                row.setPage(row.getPage() + 1);
                for (Link link : links.get(videoQ)) {
                    row.getAdapter().add(link);
                }
            }
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the presenter's values under the keys that onActivityCreated reads back.
        outState.putSerializable("cover_extra", presenter.getCover());
        outState.putSerializable("extra_season", presenter.getSeason());
        outState.putSerializable("extra_episode", presenter.getEpisode());
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onBitmapFailed() {
    }

    @Override
    public void showTitle(String title) {
        if (title != null) {
            // The resource prefix is concatenated directly with the title. A null title leaves the
            // current title unchanged, but the colours below are still applied.
            setTitle(getResources().getString(R.string.links_links) + title);
        }
        setHeadersTransitionOnBackEnabled(true);
        setBrandColor(getResources().getColor(R.color.primary_color));
        setSearchAffordanceColor(getResources().getColor(R.color.accent_color));
    }

    @Override
    public void onItemClick(Presenter.ViewHolder itemViewHolder, Object item) {
        presenter.onItemSelected(item);
    }

    @Override
    public void onItemLongClick(Object item) {
    }

    @Override
    public void openPlayer(Cover cover, Integer season, Integer episode) {
        // Navigation runs against the hosting activity, with season and episode passed through
        // unchanged.
        Navigator.openVideo(getActivity(), cover, season, episode);
    }

    private void createLinksLoader() {
        linksLoader = new LinksLoader(getActivity(), this);
    }

    @Override
    public void loadBackground(String url) {
        linksLoader.load(url);
    }

    /**
     * Assumes the host extends BaseActivity; any other host throws ClassCastException.
     */
    @Override
    public void showProgress() {
        ((BaseActivity) getActivity()).showProgress();
    }

    @Override
    public void hideProgress() {
        ((BaseActivity) getActivity()).hideProgress();
    }

    @Override
    public void finishScreen() {
        getActivity().finish();
    }

    @Override
    public void showMessage(int message) {
        // Resolves the resource id and shows it as a long toast.
        Toast.makeText(getActivity(), getResources().getString(message), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showRewardedAd() {
        // The ad is shown as soon as it loads. If it fails to load, the presenter resumes without
        // a reward.
        rewardedAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                rewardedAd.showAd();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                presenter.resume();
            }
        });
        // The video listener is attached after loadAd is called. Completing the video triggers
        // onRewardEarned.
        rewardedAd.setVideoListener(() -> onRewardEarned());
    }

    private void onRewardEarned() {
        // Records the completed video app-wide before letting the presenter continue.
        App.getInstance().onRewardedVideoCompleted();
        presenter.resume();
    }
}
