/*
 * Shows one serie as a Leanback browse screen, with one row per season and a card per episode. In
 * onActivityCreated it builds a SeriePresenter and hands it the Cover from the "Serie" intent
 * extra, and each onResume asks the presenter to reload. The presenter calls back into the view
 * methods here. Rows must be built by setSeasons before showSeasons fills them, since both share
 * the rows map keyed by season position. Card clicks open an episode, and long clicks toggle its
 * seen flag.
 */
package es.britevel.tvdede.ui.screens.seriesscreen;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ArrayObjectAdapter;

import es.britevel.tvdede.R;
import es.britevel.tvdede.loader.LinksLoader;
import es.britevel.tvdede.data.model.internal.CardRow;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Episode;
import es.britevel.tvdede.data.model.internal.Season;
import es.britevel.tvdede.ui.Navigator;
import es.britevel.tvdede.ui.presenter.CardPresenter;

import java.util.List;

/**
 * Fragment class with series logic to show the row cards
 */

public class SeriesRowsFragment extends BrowseFragment
    implements LinksLoader.CoverListener,
        CardPresenter.ActionListener,
        SerieContract.View {

    private static final String TAG = "SeriesRowsFragment";

    /** Series presenter. */
    private SerieContract.Presenter presenter;


    /**
     * Maps season position 0..n-1 to its row, and is rebuilt from scratch on every setSeasons
     * call.
     */
    private SparseArray<CardRow> rows;

    /**
     * Loads the background image
     */
    private LinksLoader linksLoader;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onActivityCreated(savedInstanceState);

        // The loader must exist before loadBackground, which the presenter calls when the load
        // started in onResume gets its answer.
        createLinksLoader();

        presenter = new SeriePresenter(this);
        presenter.onSerieReady((Cover) getActivity().getIntent().getSerializableExtra("Serie"));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning from an episode reloads the seasons and their seen
        // statuses.
        presenter.onLoadRequested();
    }

    /**
     * Create a row for every season
     */
    @Override
    public void setSeasons(List<Season> seasons) {
        // All rows share one CardPresenter, and each row's id and header id equal its season
        // position. Null or empty seasons give an empty adapter.
        rows = new SparseArray<>();
        final CardPresenter cardPresenter = new CardPresenter(this);
        int i = 0;
        if (seasons != null && !seasons.isEmpty()) {
            for (; i < seasons.size(); i++) {
                Season season = seasons.get(i);
                rows.put(i, new CardRow(i, new ArrayObjectAdapter(cardPresenter), season.getTitle()));
            }
        }

        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        // Keys were put in as 0..n-1, so the loop index is also the key.
        for (i = 0; i < rows.size(); i++) {
            CardRow row = rows.get(i);

            HeaderItem header = new HeaderItem(row.getId(), row.getTitle());
            rowsAdapter.add(new ListRow(header, row.getAdapter()));
        }

        setAdapter(rowsAdapter);
    }

    /**
     * Set the episodes of every season in its row
     */
    @Override
    public void showSeasons(List<Season> seasons) {
        // Episodes list in every season row
        if (seasons != null && !seasons.isEmpty()) {
            // Season i goes to row i, and seasons without a row are skipped.
            for (int i = 0; i < seasons.size(); i++) {
                Season season = seasons.get(i);
                CardRow row = rows.get(i);
                if (row != null) {
                    row.setPage(row.getPage() + 1);
                    if (season != null && season.getEpisodes() != null && !season.getEpisodes().isEmpty()) {
                        for (int j = 0; j < season.getEpisodes().size(); j++) {
                            Episode episode = season.getEpisodes().get(j);
                            // A position already in the adapter is replaced in place. For a
                            // position past the end, get throws and the catch appends the episode
                            // instead. For example, a row with 3 cards and 5 episodes replaces
                            // cards 0 to 2 and adds cards 3 and 4.
                            try {
                                if (row.getAdapter().get(j) != null) {
                                    row.getAdapter().replace(j, episode);
                                }
                            } catch (Exception e) {
                                row.getAdapter().add(episode);
                            }
                        }
                    } else {
                        // An empty season shows a single Integer placeholder card, which the
                        // presenter ignores on click.
                        row.getAdapter().clear();
                        try {
                            row.getAdapter().add(Integer.valueOf(0));
                        } catch (Exception e) {}
                    }
                }
            }
        }
    }

    @Override
    public void onBitmapFailed() {

    }

    @Override
    public void showTitle(String title) {
        setTitle(title);

        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);
        setBrandColor(getResources().getColor(R.color.primary_color));
        setSearchAffordanceColor(getResources().getColor(R.color.accent_color));
    }

    @Override
    public void onItemClick(Presenter.ViewHolder itemViewHolder, Object item) {
        presenter.onEpisodeOpen(item);
    }

    @Override
    public void onItemLongClick(Object item) {
        presenter.onEpisodeToggle(item);
    }

    @Override
    public void openEpisode(Cover serie, Episode episode) {
        // Navigator gets the season and episode indexes rather than the episode itself.
        Navigator.openLink(getActivity(), serie, episode.getSeasonIndex(), episode.getEpisodeIndex());
    }

    @Override
    public void showError(int message) {
        // message is a string resource id.
        Toast.makeText(getActivity(), getResources().getString(message), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBitmapLoaded(Bitmap background) {

    }

    /**
     * Create an instance for the loader
     */
    private void createLinksLoader() {
        linksLoader = new LinksLoader(getActivity(), this);
    }

    /**
     * Load the background image at the given URL
     */
    @Override
    public void loadBackground(String url) {
        linksLoader.load(url);
    }
}
