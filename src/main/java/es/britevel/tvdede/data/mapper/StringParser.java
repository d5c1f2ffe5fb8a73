/*
 * Turns free-form text into VideoQ, Host and Language enum values through three separate static
 * methods that share no state, so they can be called in any order.
 */
package es.britevel.tvdede.data.mapper;

import es.britevel.tvdede.data.model.internal.Host;
import es.britevel.tvdede.data.model.internal.Language;
import es.britevel.tvdede.data.model.internal.VideoQ;

public class StringParser {

    /**
     * Matches the whole uppercased text, so "hd 1080" gives HD1080, but "HD1080" or "HD 1080p"
     * falls through to RIP; a null text throws NullPointerException.
     */
    public static VideoQ parseVideoQ(String text) {
        switch (text.toUpperCase()) {
            case "HD 720":
                return VideoQ.HD720;
            case "HD 1080":
                return VideoQ.HD1080;
            default:
                return VideoQ.RIP;
        }
    }

    /**
     * Checks substrings in the listed order and returns the first host found, so that order
     * decides the result for text naming two hosts; unmatched text yields null, which callers must
     * handle, and a null text throws.
     */
    public static Host parseHost(String text) {
        if (text.toLowerCase().contains("openload")) {
            return Host.OPENLOAD;
        } else if (text.toLowerCase().contains("gamovideo")) {
            return Host.GAMOVIDEO;
        } else if (text.toLowerCase().contains("powvideo")) {
            return Host.POWVIDEO;
        } else if (text.toLowerCase().contains("streamango")) {
            return Host.STREAMANGO;
        } else if (text.toLowerCase().contains("vidoza")) {
            return Host.VIDOZA;
        } else if (text.toLowerCase().contains("streamplay")) {
            return Host.STREAMPLAY;
        } else if (text.toLowerCase().contains("clipwatching")) {
            return Host.CLIPWATCHING;
        } else if (text.toLowerCase().contains("streamcherry")) {
            return Host.STREAMCHERRY;
        } else if (text.toLowerCase().contains("verystream")) {
            return Host.VERYSTREAM;
        } else if (text.toLowerCase().contains("gounlimited")) {
            return Host.GOUNLIMITED;
        } else if (text.toLowerCase().contains("rapidvideo")) {
            return Host.RAPIDVIDEO;
        } else if (text.toLowerCase().contains("cloudvideo")) {
            return Host.CLOUDVIDEO;
        } else if (text.toLowerCase().contains("onlystream")) {
            return Host.ONLYSTREAM;
        } else {
            return null;
        }
    }

    /**
     * Unlike the other two methods, this one accepts null; the first keyword found wins, so
     * "spanish, english subs" gives ES.
     */
    public static Language parseLanguage(String text) {
        if (text != null) {
            if (text.toLowerCase().contains("spanish")) {
                return Language.ES;
            } else if (text.toLowerCase().contains("english")) {
                return Language.EN;
            } else if (text.toLowerCase().contains("catalan")) {
                return Language.CAT;
            } else if (text.toLowerCase().contains("latino")) {
                return Language.LAT;
            } else if (text.toLowerCase().contains("japanese")) {
                return Language.JPN;
            } else {
                // Any other text, including an empty string, maps to UNKNOWN.
                return Language.UNKNOWN;
            }
        } else {
            return Language.UNKNOWN;
        }
    }
}
