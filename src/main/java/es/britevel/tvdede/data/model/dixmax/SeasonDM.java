/*
 * A season number with its episodes. Each element type is Serializable, so the season serializes
 * as long as the list instance does too.
 */
package es.britevel.tvdede.data.model.dixmax;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class SeasonDM implements Serializable {
    private Integer season;
    private List<EpisodeParentDM> episodesList;

    public Integer getSeason() {
        return season;
    }

    public List<EpisodeParentDM> getEpisodesList() {
        return episodesList;
    }
}
