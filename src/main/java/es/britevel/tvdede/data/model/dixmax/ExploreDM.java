/*
 * Wraps a list of title records, which Gson fills from a JSON key matching the field name fichas.
 */
package es.britevel.tvdede.data.model.dixmax;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ExploreDM {
    private List<CaratulaDM> fichas;

    public List<CaratulaDM> getFichas() {
        return fichas;
    }

    public void setFichas(List<CaratulaDM> fichas) {
        this.fichas = fichas;
    }
}
