package es.britevel.tvdede.ui.screens.detailscreen.detail;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import androidx.leanback.app.h;
import androidx.leanback.widget.a_2;
import androidx.leanback.widget.ap;
import androidx.leanback.widget.aq;
import androidx.leanback.widget.bx;
import androidx.leanback.widget.c;
import androidx.leanback.widget.i;
import androidx.leanback.widget.j;
import androidx.leanback.widget.k;
import androidx.leanback.widget.v;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import es.britevel.tvdede.R;
import es.britevel.tvdede.util.LinksLoader;
import es.britevel.tvdede.util.PaletteExtractor;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.DetailAction;
import es.britevel.tvdede.data.model.internal.Episode;
import es.britevel.tvdede.data.model.internal.PaletteColors;
import es.britevel.tvdede.data.model.internal.Type;
import es.britevel.tvdede.ui.Navigator;
import es.britevel.tvdede.ui.presenters.DetailsDescriptionPresenter;
import es.britevel.tvdede.ui.presenter.DetailsRowPresenter;

public class MovieDetailsFragmentBase extends h implements androidx.j.a.b_2.c,
        LinksLoader.CoverListener, MovieDetailsContract.View{
    public static String posterTransitionName = "poster_transition";
    private MovieDetailsContract.Presenter presenter;
    private DetailsRowPresenter detailsPresenter;
    private k detailsRow;
    private MovieDetailsActivity activity;
    private LinksLoader helper;
    private c rowsAdapter;



    public static MovieDetailsFragment newInstance(Cover cover) {
        MovieDetailsFragment fragment = new MovieDetailsFragment();
        fragment.setPresenter(new MovieDetailsPresenter(cover));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (MovieDetailsActivity) getActivity();

        initHelper();

        setupRows();
        setupDetailsRow();
        if (savedInstanceState != null) {
            Cover cover = (Cover) savedInstanceState.getSerializable("cover_extra");

            if (cover == null) {
                getActivity().finish();
                Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }

            presenter = new MovieDetailsPresenter(cover);
        }

        presenter.attachView(this);
    }

    @Override
    public void onImageFailed() {

    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadDetails();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("cover_extra", presenter.getCover());
    }

    private void initHelper() {
        try {
            helper = new LinksLoader(getActivity(), this);
        } catch (Exception ex) {
        }
    }

    private void setupRows() {
        detailsPresenter = new DetailsRowPresenter(new DetailsDescriptionPresenter(),
                new j());

        v helper = new v();
        helper.a(getActivity(), posterTransitionName);
        detailsPresenter.a(helper);
        detailsPresenter.a(false);
        detailsPresenter.a(a -> onActionClicked(a));

        i presenterSelector = new i();
        presenterSelector.a(k.class, detailsPresenter);
        presenterSelector.a(ap.class, new aq());
        rowsAdapter = new c(presenterSelector);
        a(rowsAdapter);
    }

    private void onActionClicked(a_2 action) {
        presenter.onActionSelected((int)action.a());
    }

    @Override
    public void showCover(final Cover cover) {
        if (cover != null) {
            if (cover.getBackgroundUrl() == null || cover.getBackgroundUrl().isEmpty()) {
                loadMediaUrl(cover.getPosterUrl());
            } else {
                loadMediaUrl(cover.getBackgroundUrl());
            }

            loadPoster(cover.getPosterUrl());

            bindActions(cover);

            bx actionAdapter = new bx();
            if (Type.FILM == cover.getType()) {
                actionAdapter.a(DetailAction.FILM.getId(),
                        new a_2(DetailAction.FILM.getId(), getString(R.string.detail_show_links),
                        null,null));
            } else {
                actionAdapter.a(DetailAction.SERIE.getId(),
                        new a_2(DetailAction.SERIE.getId(), getString(R.string.detail_show_seasons),
                        null,null));
                actionAdapter.a(DetailAction.RANDOM_CHAPTER.getId(),
                        new a_2(DetailAction.RANDOM_CHAPTER.getId(),
                        getString(R.string.detail_random_chapter),
                        null,null));
                actionAdapter.a(DetailAction.FOLLOW.getId(),
                        new a_2(DetailAction.FOLLOW.getId(), getString(R.string.detail_status_follow),
                        null,null));
            }
            actionAdapter.a(DetailAction.PENDING.getId(),
                        new a_2(DetailAction.PENDING.getId(), getString(R.string.detail_status_pending),
                    null,null));
            actionAdapter.a(DetailAction.SEEN.getId(),
                        new a_2(DetailAction.SEEN.getId(), getString(R.string.detail_status_seen),
                        null,null));
            actionAdapter.a(DetailAction.FAVORITE.getId(),
                        new a_2(DetailAction.FAVORITE.getId(), getString(R.string.detail_status_favorite),
                        null,null));
            actionAdapter.a(DetailAction.NOTHING.getId(),
                        new a_2(DetailAction.NOTHING.getId(), getString(R.string.detail_status_nothing),
                        null,null));

            detailsRow.a(actionAdapter);
        }
    }

    public void loadMediaUrl(String url) {
        helper.loadImage(url);
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        applyPalette(bitmap);
    }

    public void loadPoster(String url) {
        Picasso.with(getActivity()).load(url).into(new MovieDetailsFragmentBase.PosterTarget());
    }

    public class PosterTarget implements Target {
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            detailsRow.a(new BitmapDrawable(getResources(), bitmap));
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            Drawable backgroundDrawable = activity.getDrawable(R.drawable.background);
            detailsRow.a(backgroundDrawable);
        }
    }

    private void applyPalette(Bitmap bitmap) {
        androidx.j.a.b_2.a(bitmap).a(this);
    }

    @Override
    public void a(androidx.j.a.b_2 palette) {
        PaletteColors paletteColors = PaletteExtractor.extractColors(palette);

        detailsPresenter.b(paletteColors.getStatusBarColor());
        detailsPresenter.a(paletteColors.getToolbarBackgroundColor());

        presenter.onPaletteReady(paletteColors);
    }

    private void bindActions(Cover cover) {
        detailsRow.a(cover);
        int index = rowsAdapter.a(detailsRow);
        rowsAdapter.a(index, 1);
    }

    public void setPresenter(MovieDetailsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        activity.showProgress();
    }

    @Override
    public void hideLoading() {
        activity.hideProgress();
    }

    @Override
    public void showMessage(int message) {
        Toast.makeText(getActivity(),getResources().getString(message), Toast.LENGTH_LONG).show();
    }

    @Override
    public void openLinks(Cover cover) {
        Navigator.openLink(getActivity(), cover, null, null);
    }

    @Override
    public void openSeasons(Cover cover) {
        Navigator.openSerie(getActivity(), cover);
    }

    @Override
    public void openEpisode(Cover cover, Episode episode) {
        Navigator.openLink(getActivity(), cover, episode.getId(), episode.getName());
    }

    private void setupDetailsRow() {
        detailsRow = new k(new Cover());
        rowsAdapter.b(detailsRow);
    }
}
