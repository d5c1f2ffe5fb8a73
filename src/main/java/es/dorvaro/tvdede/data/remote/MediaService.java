package es.dorvaro.tvdede.data.remote;

import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Host;
import es.britevel.tvdede.data.model.internal.Status;
import es.britevel.tvdede.data.model.internal.User;
import es.britevel.tvdede.data.response.CoverHolder;
import es.britevel.tvdede.data.response.CoverListHolder;
import es.britevel.tvdede.data.response.FlaggedMessage;
import es.britevel.tvdede.data.response.LinkListHolder;
import es.britevel.tvdede.data.response.StatusFlagHolder;
import es.britevel.tvdede.data.response.StreamHolder;
import es.britevel.tvdede.data.response.UserTokenHolder;
import es.britevel.tvdede.data.response.VersionHolder;

public interface MediaService {

    void searchMedias(SearchCallback callback);

    void loadItems(ItemCallback callback);

    void loadHosts(HostCallback callback);

    void loadCoverByUrl(CoverCallback callback, String url);

    void loadCoverInfo(ListCallback callback, Cover srcCover);

    void loadSeasonEpisodes(LinksCallback callback, Cover currentCover, Integer dest_season, Integer version);

    void loadEpisodes(DetailCallback callback, Cover currentCover, Integer dest_season, Integer dest_episode);

    void loadStreamLink(FichaCallback callback, Host serverName, String linkURL);

    void loadUserStatus(UserCallback callback, User user);

    void updateStatus(StatusCallback callback, Cover updateCover, Status status);

    void clearItems(ItemCallback callback);

    void deleteUserStatus(UserCallback callback, User user);

    void deleteEpisodes(LinksCallback callback, Cover currentCover, Integer targetSeason, Integer targetEpisode);

    interface SearchCallback {

        void onResult(FlaggedMessage message);
    }

    interface ListCallback {

        void onResult(CoverHolder items);
    }

    interface LinksCallback {

        void onResult(StatusFlagHolder items);
    }

    interface DetailCallback {

        void onResult(LinkListHolder items);
    }

    interface StatusCallback {

        void onResult(StatusFlagHolder items);
    }

    interface UserCallback {

        void onResult(UserTokenHolder items);
    }

    interface FichaCallback {

        void onResult(StreamHolder items);
    }

    interface CoverCallback {

        void onResult(CoverListHolder invalidData);
    }

    interface ItemCallback {

        void onResult(CoverListHolder items);
    }

    interface HostCallback {

        void onResult(VersionHolder host);
    }
}
