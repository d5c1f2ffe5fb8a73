/*
 * A CoverPDD whose JSON "episodes" value is an array of arrays, read here as nested lists of
 * EpisodePDD.
 */
package es.britevel.tvdede.data.model.plusdede;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class CoverPDDMult extends CoverPDD {

    @SerializedName("episodes")
    private List<List<EpisodePDD>> auxEpisodes;

    public List<List<EpisodePDD>> getAuxEpisodes() {
        return auxEpisodes;
    }

    public void setAuxEpisodes(List<List<EpisodePDD>> auxEpisodes) {
        this.auxEpisodes = auxEpisodes;
    }
}
