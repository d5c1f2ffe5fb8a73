/*
 * Leanback search screen for TV, where the built-in search bar sends queries to a SearchPresenter.
 * Results are shown as a row of cover cards inside rowsAdapter, the adapter handed to the search
 * framework. Text is searched only on submit or on a voice result, never while typing. Clicking a
 * card opens its details, and a long press toggles its seen status through the presenter. Focusing
 * a card passes its title to a LinksLoader, whose bitmap callbacks do nothing here.
 */
package es.britevel.tvdede.ui.screens.searchscreen;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.leanback.app.SearchFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SpeechRecognitionCallback;

import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.ui.Navigator;
import es.britevel.tvdede.ui.presenter.CardPresenter;
import es.britevel.tvdede.util.Converter;
import es.britevel.tvdede.loader.LinksLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchLeanbackFragment extends SearchFragment implements
        SearchFragment.SearchResultProvider,
        LinksLoader.CoverListener,
        CardPresenter.ActionListener,
        SearchCallbacks.SearchResultsListener {
    private static final String TAG = "SearchLeanbackFragment";

    private SearchCallbacks.SearchSelectionListener presenter;
    /**
     * Holds the ListRows shown by the search framework; it is shared across searches and cleared
     * by performSearch.
     */
    private ArrayObjectAdapter rowsAdapter;
    private LinksLoader linksLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SearchPresenter(this);

        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        // Registering as the provider makes the framework call getResultsAdapter and the
        // onQueryText methods below.
        setSearchResultProvider(this);

        createLinksLoader();

        // The custom speech callback is set only when the device has a microphone and RECORD_AUDIO
        // is not granted; voice search then starts the recognizer activity, and its text returns
        // through onActivityResult.
        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
            if (!Converter.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                setSpeechRecognitionCallback(new SpeechRecognitionCallback() {
                    @Override
                    public void recognizeSpeech() {
                        Log.v(TAG, "recognizeSpeech");
                        try {
                            // Request code 16 must match the check in onActivityResult, or the
                            // spoken query is ignored.
                            startActivityForResult(getRecognizerIntent(), 16);
                        } catch (ActivityNotFoundException e) {
                            Log.e(TAG, "Cannot find activity for speech recognizer", e);
                        }
                    }
                });
            }

        }

        // Reacts to selection (focus) changes; clicks reach onItemClick through the card
        // presenter's action listener.
        setOnItemViewSelectedListener(new ItemClickListener());
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        // Each call appends a row with an empty header and no cards to rowsAdapter, then returns
        // that shared adapter.
        final ArrayList<Cover> emptyList = new ArrayList<>();
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new CardPresenter(this));
        listRowAdapter.addAll(0, emptyList);
        HeaderItem header = new HeaderItem("");
        rowsAdapter.add(new ListRow(header, listRowAdapter));

        return rowsAdapter;
    }

    @Override
    public void onItemClick(Presenter.ViewHolder itemViewHolder, Object item) {
        // Items that are not a Cover are ignored, here and for long clicks.
        if (item instanceof Cover) {
            openCover(itemViewHolder, (Cover) item);
        }
    }

    @Override
    public void onItemLongClick(Object item) {
        if (item instanceof Cover) {
            Cover cover = (Cover) item;
            this.presenter.onCoverSelected(cover);
        }
    }

    public void openCover(Presenter.ViewHolder itemViewHolder, Cover item) {
        Navigator.openMovieDetails(getActivity(), itemViewHolder, item);
    }

    public void performSearch(String query) {
        // Clearing first removes every earlier row, including the empty one from
        // getResultsAdapter, before the new request is sent.
        rowsAdapter.clear();
        presenter.onQuerySubmitted(query);
    }

    public void showResults(List<Cover> results) {
        // A non-empty result adds one titled row of cards; on an empty result rowsAdapter stays
        // empty after the clear, and only the toast is shown.
        if(!results.isEmpty()) {
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new CardPresenter(this));
            listRowAdapter.addAll(0, results);
            HeaderItem header = new HeaderItem("Resultados de la búsqueda");
            rowsAdapter.add(new ListRow(header, listRowAdapter));
        } else {
            try {
                // Any exception from the toast is swallowed, for example when getActivity() is
                // null after detach.
                Toast.makeText(getActivity(), "No se ha encontrado ningún resultado", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        performSearch(query);
        // Returning true tells the framework the submitted query has been handled.
        return true;
    }

    // If the parent's onPause fails, invoke the grandparent's onPause reflectively.
    @Override
    public void onPause() { try { super.onPause(); } catch (Exception e) { try { getClass().getSuperclass().getSuperclass().getMethod("onPause").invoke(this); } catch (Exception ev) { } } }

    private final class ItemClickListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof Cover) {
                Cover cover = (Cover) item;
                // The cover title is the value passed to LinksLoader.load.
                String title = cover.getTitle();

                loadBackground(title);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful recognition with request code 16 is used; setSearchQuery with submit
        // true fills the query and submits it, which leads to onQueryTextSubmit.
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            setSearchQuery(data, true);
        }
    }

    private void createLinksLoader() {
        linksLoader = new LinksLoader(getActivity(), this);
    }

    protected void loadBackground(String url) {
        linksLoader.load(url);
    }

    @Override
    public void showMessage(int message) {
        Toast.makeText(getActivity(), getResources().getString(message), Toast.LENGTH_LONG).show();
    }
    @Override
    public void onBitmapLoaded(Bitmap cover) {
        return;
    }
    @Override
    public boolean onQueryTextChange(String query) {
        // Returns true without searching, so text changes do not start a request.
        return true;
    }

    @Override
    public void onBitmapFailed() {
        return;
    }
}
