/*
 * Gives each language a weight, from 10 for ES down to 0.
 */
package es.britevel.tvdede.data.model.internal;

import java.io.Serializable;

public enum Language implements Serializable {
    ES(10),
    EN(9),
    LAT(8),
    FR(7),
    IT(6),
    GER(5),
    CAT(4),
    JPN(3),
    GAL(2),
    RUS(1),
    PT(0),
    /**
     * Shares weight 0 with PT, so getValue cannot tell the two apart, and ordering by it ties
     * them.
     */
    UNKNOWN(0);

    private int value;
    Language(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
