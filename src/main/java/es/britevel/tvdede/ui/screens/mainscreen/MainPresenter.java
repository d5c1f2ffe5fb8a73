/*
 * Connects the main view to the media service. load requests all item lists plus the pending
 * episodes, and each cover list comes back through onResult to be shown in its row or reported as
 * an error. Toggling seen status sends a status update, and an enabled result triggers a full
 * reload.
 */
package es.britevel.tvdede.ui.screens.mainscreen;

import es.britevel.tvdede.App;
import es.britevel.tvdede.R;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Status;
import es.dorvaro.tvdede.data.remote.MediaService;
import es.britevel.tvdede.data.response.CoverListHolder;
import es.britevel.tvdede.data.response.StatusFlagHolder;

public class MainPresenter
    implements MediaService.ItemCallback, MediaService.StatusCallback,
        MainScreenContract.Presenter
{

    /**
     * Time of the last load in milliseconds. load runs whenever the clock has moved past it, so
     * two calls within the same millisecond make only one request.
     */
    private long lastLoad = 0;
    private MainScreenContract.View view;
    private MediaService repository;


    public MainPresenter(MainScreenContract.View view)
    {
        this.view = view;
        this.repository = App.getMediaService();
    }


    @Override
    public void load()
    {
        if ((System.currentTimeMillis() - lastLoad) > 0)
        {
            lastLoad = System.currentTimeMillis();
            repository.loadItems(this);
            repository.getEpisodesPending(this);
        }
    }

    @Override
    public void toggleSeen(Cover item)
    {
        // Any status other than SEEN, including NOTHING, becomes SEEN.
        if (Status.SEEN == item.getStatus()) repository.updateStatus(this, item, Status.NOTHING);
        else repository.updateStatus(this, item, Status.SEEN);
    }



    @Override
    public void onResult(StatusFlagHolder holder)
    {
        if (holder.isEnabled()) load();
        else view.showError(R.string.error_status);
    }

    @Override
    public void onResult(CoverListHolder holder)
    {
        // Only a null list counts as an error. An empty list still reaches the view, which then
        // shows its placeholder item.
        if (holder.getCovers() != null) view.showCovers(holder.getCovers(), holder.getType(),
                    holder.getStatus());
        else view.showError(R.string.error);
    }

}
