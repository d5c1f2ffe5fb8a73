/*
 * Wraps a search result as a list of CoverPDD items.
 */
package es.britevel.tvdede.data.model.plusdede;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SearchPDD {

    private List<CoverPDD> medias;

    public List<CoverPDD> getMedias() {
        return medias;
    }

    public void setMedias(List<CoverPDD> medias) {
        this.medias = medias;
    }

}
