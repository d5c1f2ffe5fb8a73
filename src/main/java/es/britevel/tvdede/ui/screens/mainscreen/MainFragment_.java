/*
 * Extends MainBrowseFragment so that showCovers, loadBackground, openDetails and showError each
 * wrap the parent call in a Runnable handed to UiThreadExecutor with zero delay, so the parent's
 * UI work runs on the UI thread. It keeps the root view from onCreateView until onDestroyView so
 * internalFindViewById can look up views. It also announces view creation to listeners through its
 * own OnViewChangedNotifier.
 */
package es.britevel.tvdede.ui.screens.mainscreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Status;
import es.britevel.tvdede.data.model.internal.Type;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.List;

public final class MainFragment_
    extends MainBrowseFragment
    implements HasViews
{

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the span of super.onCreate and the previous one is
        // restored afterwards, so anything registered during creation attaches to this fragment's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so lookups return null
        // instead of throwing.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies after super.onViewCreated so the view hierarchy is complete when listeners run.
        viewChangedNotifier.notifyViewChanged(this);
    }

    private void injectExtras_(Bundle extras) {
    }

    @Override
    public void showCovers(final List<Cover> covers, final Type type, final Status status) {
        // The arguments are final so the Runnable can capture them. The parent's showCovers later
        // runs with the same list, type and status.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainFragment_.super.showCovers(covers, type, status);
            }

        }
        , 0);
    }

    @Override
    protected void loadBackground(final String url) {
        // loadBackground is also reached from onResume and from the focus listener, so those calls
        // go through the same UI-thread hand-off.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainFragment_.super.loadBackground(url);
            }

        }
        , 0);
    }

    @Override
    public void openDetails(final Presenter.ViewHolder itemViewHolder, final Cover item) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainFragment_.super.openDetails(itemViewHolder, item);
            }

        }
        , 0);
    }

    @Override
    public void showError(final int error) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainFragment_.super.showError(error);
            }

        }
        , 0);
    }

}
