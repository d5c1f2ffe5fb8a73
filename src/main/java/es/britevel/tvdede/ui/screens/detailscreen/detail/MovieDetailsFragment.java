/*
 * Subclass of MovieDetailsFragmentBase that adds AndroidAnnotations view binding and runs the view
 * methods on the UI thread. During onCreate it installs its own OnViewChangedNotifier so that
 * listeners registered by the base class go to it, and it fires that notifier once the view has
 * been created. It keeps the inflated root so that internalFindViewById can look up children, and
 * clears it when the view is destroyed. The overridden display methods post their work to the UI
 * thread, so a presenter may call them from any thread.
 */
package es.britevel.tvdede.ui.screens.detailscreen.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.britevel.tvdede.data.model.internal.Cover;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MovieDetailsFragment extends MovieDetailsFragmentBase implements org.androidannotations.api.view.HasViews {
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate so that only registrations made
        // during this fragment's creation go into injector.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.injector);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View v = this.view;
        return v == null ? null : (T) v.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = super.onCreateView(inflater, container, savedInstanceState);
        return this.view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.view = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are notified only after the base class has handled the view, so their lookups
        // find the inflated children.
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void showCover(final Cover cover) {
        // UiThreadExecutor runs the task with an empty id and no delay; if called on the UI thread
        // it can run right away, otherwise it is posted to the main looper.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MovieDetailsFragment.super.showCover(cover);
            }
        }, 0L);
    }

    @Override
    public void loadPoster(final String url) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MovieDetailsFragment.super.loadPoster(url);
            }
        }, 0L);
    }

    @Override
    public void showLoading() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MovieDetailsFragment.super.showLoading();
            }
        }, 0L);
    }

    @Override
    public void hideLoading() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MovieDetailsFragment.super.hideLoading();
            }
        }, 0L);
    }

    @Override
    public void showMessage(final int message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MovieDetailsFragment.super.showMessage(message);
            }
        }, 0L);
    }

    private void restoreState(Bundle savedInstanceState) {
    }
}
