/*
 * Wraps one Cover as a response value; it is set once in the constructor and only read back
 * afterwards.
 */
package es.britevel.tvdede.data.response;

import es.britevel.tvdede.data.model.internal.Cover;

/**
 * Simple holder class.
 */
public class CoverHolder {
    private Cover cover;

    public CoverHolder(Cover cover){
        this.cover = cover;
    }

    public Cover getCover() {
        return cover;
    }
}
