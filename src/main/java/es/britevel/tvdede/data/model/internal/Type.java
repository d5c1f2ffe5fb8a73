/*
 * Four kinds, FILM, SERIE, SEASON and EPISODE, that Cover and CoversTyped use to tag what they
 * hold.
 */
package es.britevel.tvdede.data.model.internal;

import java.io.Serializable;

public enum Type implements Serializable{
    FILM,
    SERIE,
    SEASON,
    EPISODE;
}
