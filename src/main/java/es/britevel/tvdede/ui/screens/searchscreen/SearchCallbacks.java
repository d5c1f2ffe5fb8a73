/*
 * Groups two listener interfaces: one delivers search results or a message to display, the other
 * reports submitted queries and chosen covers.
 */
package es.britevel.tvdede.ui.screens.searchscreen;

import es.britevel.tvdede.data.model.internal.Cover;

import java.util.List;

public class SearchCallbacks {

    public interface SearchResultsListener {
        void showResults(List<Cover> results);
        void showMessage(int message);
    }

    public interface SearchSelectionListener {
        void onQuerySubmitted(String query);
        void onCoverSelected(Cover cover);
    }
}
