package es.britevel.tvdede.ui.screens.seriesscreen;

import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Episode;
import es.britevel.tvdede.data.model.internal.Season;

import java.util.List;

/**
 * Presenter and View contract for the Series Row Fragments
 */

public class SerieContract {

    /**
     * Implemented by the row fragment. setSeasons must run before showSeasons, because showSeasons
     * only fills rows that setSeasons created.
     */
    public interface View {

        /**
         * Show the episodes of every season
         */
        void showSeasons(List<Season> season);

        /**
         * Show a title in the cover
         */
        void showTitle(String title);

        /**
         * Create a row for every season
         */
        void setSeasons(List<Season> response);

        /**
         * Load the background image at the given URL
         */
        void loadBackground(String url);

        /**
         * Open an episode
         */
        void openEpisode(Cover cover, Episode episode);

        /**
         * Show an error via Toast
         */
        void showError(int message);

    }

    /**
     * Items arrive as plain objects from the card rows. onSerieReady must run before
     * onLoadRequested so the load has a cover to fill.
     */
    public interface Presenter {

        /**
         * Load the serie information
         */
        void onLoadRequested();

        /**
         * Set the Cover class to the view
         */
        void onSerieReady(Cover model);

        /**
         * Callback when an episode is opened
         */
        void onEpisodeOpen(Object item);

        /**
         * Toggle the seen status of an episode
         */
        void onEpisodeToggle(Object item);

    }
}
