/*
 * Adds view lookup through the AndroidAnnotations HasViews interface to SearchLeanbackFragment,
 * and moves navigation, searching and result display onto the UI thread. The leanback parent
 * inflates its own layout, so onCreateView only records the returned root for
 * internalFindViewById. onCreate installs this fragment's notifier around super.onCreate, and
 * onViewCreated fires it after the parent has set up the view.
 */
package es.britevel.tvdede.ui.screens.searchscreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import es.britevel.tvdede.data.model.internal.Cover;

import java.util.List;

public final class TvSearchFragment extends SearchLeanbackFragment
    implements org.androidannotations.api.view.HasViews
{

    private View contentView_;

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While super.onCreate runs, this fragment's notifier is the current one; the previous
        // notifier is restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the span between onCreateView and onDestroyView, so lookups then return
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No fallback layout is inflated, because the leanback SearchFragment parent supplies the
        // view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's view setup so that the view exists for any lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void openCover(final Presenter.ViewHolder itemViewHolder, final Cover item) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TvSearchFragment.super.openCover(itemViewHolder, item);
            }
        }, 0);
    }

    @Override
    public void performSearch(final String query) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TvSearchFragment.super.performSearch(query);
            }
        }, 0);
    }

    @Override
    public void showResults(final List<Cover> results) {
        // Results may come from the service callback, and the row adapter is changed only on the
        // UI thread; messages are handled the same way below.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TvSearchFragment.super.showResults(results);
            }
        }, 0);
    }

    @Override
    public void showMessage(final int message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TvSearchFragment.super.showMessage(message);
            }
        }, 0);
    }

}
