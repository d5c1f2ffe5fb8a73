/*
 * Reply to a status change, holding only a result string.
 */
package es.britevel.tvdede.data.model.ultradede;

import androidx.annotation.Keep;

@Keep
public class SetStatusUDD {
    private String result;

    public String getResult() {
        return result;
    }
}
