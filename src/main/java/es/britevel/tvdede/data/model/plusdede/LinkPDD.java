/*
 * Model of one link: a slug, the link string, an untyped reports list and integer codes for host,
 * language, sublanguage, video quality and audio quality.
 */
package es.britevel.tvdede.data.model.plusdede;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class LinkPDD {

    /**
     * The fields are public as well as exposed through getters, so code can read or write them
     * either way.
     */
    public String slug;
    /**
     * host, language, sublanguage and both quality fields are plain ints, so a value missing from
     * the input reads as 0.
     */
    public int host;
    public int language;
    public int sublanguage;
    public int videoquality;
    public int audioquality;
    public String link;
    /**
     * Elements are typed Object, so their shape is whatever the deserializer builds for each JSON
     * element.
     */
    public List<Object> reports;

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public int getHost() {
        return host;
    }

    public void setHost(int host) {
        this.host = host;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getSublanguage() {
        return sublanguage;
    }

    public void setSublanguage(int sublanguage) {
        this.sublanguage = sublanguage;
    }

    public int getVideoquality() {
        return videoquality;
    }

    public void setVideoquality(int videoquality) {
        this.videoquality = videoquality;
    }

    public int getAudioquality() {
        return audioquality;
    }

    public void setAudioquality(int audioquality) {
        this.audioquality = audioquality;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<Object> getReports() {
        return reports;
    }

    public void setReports(List<Object> reports) {
        this.reports = reports;
    }
}
