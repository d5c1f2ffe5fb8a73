/*
 * Extends SeriesRowsFragment so that views can be looked up by id and view-change listeners get
 * notified. It keeps the root view built by the parent between onCreateView and onDestroyView.
 * During onCreate it installs its own OnViewChangedNotifier, and notifies that notifier once the
 * view exists. The three display methods hand the parent's implementation to the main thread
 * through UiThreadExecutor, so callers on any thread can use them.
 */
package es.britevel.tvdede.ui.screens.seriesscreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Episode;
import es.britevel.tvdede.data.model.internal.Season;

import java.util.List;

/**
 * Fragment that runs the view updates of {@link SeriesRowsFragment} on the UI thread.
 */

public final class SerieFragment_
    extends SeriesRowsFragment
    implements org.androidannotations.api.view.HasViews
{

    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Anything tied to the current notifier during creation attaches to this instance's
        // notifier; the previous notifier is restored afterwards, so other instances keep theirs.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because rootView is set only
        // between those two calls.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference lets the destroyed view hierarchy be released and makes later
        // lookups return null.
        rootView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after the parent has finished onViewCreated, so listeners see the created
        // view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void showSeasons(final List<Season> seasons) {
        // Queued to the main thread with an empty id and zero delay; the parent method runs there
        // with the captured list.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SerieFragment_.super.showSeasons(seasons);
            }

        }
, 0);
    }

    @Override
    public void openEpisode(final Cover serie, final Episode episode) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SerieFragment_.super.openEpisode(serie, episode);
            }

        }
, 0);
    }

    @Override
    public void showError(final int messageId) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SerieFragment_.super.showError(messageId);
            }

        }
, 0);
    }

}
