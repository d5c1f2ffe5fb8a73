/*
 * Sorts CaratulaParentDM entries into four separate lists named following, pending, favorite and
 * viewed, each read and replaced on its own. FichasDM holds one instance of this class per kind of
 * content, so the same four lists exist for series, movies and documentaries. Every list starts
 * null, and the setters keep the reference they are given.
 */
package es.britevel.tvdede.data.model.dixmax;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class FichasTipoDM {
    private List<CaratulaParentDM> following;
    private List<CaratulaParentDM> pending;
    private List<CaratulaParentDM> favorite;
    private List<CaratulaParentDM> viewed;

    public List<CaratulaParentDM> getFollowing() {
        return following;
    }

    public void setFollowing(List<CaratulaParentDM> following) {
        this.following = following;
    }

    public List<CaratulaParentDM> getPending() {
        return pending;
    }

    public void setPending(List<CaratulaParentDM> pending) {
        this.pending = pending;
    }

    public List<CaratulaParentDM> getFavorite() {
        return favorite;
    }

    public void setFavorite(List<CaratulaParentDM> favorite) {
        this.favorite = favorite;
    }

    public List<CaratulaParentDM> getViewed() {
        return viewed;
    }

    public void setViewed(List<CaratulaParentDM> viewed) {
        this.viewed = viewed;
    }
}
