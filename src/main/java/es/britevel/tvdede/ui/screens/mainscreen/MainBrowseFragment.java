/*
 * Builds the main browse screen as a fixed set of card rows keyed by integer ids and fills them as
 * cover lists arrive. onActivityCreated creates the presenter, the links loader and the rows in
 * that order, and onResume asks the presenter to load. Each list the presenter delivers through
 * showCovers is routed by rowIndex to the CardRow with the same key. The rows map is the state
 * shared by buildRows, showCovers and rowIndex, so a key must agree in all three. Clicks open
 * details, settings or the donate screen, long presses toggle seen status, and focusing a cover
 * loads its background.
 */
package es.britevel.tvdede.ui.screens.mainscreen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.OnItemViewSelectedListener;

import es.britevel.tvdede.App;
import es.britevel.tvdede.R;
import es.britevel.tvdede.loader.LinksLoader;
import es.britevel.tvdede.data.model.internal.CardRow;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Platform;
import es.britevel.tvdede.data.model.internal.Status;
import es.britevel.tvdede.data.model.internal.Type;
import es.britevel.tvdede.data.session.UserPreferences;
import es.britevel.tvdede.ui.Navigator;
import es.britevel.tvdede.ui.presenter.CardPresenter;
import es.britevel.tvdede.ui.screens.dialogvipscreen.DialogVipActivity_;
import es.britevel.tvdede.ui.screens.donatescreen.DonateActivity;
import es.britevel.tvdede.ui.screens.searchscreen.SearchActivity;

import java.util.LinkedHashMap;
import java.util.List;

public class MainBrowseFragment
    extends  BrowseFragment
    implements LinksLoader.CoverListener, CardPresenter.ActionListener,
        MainScreenContract.View
{
    /**
     * Created in onActivityCreated, which runs before onResume and before any selection, so
     * loadBackground always finds it set.
     */
    private LinksLoader linksLoader;

    /**
     * Rows by id in insertion order. Each entry's key is also its CardRow id, its header id and
     * the value rowIndex returns for its type and status. Which keys exist depends on the
     * platform, so a lookup may return null.
     */
    LinkedHashMap<Integer, CardRow> rows;

    private MainScreenContract.Presenter presenter;

    /**
     * URL handed to the links loader on every resume.
     */
    private String backgroundUrl = "";


    // Startup ----------------------------------------------------------------
    // ------------------------------------------------------------------------

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        Log.i("MainFragment", "onCreate");
        super.onActivityCreated(savedInstanceState);

        // The presenter must exist before onResume calls load. The cast requires the host activity
        // to be a MainActivity.
        presenter = new MainPresenter(this);
        ((MainActivity) getActivity()).setMainFragment(this);

        createLinksLoader();
        setupTitleAndColors();
        buildRows();
        setupListeners();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        loadBackground(backgroundUrl);
        // Each resume requests fresh lists, and they refill the existing rows in place through
        // showCovers.
        presenter.load();
    }


    // Content ----------------------------------------------------------------
    // ------------------------------------------------------------------------

    private void buildRows()
    {
        // Insertion order, not key order, sets the order on screen. On TVDEDE or XDEDE the rows
        // appear as keys 0, 2, 1, 3, 4, 5, 6, 8, 7, 9, 10, 11. On ULTRADEDE keys 0, 5 and 6 are
        // left out, and on any other platform 2 and 8 are left out as well. Every row shares one
        // CardPresenter whose listener is this fragment.
        rows = new LinkedHashMap<>();
        CardPresenter cardPresenter = new CardPresenter(this);
        Platform provider = App.getPlatform();
        if (provider==Platform.TVDEDE || provider==Platform.XDEDE) rows.put(0, new CardRow(0, new ArrayObjectAdapter(cardPresenter), getResources().getString(
            R.string.films_last)));
        if (provider==Platform.TVDEDE || provider==Platform.XDEDE || provider==Platform.ULTRADEDE) rows.put(2, new CardRow(2, new ArrayObjectAdapter(cardPresenter), getResources().getString(
                R.string.films_all)));

        rows.put(1, new CardRow(1, new ArrayObjectAdapter(cardPresenter), getResources().getString(R.string.films_top)));

        rows.put(3, new CardRow(3, new ArrayObjectAdapter(cardPresenter), getResources().getString(R.string.films_pending)));

        rows.put(4, new CardRow(4, new ArrayObjectAdapter(cardPresenter), getResources().getString(
                R.string.films_fav)));

        if (provider==Platform.TVDEDE || provider==Platform.XDEDE) rows.put(5, new CardRow(5, new ArrayObjectAdapter(cardPresenter), getResources().getString(
            R.string.episodes_pending)));
        if (provider==Platform.TVDEDE || provider==Platform.XDEDE) rows.put(6, new CardRow(6, new ArrayObjectAdapter(cardPresenter), getResources().getString(
            R.string.series_last)));
        if (provider==Platform.TVDEDE || provider==Platform.XDEDE|| provider==Platform.ULTRADEDE) rows.put(8, new CardRow(8, new ArrayObjectAdapter(cardPresenter), getResources().getString(
                R.string.series_all)));
        rows.put(7, new CardRow(7, new ArrayObjectAdapter(cardPresenter), getResources().getString(R.string.series_top)));
        rows.put(9, new CardRow(9, new ArrayObjectAdapter(cardPresenter), getResources().getString(R.string.series_follow)));
        rows.put(10, new CardRow(10, new ArrayObjectAdapter(cardPresenter), getResources().getString(
            R.string.series_pending)));

        rows.put(11, new CardRow(11, new ArrayObjectAdapter(cardPresenter), getResources().getString(
                R.string.series_fav)));

        ArrayObjectAdapter mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        // Each CardRow adapter is handed to its ListRow itself, so later edits in showCovers
        // appear on screen without rebuilding the rows.
        for(Integer key : rows.keySet())
        {
            CardRow row = rows.get(key);
            HeaderItem headerItem = new HeaderItem(row.getId(), row.getTitle());
            mRowsAdapter.add(new ListRow(headerItem, row.getAdapter()));
        }

        // The settings row holds the Integer 1 as its only item, and onItemClick treats 1 as
        // opening settings.
        HeaderItem settingsHeader = new HeaderItem(getResources().getString(
            R.string.settings));
        ArrayObjectAdapter settingsRowAdapter = new ArrayObjectAdapter(cardPresenter);
        settingsRowAdapter.add(1);
        mRowsAdapter.add(new ListRow(settingsHeader, settingsRowAdapter));


        // Non-VIP users get a row holding the Integer 2, which onItemClick maps to the donate
        // screen. The VIP dialog is started every time the rows are built.
        if (!UserPreferences.getUser().isVip())
        {
            HeaderItem supportHeader = new HeaderItem(getResources().getString(
                    R.string.vip));
            ArrayObjectAdapter supportRowAdapter = new ArrayObjectAdapter(cardPresenter);
            supportRowAdapter.add(2);
            mRowsAdapter.add(new ListRow(supportHeader, supportRowAdapter));

            DialogVipActivity_.intentBuilder(getActivity()).start();
        }

        setAdapter(mRowsAdapter);
    }

    @Override
    public void showCovers(List<Cover> covers, Type type, Status status)
    {
        // A type and status that rowIndex does not map fall back to key 0. When that row is absent
        // on the current platform, rows.get returns null and the list is dropped.
        int index = rowIndex(type, status, 0);
        CardRow row = rows.get(index);
        if (row!=null)
        {
            // The page counter advances once per delivered list, whether or not the list has
            // covers.
            int page = row.getPage();
            page++;
            row.setPage(page);
            if (covers!=null && !covers.isEmpty())
            {
                // Covers are written position by position. An existing slot is replaced, and when
                // i is past the end the adapter's get throws IndexOutOfBoundsException, so the
                // catch appends the cover instead. A cover without a background image is skipped
                // but still uses up its index i.
                for (int i = 0; i < covers.size(); i++)
                {
                    Cover cover = covers.get(i);
                    if (cover.getBackgroundImage() != null)
                    {
                        try
                        {
                            if (row.getAdapter().get(i)!=null) row.getAdapter().replace(i, cover);
                        }
                        catch (Exception e)
                        {
                            row.getAdapter().add(cover);
                        }
                    }
                }
                while (row.getAdapter().size()>covers.size()) row.getAdapter().remove(row.getAdapter().get(row.getAdapter().size()-1));
            }
            else
            {
                // A null or empty list leaves a single Integer 0 in the row. onItemClick ignores 0
                // because only 1 and 2 trigger actions.
                row.getAdapter().clear();
                try
                {
                    row.getAdapter().add(0);
                }
                catch (Exception ignored) {}
            }
        }
    }

    /**
     * Maps a type and status to the row key used in buildRows. When no case matches, the passed
     * result comes back unchanged, for example for an EPISODE with any status but PENDING or a
     * FILM with FOLLOWING. For example, SERIE with PENDING gives 10. A null status with FILM or
     * SERIE makes the switch throw NullPointerException.
     */
    private int rowIndex(Type type, Status status, int result)
    {
        if (Type.FILM == type)
        {
            switch (status)
            {
                case LAST:
                    result = 0;
                    break;
                case TOP:
                    result = 1;
                    break;
                case ALL:
                    result = 2;
                    break;
                case PENDING:
                    result = 3;
                    break;
                case FAVORITE:
                    result = 4;
                    break;
            }
        }
        else
        {
            if (Type.SERIE == type)
            {
                switch (status)
                {
                    case LAST:
                        result = 6;
                        break;
                    case TOP:
                        result = 7;
                        break;
                    case ALL:
                        result = 8;
                        break;
                    case PENDING:
                        result = 10;
                        break;
                    case FAVORITE:
                        result = 11;
                        break;
                    case FOLLOWING:
                        result = 9;
                        break;
                }
            }
            else
            {
                if (Type.EPISODE == type)
                {
                    if (Status.PENDING == status)
                    {
                        result = 5;
                    }
                }
            }
        }

        return result;
    }


    // Adapters and listeners -------------------------------------------------
    // ------------------------------------------------------------------------

    private void setupTitleAndColors()
    {
        setTitle(getResources().getString(R.string.welcome));
        // Shows the side list of row titles, and back from the rows returns focus to that list.
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);
        setBrandColor(getResources().getColor(R.color.primary_color));
        setSearchAffordanceColor(getResources().getColor(R.color.accent_color));
    }

    private void setupListeners()
    {
        setOnSearchClickedListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(getActivity(), SearchActivity.class);
                startActivity(i);
            }
        });

        // Despite its name, this listener reacts to focus changes. Clicks arrive through
        // CardPresenter's ActionListener in onItemClick.
        setOnItemViewSelectedListener(new MainBrowseFragment.ItemClickListener());
    }


    // Controller -------------------------------------------------------------
    // ------------------------------------------------------------------------

    private void createLinksLoader()
    {
        linksLoader = new LinksLoader(getActivity(), this);
    }

    /**
     * Protected so MainFragment_ can override it. The URL goes to the loader built in
     * createLinksLoader.
     */
    protected void loadBackground(String url)
    {
        linksLoader.load(url);
    }


    // Links callback ---------------------------------------------------------
    // ------------------------------------------------------------------------

    @Override
    public void onBitmapLoaded(Bitmap bigCover)
    {
    }

    @Override
    public void onBitmapFailed()
    {
    }


    // Events -----------------------------------------------------------------
    // ------------------------------------------------------------------------

    private final class ItemClickListener implements OnItemViewSelectedListener
    {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder,
                                  Object item,
                                  RowPresenter.ViewHolder rowViewHolder,
                                  Row row)
        {
            // Only Cover items carry a background image, so focusing the settings or VIP items
            // leaves the background as it is.
            if (item instanceof Cover)
            {
                String url = ((Cover) item).getBackgroundImage();
                loadBackground(url);
            }
        }
    }

    @Override
    public void onItemClick(Presenter.ViewHolder itemViewHolder, Object item)
    {
        // Items are either Cover cards or the Integer markers placed by buildRows and showCovers.
        // 1 opens settings, 2 opens the donate screen, and 0 or any other value does nothing.
        if (item instanceof Cover)
        {
            Cover cover = (Cover) item;
            openDetails(itemViewHolder, cover);
        }
        else if (item instanceof Integer)
        {
            Integer action = (Integer) item;
            if (action==1) Navigator.openSettings(getActivity());
            else if (action == 2) getActivity().startActivity(new Intent(getActivity(), DonateActivity.class));
        }
    }

    @Override
    public void onItemLongClick(Object item)
    {
        // A long press flips the cover between SEEN and NOTHING through the presenter, which
        // reloads every row once the update is reported enabled.
        if (item instanceof Cover)
        {
            Cover cover = (Cover) item;
            presenter.toggleSeen(cover);
        }
    }

    /**
     * The view holder is passed on to Navigator with the cover. MainFragment_ overrides this
     * method to run it through UiThreadExecutor.
     */
    public void openDetails(Presenter.ViewHolder itemViewHolder, Cover item)
    {
        Navigator.openMovieDetails(getActivity(), itemViewHolder, item);
    }


    // Util -------------------------------------------------------------------
    // ------------------------------------------------------------------------

    @Override
    public void showError(int error)
    {
        // error is a string resource id, such as the ones MainPresenter passes. An id that is not
        // a string resource makes getString throw Resources.NotFoundException.
        Toast.makeText(getActivity(), getResources().getString(error), Toast.LENGTH_LONG).show();
    }
}
