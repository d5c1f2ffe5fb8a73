/*
 * Wraps a data object that holds three separate FichaUDD lists: first, second and third.
 * FichasData has getters only, so those lists are filled by deserialization and not by code here.
 */
package es.britevel.tvdede.data.model.ultradede;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GetFichasUDD {

    private FichasData data;

    /**
     * Inner, non-static class, so each FichasData is tied to an enclosing GetFichasUDD.
     */
    public class FichasData {

        private List<FichaUDD> fichasFirst;
        private List<FichaUDD> fichasSecond;
        private List<FichaUDD> fichasThird;

        public List<FichaUDD> getFichasFirst() {
            return fichasFirst;
        }

        public List<FichaUDD> getFichasSecond() {
            return fichasSecond;
        }

        public List<FichaUDD> getFichasThird() {
            return fichasThird;
        }
    }

    public FichasData getData() {
        return data;
    }

    public void setData(FichasData data) {
        this.data = data;
    }

}
