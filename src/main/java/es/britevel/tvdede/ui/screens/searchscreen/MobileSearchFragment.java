/*
 * Mobile search screen on top of SearchGridFragment that supplies the layout, binds the four
 * search views once the view exists, and passes the result callbacks on to the UI thread. onCreate
 * installs this fragment's notifier and registers the fragment as its listener. onViewCreated then
 * fires that notifier, which calls onViewChanged to look the views up by id and only afterwards
 * calls setupListeners, which needs them bound. onDestroyView drops the root and the bound views,
 * so lookups return null until a new view is created.
 */
package es.britevel.tvdede.ui.screens.searchscreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import es.britevel.tvdede.R;
import es.britevel.tvdede.data.model.internal.Cover;

import java.util.List;

public final class MobileSearchFragment extends SearchGridFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Root returned by onCreateView; internalFindViewById searches only beneath it.
     */
    private View contentView_;

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is the current one only while init_ and super.onCreate run, so
        // the registration in init_ lands on onViewChangedNotifier_; the previous notifier is put
        // back afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups made then return null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // android.app.Fragment returns null here when no view is inflated, and SearchGridFragment
        // does not override it, so the mobile layout is inflated; attachToRoot is false because
        // the container attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_fragment_mobile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The bound views are cleared with the root so the old hierarchy is not held;
        // onViewChanged sets them again for the next view.
        this.searchInput = null;
        this.searchButton = null;
        this.searchBackground = null;
        this.resultsRecycler = null;
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's setup and triggers onViewChanged on this fragment through the
        // registered notifier.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // The layout must contain search_et and search_btn, because setupListeners uses both
        // without a null check.
        this.searchInput = (EditText) hasViews.internalFindViewById(R.id.search_et);
        this.searchButton = (ImageView) hasViews.internalFindViewById(R.id.search_btn);
        this.searchBackground = (ImageView) hasViews.internalFindViewById(R.id.search_bg);
        this.resultsRecycler = (RecyclerView) hasViews.internalFindViewById(R.id.search_rv);
        // Must come after the lookups, since the listeners are attached to searchButton and
        // searchInput.
        setupListeners();
    }

    @Override
    public void openCover(final Presenter.ViewHolder itemViewHolder, final Cover item) {
        // Navigation and result display can be requested from the presenter's service callbacks,
        // so these overrides run the parent version on the UI thread with no added delay.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MobileSearchFragment.super.openCover(itemViewHolder, item);
            }
        }, 0);
    }

    @Override
    public void showResults(final List<Cover> covers) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MobileSearchFragment.super.showResults(covers);
            }
        }, 0);
    }

    @Override
    public void showMessage(final int message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MobileSearchFragment.super.showMessage(message);
            }
        }, 0);
    }

}
