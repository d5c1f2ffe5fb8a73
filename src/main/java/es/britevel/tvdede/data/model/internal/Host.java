/*
 * Enumerates thirteen hosts that a Link can record. Java serializes enums by name, so renaming a
 * constant stops older serialized objects from being read.
 */
package es.britevel.tvdede.data.model.internal;

import java.io.Serializable;

public enum Host implements Serializable{
    OPENLOAD,
    GAMOVIDEO,
    POWVIDEO,
    STREAMANGO,
    VIDOZA,
    STREAMPLAY,
    CLIPWATCHING,
    STREAMCHERRY,
    VERYSTREAM,
    GOUNLIMITED,
    RAPIDVIDEO,
    CLOUDVIDEO,
    ONLYSTREAM;
}
