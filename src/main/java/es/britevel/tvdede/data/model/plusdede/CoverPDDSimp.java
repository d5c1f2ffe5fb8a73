/*
 * A CoverPDD whose JSON "episodes" value is an object, read here as a map from string keys to
 * EpisodePDD lists. Together with CoverPDDMult it covers both shapes that field can take.
 */
package es.britevel.tvdede.data.model.plusdede;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

@Keep
public class CoverPDDSimp extends CoverPDD {

    @SerializedName("episodes")
    private Map<String, List<EpisodePDD>> auxEpisodes;

    public Map<String, List<EpisodePDD>> getAuxEpisodes() {
        return auxEpisodes;
    }

    public void setAuxEpisodes(Map<String, List<EpisodePDD>> auxEpisodes) {
        this.auxEpisodes = auxEpisodes;
    }

}
