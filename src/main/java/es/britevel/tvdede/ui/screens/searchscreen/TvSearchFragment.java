package es.britevel.tvdede.ui.screens.searchscreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.bg;

import es.britevel.tvdede.data.model.internal.Cover;

import java.util.List;

public final class TvSearchFragment extends SearchLeanbackFragment
    implements org.a.a.b.a_2
{

    private View contentView_;

    private final org.a.a.b.c onViewChangedNotifier_ = new org.a.a.b.c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.a.a.b.c previousNotifier = org.a.a.b.c.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.a.b.c.a(previousNotifier);
    }

    @Override
    public <T extends View> T c(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        var v = super.onCreateView(inflater, container, savedInstanceState);
        contentView_ = v;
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
        onViewChangedNotifier_.a(this);
    }

    @Override
    public void openCover(final bg.a_2 itemViewHolder, final Cover item) {
        org.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                TvSearchFragment.super.openCover(itemViewHolder, item);
            }
        }, 0);
    }

    @Override
    public void performSearch(final String query) {
        org.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                TvSearchFragment.super.performSearch(query);
            }
        }, 0);
    }

    @Override
    public void showResults(final List<Cover> results) {
        org.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                TvSearchFragment.super.showResults(results);
            }
        }, 0);
    }

    @Override
    public void showMessage(final int message) {
        org.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                TvSearchFragment.super.showMessage(message);
            }
        }, 0);
    }

}
