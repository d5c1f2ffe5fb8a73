/*
 * Ranks video quality with codes 1 to 5 in declaration order, so getValue equals ordinal() plus
 * one; for example, HD720 is 4.
 */
package es.britevel.tvdede.data.model.internal;

import java.io.Serializable;

public enum VideoQ implements Serializable {
    TS_SCREENER(1),
    TC_SCREENER(2),
    RIP(3),
    HD720(4),
    HD1080(5);

    private int value;
    VideoQ(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
