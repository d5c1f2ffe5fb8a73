package es.britevel.tvdede.ui.screens.searchscreen;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.leanback.app.t;
import androidx.leanback.widget.ag;
import androidx.leanback.widget.ap;
import androidx.leanback.widget.aq;
import androidx.leanback.widget.at;
import androidx.leanback.widget.az;
import androidx.leanback.widget.bg;
import androidx.leanback.widget.bm;
import androidx.leanback.widget.bp;
import androidx.leanback.widget.by;

import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.ui.Navigator;
import es.britevel.tvdede.ui.presenter.CardPresenter;
import es.britevel.tvdede.utils.Converter;
import es.britevel.tvdede.utils.LinksLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchLeanbackFragment extends t implements
        t.b_2,
        LinksLoader.CoverListener,
        CardPresenter.ActionListener,
        SearchCallbacks.SearchResultsListener {
    private static final String TAG = "b";

    private SearchCallbacks.SearchSelectionListener presenter;
    private androidx.leanback.widget.c rowsAdapter;
    private LinksLoader speechHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SearchPresenter(this);

        rowsAdapter = new androidx.leanback.widget.c(new aq());
        a(this);

        initSpeechHelper();

        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
            if (!Converter.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                a(new by() {
                    @Override
                    public void a() {
                        Log.v(TAG, "recognizeSpeech");
                        try {
                            startActivityForResult(b(), 16);
                        } catch (ActivityNotFoundException e) {
                            Log.e(TAG, "Cannot find activity for speech recognizer", e);
                        }
                    }
                });
            }

        }

        a(new ItemClickListener());
    }

    @Override
    public at a() {
        final ArrayList<Cover> emptyList = new ArrayList<>();
        androidx.leanback.widget.c listRowAdapter = new androidx.leanback.widget.c(new CardPresenter(this));
        listRowAdapter.a(0, emptyList);
        ag header = new ag("");
        rowsAdapter.b(new ap(header, listRowAdapter));

        return rowsAdapter;
    }

    @Override
    public void onItemClick(bg.a_2 itemViewHolder, Object item) {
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

    public void openCover(bg.a_2 itemViewHolder, Cover item) {
        Navigator.openMovieDetails(getActivity(), itemViewHolder, item);
    }

    public void performSearch(String query) {
        rowsAdapter.a();
        presenter.onQuerySubmitted(query);
    }

    public void showResults(List<Cover> results) {
        if(!results.isEmpty()) {
            androidx.leanback.widget.c listRowAdapter = new androidx.leanback.widget.c(new CardPresenter(this));
            listRowAdapter.a(0, results);
            ag header = new ag("Resultados de la búsqueda");
            rowsAdapter.b(new ap(header, listRowAdapter));
        } else {
            try {
                Toast.makeText(getActivity(), "No se ha encontrado ningún resultado", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean b(String query) {
        performSearch(query);
        return true;
    }

    // If the parent's onPause fails, invoke the grandparent's onPause reflectively.
    @Override
    public void onPause() { try { super.onPause(); } catch (Exception e) { try { getClass().getSuperclass().getSuperclass().getMethod("onPause").invoke(this); } catch (Exception ev) { } } }

    private final class ItemClickListener implements az {
        @Override
        public void a(bg.a_2 itemViewHolder, Object item,
                                   bp.b_2 rowViewHolder, bm row) {
            if (item instanceof Cover) {
                Cover movie = (Cover) item;
                String title = movie.getTitle();

                searchFor(title);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 16 && resultCode == -1) {
            a(data, true);
        }
    }

    private void initSpeechHelper() {
        speechHelper = new LinksLoader(getActivity(), this);
    }

    protected void searchFor(String query) {
        speechHelper.load(query);
    }

    @Override
    public void showMessage(int message) {
        Toast.makeText(getActivity(), getResources().getString(message), Toast.LENGTH_LONG).show();
    }
    @Override
    public void onCoverLoaded(Bitmap cover) {
        return;
    }
    @Override
    public boolean a(String query) {
        return true;
    }

    @Override
    public void onFinished() {
        return;
    }
}
