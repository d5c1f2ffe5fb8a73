/*
 * Wraps one list of CaratulaParentDM entries with a getter and setter; @Keep stops code shrinking
 * from removing or renaming the class.
 */
package es.britevel.tvdede.data.model.dixmax;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ExploreParentDM {
    private List<CaratulaParentDM> fichas;

    public List<CaratulaParentDM> getFichas() {
        return fichas;
    }

    public void setFichas(List<CaratulaParentDM> fichas) {
        this.fichas = fichas;
    }
}
