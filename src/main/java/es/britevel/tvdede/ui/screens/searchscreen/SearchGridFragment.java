/*
 * Grid-based search screen where the user types a query and submits it with the button or the
 * keyboard search action. A SearchPresenter sends the query to the media service, and results come
 * back through showResults as a three-column grid of covers. A tap on a cover opens its details, a
 * long press asks the presenter to toggle the cover's seen status, and presenter messages appear
 * as toasts. The view fields are package-visible so a subclass can bind them before it calls
 * setupListeners.
 */
package es.britevel.tvdede.ui.screens.searchscreen;

import android.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.britevel.tvdede.R;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.ui.Navigator;
import es.britevel.tvdede.ui.cards.SpacingDecoration;
import es.britevel.tvdede.ui.screens.covers.CoverAdapter;
import es.britevel.tvdede.util.Converter;

import java.util.List;

public class SearchGridFragment extends Fragment
        implements CoverAdapter.OnCoverActionListener,
                   SearchCallbacks.SearchResultsListener {
    private static final String TAG = "SearchGridFragment";
    /**
     * Created in setupListeners, so it is null until the views are bound.
     */
    private SearchCallbacks.SearchSelectionListener presenter;
    private CoverAdapter adapter;

    /**
     * Bound by a subclass from its layout; these must be non-null before setupListeners and are
     * used by showResults.
     */
    EditText searchInput;
    ImageView searchButton;
    ImageView searchBackground;
    RecyclerView resultsRecycler;

    public void setupListeners() {
        // A new presenter is created each time the view is set up, and it reports back to this
        // fragment.
        presenter = new SearchPresenter(this);
        searchButton.setOnClickListener(this::onSearchClicked);
        searchInput.setOnEditorActionListener(this::onEditorAction);
    }

    private void onSearchClicked(View v) {
        presenter.onQuerySubmitted(searchInput.getText().toString());
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent e) {
        // Only the keyboard search action submits and is consumed; any other action returns false
        // so the default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            presenter.onQuerySubmitted(searchInput.getText().toString());
            return true;
        }
        return false;
    }

    @Override
    public void onCoverSelected(Cover item) {
        // The grid has no leanback view holder for the tapped card, so null is passed.
        openCover(null, item);
    }

    @Override
    public void onCoverLongPressed(Cover item) {
        // The seen/unseen toggle is done by the presenter, and its outcome returns as a
        // showMessage toast.
        presenter.onCoverSelected(item);
    }

    public void openCover(Presenter.ViewHolder itemViewHolder, Cover item) {
        Navigator.openMovieDetails(getActivity(), itemViewHolder, item);
    }

    public void showResults(List<Cover> covers) {
        // The grid is replaced only for a non-empty list; after an empty search the earlier
        // results stay on screen and only the toast appears.
        if (!covers.isEmpty()) {
            Converter.hideKeyboard(getActivity());
            adapter = new CoverAdapter(covers, this);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            int spacingDecorationSize = getResources().getDimensionPixelSize(R.dimen.half_padding);
            // The spacing decoration is added only once, so repeated searches do not stack extra
            // spacing around the cells.
            if (resultsRecycler.getItemDecorationCount() == 0) resultsRecycler.addItemDecoration(new SpacingDecoration(spacingDecorationSize));
            resultsRecycler.setLayoutManager(layoutManager);
            resultsRecycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // Any exception from the toast is swallowed; for example, getActivity() returns null
            // once the fragment is detached.
            try {
                Toast.makeText(getActivity(), "No se ha encontrado ningún resultado", Toast.LENGTH_LONG).show();
            } catch (Exception ignored) { }
        }
    }

    @Override
    public void showMessage(int message) {
        Toast.makeText(getActivity(), getResources().getString(message), Toast.LENGTH_LONG).show();
    }

}
