/*
 * Pairs an episode with its viewed value. viewed is an Integer, so it stays null when the data
 * leaves it out.
 */
package es.britevel.tvdede.data.model.dixmax;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class EpisodeParentDM implements Serializable {
    private EpisodeDM episode;
    private Integer viewed;

    public EpisodeDM getEpisode() {
        return episode;
    }

    public Integer getViewed() {
        return viewed;
    }
}
