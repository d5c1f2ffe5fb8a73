package es.britevel.tvdede.ui.screens.detailscreen.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.britevel.tvdede.data.model.internal.Cover;

import org.a.a.b.c;

public final class MovieDetailsFragment extends MovieDetailsFragmentBase implements org.a.a.b.a_2 {
    private final c injector = new c();

    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c previous = c.a(this.injector);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        c.a(previous);
    }

    @Override
    public <T extends View> T c(int id) {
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
        this.injector.a(this);
    }

    @Override
    public void showCover(final Cover cover) {
        org.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                MovieDetailsFragment.super.showCover(cover);
            }
        }, 0L);
    }

    @Override
    public void loadPoster(final String url) {
        org.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                MovieDetailsFragment.super.loadPoster(url);
            }
        }, 0L);
    }

    @Override
    public void showLoading() {
        org.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                MovieDetailsFragment.super.showLoading();
            }
        }, 0L);
    }

    @Override
    public void hideLoading() {
        org.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                MovieDetailsFragment.super.hideLoading();
            }
        }, 0L);
    }

    @Override
    public void showMessage(final int message) {
        org.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                MovieDetailsFragment.super.showMessage(message);
            }
        }, 0L);
    }

    private void restoreState(Bundle savedInstanceState) {
    }
}
