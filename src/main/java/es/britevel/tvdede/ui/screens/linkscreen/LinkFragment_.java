package es.britevel.tvdede.ui.screens.linkscreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Link;

import java.util.List;

public final class LinkFragment_ extends LinkFragment
    implements org.a.a.b.a_2
{

    private View rootView;
    private final org.a.a.b.c viewHelper = new org.a.a.b.c();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        org.a.a.b.c previousViewHelper = org.a.a.b.c.a(viewHelper);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.a.b.c.a(previousViewHelper);
    }

    @Override
    public <T extends View> T c(int id)
    {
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
        rootView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        viewHelper.a(this);
    }

    @Override
    public void showLinks(final List<Link> links)
    {
        org.a.a.b_2.a("", new Runnable() {

            @Override
            public void run()
            {
                LinkFragment_.super.showLinks(links);
            }
        }, 0L);
    }

    @Override
    public void showTitle(final String title)
    {
        org.a.a.b_2.a("", new Runnable() {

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
        org.a.a.b_2.a("", new Runnable() {

            @Override
            public void run()
            {
                LinkFragment_.super.openPlayer(cover, season, episode);
            }
        }, 0L);
    }

    @Override
    public void loadLinks(final String url)
    {
        org.a.a.b_2.a("", new Runnable() {

            @Override
            public void run()
            {
                LinkFragment_.super.loadLinks(url);
            }
        }, 0L);
    }

    @Override
    public void showProgress()
    {
        org.a.a.b_2.a("", new Runnable() {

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
        org.a.a.b_2.a("", new Runnable() {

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
        org.a.a.b_2.a("", new Runnable() {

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
        org.a.a.b_2.a("", new Runnable() {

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
