/*
 * Shows a leanback details screen for one Cover: a full-width overview row with poster,
 * description and action buttons, coloured from a palette taken from the background image.
 * onCreate builds the rows adapter and the single DetailsOverviewRow, then attaches a
 * MovieDetailsContract presenter that calls showCover whenever the cover changes. onResume asks
 * the presenter to reload details. showCover loads the background through LinksLoader and the
 * poster through Picasso, rebinds the row and rebuilds the actions for the cover's type. Action
 * clicks, palette results and saved state go back to the presenter, which answers with navigation,
 * messages and progress calls.
 */
package es.britevel.tvdede.ui.screens.detailscreen.detail;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import androidx.leanback.app.DetailsFragment;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.SparseArrayObjectAdapter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewLogoPresenter;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import es.britevel.tvdede.R;
import es.britevel.tvdede.loader.LinksLoader;
import es.britevel.tvdede.util.PaletteExtractor;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.DetailAction;
import es.britevel.tvdede.data.model.internal.Episode;
import es.britevel.tvdede.data.model.internal.PaletteColors;
import es.britevel.tvdede.data.model.internal.Type;
import es.britevel.tvdede.ui.Navigator;
import es.britevel.tvdede.ui.presenter.DetailsDescriptionPresenter;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.palette.graphics.Palette;

public class MovieDetailsFragmentBase extends DetailsFragment implements Palette.PaletteAsyncListener,
        LinksLoader.CoverListener, MovieDetailsContract.View{
    /**
     * Shared-element name used for the poster's enter transition into this screen.
     */
    public static String posterTransitionName = "poster_transition";
    private MovieDetailsContract.Presenter presenter;
    private FullWidthDetailsOverviewRowPresenter detailsPresenter;
    private DetailsOverviewRow detailsRow;
    private MovieDetailsActivity activity;
    private LinksLoader linksLoader;
    private ArrayObjectAdapter rowsAdapter;
    // Picasso holds its targets weakly, so the fragment keeps the poster's one
    private final PosterTarget posterTarget = new PosterTarget();



    /**
     * Creates a MovieDetailsFragment and gives it a presenter built around the cover; the
     * presenter is only attached later, in onCreate.
     */
    public static MovieDetailsFragment newInstance(Cover cover) {
        MovieDetailsFragment fragment = new MovieDetailsFragment();
        fragment.setPresenter(new MovieDetailsPresenter(cover));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: the loader, the rows adapter and the details row must all exist
        // before attachView, because the presenter calls showCover at once and showCover uses all
        // three.
        activity = (MovieDetailsActivity) getActivity();

        createLinksLoader();

        setupRows();
        setupDetailsRow();
        // After recreation the presenter from newInstance is not restored, so a new one is built
        // from the cover that onSaveInstanceState stored under "cover_extra".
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
    public void onBitmapFailed() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so details are fetched again each time the screen comes back to
        // the foreground.
        presenter.loadDetails();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter's current cover goes into the bundle, and onCreate reads it back under the
        // same key.
        outState.putSerializable("cover_extra", presenter.getCover());
    }

    private void createLinksLoader() {
        try {
            linksLoader = new LinksLoader(getActivity(), this);
        } catch (Exception ex) {
        }
    }

    private void setupRows() {
        // The description presenter fills the text area, the shared-element helper runs the poster
        // enter transition, and action clicks are routed to onActionClicked.
        detailsPresenter = new FullWidthDetailsOverviewRowPresenter(new DetailsDescriptionPresenter(),
                new DetailsOverviewLogoPresenter());

        FullWidthDetailsOverviewSharedElementHelper sharedElementHelper = new FullWidthDetailsOverviewSharedElementHelper();
        sharedElementHelper.setSharedElementEnterTransition(getActivity(), posterTransitionName);
        detailsPresenter.setListener(sharedElementHelper);
        detailsPresenter.setParticipatingEntranceTransition(false);
        detailsPresenter.setOnActionClickedListener(a -> onActionClicked(a));

        // The presenter is chosen by row class: the overview row uses detailsPresenter, and any
        // ListRow uses the standard list presenter.
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(DetailsOverviewRow.class, detailsPresenter);
        presenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());
        rowsAdapter = new ArrayObjectAdapter(presenterSelector);
        setAdapter(rowsAdapter);
    }

    private void onActionClicked(Action action) {
        // The action id is the DetailAction value the action was created with; the presenter's
        // switch decides what that id does.
        presenter.onActionSelected((int)action.getId());
    }

    @Override
    public void showCover(final Cover cover) {
        if (cover != null) {
            // Falls back to the cover image when the background URL is null or empty.
            if (cover.getBackgroundImage() == null || cover.getBackgroundImage().isEmpty()) {
                loadBackground(cover.getCoverImage());
            } else {
                loadBackground(cover.getBackgroundImage());
            }

            loadPoster(cover.getCoverImage());

            // The row is rebound on every call, so presenter updates such as a new title or
            // description show up in it.
            bindActions(cover);

            // A new adapter is built on each call, and SparseArrayObjectAdapter lists actions in
            // key order. Films get one links action; series get seasons, random chapter and
            // follow. Both then get pending, seen, favorite and nothing, so a film shows five
            // actions and a series seven.
            SparseArrayObjectAdapter actionAdapter = new SparseArrayObjectAdapter();
            if (Type.FILM == cover.getType()) {
                actionAdapter.set(DetailAction.FILM.getValue(),
                        new Action(DetailAction.FILM.getValue(), getString(R.string.detail_show_links),
                        null,null));
            } else {
                actionAdapter.set(DetailAction.SERIE.getValue(),
                        new Action(DetailAction.SERIE.getValue(), getString(R.string.detail_show_seasons),
                        null,null));
                actionAdapter.set(DetailAction.RANDOM_CHAPTER.getValue(),
                        new Action(DetailAction.RANDOM_CHAPTER.getValue(),
                        getString(R.string.detail_random_chapter),
                        null,null));
                actionAdapter.set(DetailAction.FOLLOW.getValue(),
                        new Action(DetailAction.FOLLOW.getValue(), getString(R.string.detail_status_follow),
                        null,null));
            }
            actionAdapter.set(DetailAction.PENDING.getValue(),
                        new Action(DetailAction.PENDING.getValue(), getString(R.string.detail_status_pending),
                    null,null));
            actionAdapter.set(DetailAction.SEEN.getValue(),
                        new Action(DetailAction.SEEN.getValue(), getString(R.string.detail_status_seen),
                        null,null));
            actionAdapter.set(DetailAction.FAVORITE.getValue(),
                        new Action(DetailAction.FAVORITE.getValue(), getString(R.string.detail_status_favorite),
                        null,null));
            actionAdapter.set(DetailAction.NOTHING.getValue(),
                        new Action(DetailAction.NOTHING.getValue(), getString(R.string.detail_status_nothing),
                        null,null));

            detailsRow.setActionsAdapter(actionAdapter);
        }
    }

    public void loadBackground(String url) {
        linksLoader.load(url);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        applyPalette(bitmap);
    }

    public void loadPoster(String url) {
        Picasso.with(getActivity()).load(url).into(posterTarget);
    }

    /**
     * Picasso callback for the poster: a loaded bitmap becomes the row image, and on failure the
     * app's background drawable is shown instead.
     */
    public class PosterTarget implements Target {
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            detailsRow.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            Drawable backgroundDrawable = activity.getDrawable(R.drawable.background);
            detailsRow.setImageDrawable(backgroundDrawable);
        }
    }

    private void applyPalette(Bitmap bitmap) {
        // generate works asynchronously and reports to onGenerated on this fragment.
        Palette.from(bitmap).generate(this);
    }

    @Override
    public void onGenerated(Palette palette) {
        // The status-bar colour tints the actions area and the toolbar colour tints the row
        // background; the presenter then stores the colours on the cover.
        PaletteColors paletteColors = PaletteExtractor.extractColors(palette);

        detailsPresenter.setActionsBackgroundColor(paletteColors.getStatusBarColor());
        detailsPresenter.setBackgroundColor(paletteColors.getToolbarBackgroundColor());

        presenter.onPaletteReady(paletteColors);
    }

    private void bindActions(Cover cover) {
        detailsRow.setItem(cover);
        // The details row is the only row ever added, so index is 0; notifying that single item
        // makes the presenter rebind it with the new Cover.
        int index = rowsAdapter.indexOf(detailsRow);
        rowsAdapter.notifyArrayItemRangeChanged(index, 1);
    }

    public void setPresenter(MovieDetailsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // Progress is drawn by the hosting MovieDetailsActivity, which onCreate stored in
        // activity.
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
        // Season and episode are passed as null here, unlike openEpisode, which passes the chosen
        // episode's indexes.
        Navigator.openLink(getActivity(), cover, null, null);
    }

    @Override
    public void openSeasons(Cover cover) {
        Navigator.openSerie(getActivity(), cover);
    }

    @Override
    public void openEpisode(Cover cover, Episode episode) {
        Navigator.openLink(getActivity(), cover, episode.getSeasonIndex(), episode.getEpisodeIndex());
    }

    private void setupDetailsRow() {
        // Starts with an empty Cover; bindActions puts the real one in once showCover runs.
        detailsRow = new DetailsOverviewRow(new Cover());
        rowsAdapter.add(detailsRow);
    }
}
