/*
 * Sits between a search view and the MediaService, forwarding queries and seen-status changes and
 * turning the service's two response types into view calls. Cover results go to showResults unless
 * the list is null, in which case the error string is shown. Status responses show either the
 * updated message or the status error message. The last non-null result list is also kept in
 * covers.
 */
package es.britevel.tvdede.ui.screens.searchscreen;

import es.britevel.tvdede.App;
import es.britevel.tvdede.R;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Status;
import es.dorvaro.tvdede.data.remote.MediaService;
import es.britevel.tvdede.data.response.CoverListHolder;
import es.britevel.tvdede.data.response.StatusFlagHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter
        implements MediaService.CoverCallback,
        MediaService.StatusCallback,
        SearchCallbacks.SearchSelectionListener {
    private SearchCallbacks.SearchResultsListener view;
    private MediaService repository;
    /**
     * Copy of the most recent non-null result list, emptied before each refill.
     */
    private List<Cover> covers;

    public SearchPresenter(SearchCallbacks.SearchResultsListener view) {
        this.view = view;
        // The service comes from App, and both callbacks report to this presenter.
        this.repository = App.getMediaService();
        this.covers = new ArrayList<>();
    }

    @Override
    public void onQuerySubmitted(String query) {
        repository.search(this, query);
    }

    @Override
    public void onCoverSelected(Cover item) {
        // Toggles between seen and unseen, so SEEN becomes UNSEEN and any other status becomes
        // SEEN.
        if (Status.SEEN == item.getStatus()) {
            repository.updateStatus(this, item, Status.UNSEEN);
        } else {
            repository.updateStatus(this, item, Status.SEEN);
        }
    }

    @Override
    public void onResult(CoverListHolder response) {
        // A null list shows the error string; an empty list is still passed on, and the view shows
        // its no-results toast.
        if (response.getCovers() != null) {
            covers.clear();
            covers.addAll(response.getCovers());
            view.showResults(response.getCovers());
        } else {
            view.showMessage(R.string.error);
        }
    }

    @Override
    public void onResult(StatusFlagHolder response) {
        // The flag decides which message resource the view shows; no other state is changed.
        if (response.isEnabled()) {
            view.showMessage(R.string.status_updated);
        } else {
            view.showMessage(R.string.error_status);
        }
    }
}
