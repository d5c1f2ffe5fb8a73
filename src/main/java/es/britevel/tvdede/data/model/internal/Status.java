/*
 * Nine constants stored on Cover, CoversTyped, Season and Episode; Java serializes them by name,
 * so renaming one stops older serialized objects from being read.
 */
package es.britevel.tvdede.data.model.internal;

import java.io.Serializable;

public enum Status implements Serializable{
    PENDING,
    SEEN,
    UNSEEN,
    FAVORITE,
    FOLLOWING,
    NOTHING,
    LAST,
    TOP,
    ALL;
}
