/*
 * Asynchronous contract for the app's media back end. Every operation returns void and hands its
 * outcome to a single-method callback. Each callback carries one holder type: StatusFlagHolder for
 * seen/unseen marks and status changes, CoverListHolder for item lists, search and pending
 * episodes, and its own holder for cover detail, links, streams, login, version and the captcha
 * message. Callback names do not follow their operations (search takes a CoverCallback, getLinks a
 * DetailCallback), so go by the parameter type to know what result arrives.
 */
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

    void getCaptcha(SearchCallback callback);

    void loadItems(ItemCallback callback);

    void getMinVersion(HostCallback callback);

    void search(CoverCallback callback, String query);

    void loadCoverInfo(ListCallback callback, Cover srcCover);

    /**
     * setEpisodeSeen and setEpisodeUnseen take the same arguments in the same order and both
     * answer through LinksCallback, so one handler can serve both.
     */
    void setEpisodeSeen(LinksCallback callback, Cover currentCover, Integer seasonIndex, Integer episodeIndex);

    void getLinks(DetailCallback callback, Cover currentCover, Integer seasonIndex, Integer episodeIndex);

    /**
     * Takes a Host and the link URL and answers with a StreamHolder through FichaCallback.
     */
    void loadStreamLink(FichaCallback callback, Host host, String linkURL);

    void login(UserCallback callback, User user);

    void updateStatus(StatusCallback callback, Cover updateCover, Status status);

    void getEpisodesPending(ItemCallback callback);

    void updateLogin(UserCallback callback, User user);

    void setEpisodeUnseen(LinksCallback callback, Cover currentCover, Integer seasonIndex, Integer episodeIndex);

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

    /**
     * StatusCallback and LinksCallback deliver the same StatusFlagHolder type but are distinct
     * interfaces, so an instance of one is not accepted where the other is expected.
     */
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

        void onResult(CoverListHolder items);
    }

    /**
     * ItemCallback and CoverCallback both receive a CoverListHolder. loadItems and
     * getEpisodesPending use the first; search uses the second.
     */
    interface ItemCallback {

        void onResult(CoverListHolder items);
    }

    interface HostCallback {

        void onResult(VersionHolder version);
    }
}
