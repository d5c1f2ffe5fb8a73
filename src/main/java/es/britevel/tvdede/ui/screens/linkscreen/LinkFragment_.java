/*
 * Extends the link fragment with view tracking and main-thread dispatch. Each LinkContractView
 * callback except showRewardedAd is wrapped in a Runnable handed to UiThreadExecutor with zero
 * delay. The presenter can therefore call the view from any thread while the real work runs on the
 * main thread. rootView is held between onCreateView and onDestroyView to serve view lookups, and
 * the notifier is installed during onCreate and fired in onViewCreated.
 */
package es.britevel.tvdede.ui.screens.linkscreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Link;

import java.util.List;

public final class LinkFragment_ extends LinkFragment
    implements org.androidannotations.api.view.HasViews
{

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Same notifier swap as onCreate in the activity: registrations made during super.onCreate
        // go to this fragment's helper, and the previous notifier is restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null when no view exists, so lookups before creation or after destruction yield
        // null rather than throwing.
        return rootView != null ? rootView.findViewById(id) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cleared after the view is destroyed so later lookups return null.
        rootView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the view exists, so listeners can find views through
        // internalFindViewById.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void showLinks(final List<Link> links)
    {
        // The Runnable is handed to the main thread with zero delay, so the row adapters are
        // changed only there.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                // The qualified super call runs LinkFragment's version directly; calling showLinks
                // here would re-enter this override and post again without end.
                LinkFragment_.super.showLinks(links);
            }
        }, 0L);
    }

    @Override
    public void showTitle(final String title)
    {
        // Same main-thread handoff for title and header colours.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                LinkFragment_.super.showTitle(title);
            }

        }
, 0L);
    }

    @Override
    public void openPlayer(final Cover cover, final Integer season, final Integer episode)
    {
        // The navigation call is moved to the main thread as well.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                LinkFragment_.super.openPlayer(cover, season, episode);
            }
        }, 0L);
    }

    @Override
    public void loadBackground(final String url)
    {
        // Starting the background load also goes through the main thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                LinkFragment_.super.loadBackground(url);
            }
        }, 0L);
    }

    @Override
    public void showProgress()
    {
        // BaseActivity's progress methods are always reached from the main thread through these
        // wrappers.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                LinkFragment_.super.showProgress();
            }
        }, 0L);
    }

    @Override
    public void hideProgress()
    {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                LinkFragment_.super.hideProgress();
            }
        }, 0L);
    }

    @Override
    public void finishScreen()
    {
        // Finishing the activity is posted like the other calls, so it runs after UI work posted
        // before it.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                LinkFragment_.super.finishScreen();
            }
        }, 0L);
    }

    @Override
    public void showMessage(final int message)
    {
        // Toasts are shown from the main thread through this wrapper.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                LinkFragment_.super.showMessage(message);
            }
        }, 0L);
    }

    private void init(Bundle savedInstanceState)
    {
    }
}
