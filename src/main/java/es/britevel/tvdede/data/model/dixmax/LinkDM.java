/*
 * One playable link: host, link, audio, subtitle and quality strings. Unlike the episode models it
 * is not Serializable, so it cannot go into an Intent extra as it is.
 */
package es.britevel.tvdede.data.model.dixmax;

import androidx.annotation.Keep;

@Keep
public class LinkDM {
    private String id;
    private String host;
    private String link;
    private String audio;
    private String sub;
    private String calidad;

    public String getId() {
        return id;
    }

    public String getHost() {
        return host;
    }

    public String getLink() {
        return link;
    }

    public String getAudio() {
        return audio;
    }

    public String getSub() {
        return sub;
    }

    public String getCalidad() {
        return calidad;
    }
}
