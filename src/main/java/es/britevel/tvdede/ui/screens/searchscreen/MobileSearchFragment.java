package es.britevel.tvdede.ui.screens.searchscreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.leanback.widget.bg;
import androidx.recyclerview.widget.RecyclerView;

import es.britevel.tvdede.R;
import es.britevel.tvdede.data.model.internal.Cover;

import java.util.List;

public final class MobileSearchFragment extends SearchGridFragment implements org.a.a.b.a_2, org.a.a.b.b_2 {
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
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_fragment_mobile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        this.searchInput = null;
        this.searchButton = null;
        this.searchBackground = null;
        this.resultsRecycler = null;
    }

    private void init_(Bundle savedInstanceState) {
        org.a.a.b.c.a((org.a.a.b.b_2) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.a((org.a.a.b.a_2) this);
    }

    @Override
    public void a(org.a.a.b.a_2 hasViews) {
        this.searchInput = (EditText) hasViews.c(R.id.search_et);
        this.searchButton = (ImageView) hasViews.c(R.id.search_btn);
        this.searchBackground = (ImageView) hasViews.c(R.id.search_bg);
        this.resultsRecycler = (RecyclerView) hasViews.c(R.id.search_rv);
        setupListeners();
    }

    @Override
    public void openCover(final bg.a_2 itemViewHolder, final Cover item) {
        org.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                MobileSearchFragment.super.openCover(itemViewHolder, item);
            }
        }, 0);
    }

    @Override
    public void showResults(final List<Cover> covers) {
        org.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                MobileSearchFragment.super.showResults(covers);
            }
        }, 0);
    }

    @Override
    public void showMessage(final int message) {
        org.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                MobileSearchFragment.super.showMessage(message);
            }
        }, 0);
    }

}
