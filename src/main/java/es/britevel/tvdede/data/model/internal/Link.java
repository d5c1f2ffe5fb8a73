/*
 * Describes one source for a title: an id, a server URL, a Host, a language and a sublanguage, and
 * a video quality. Fields start null and are filled through setters.
 */
package es.britevel.tvdede.data.model.internal;

import java.io.Serializable;

public class Link implements Serializable {
    private String id;
    private String serverURL;
    private String streamURL;
    private String auxURL;
    private Host host;
    private Language language;
    /**
     * Uses the same Language enum as language; setSublanguage's parameter is named language, but
     * it writes only this field.
     */
    private Language sublanguage;
    /**
     * VideoQ ranks quality from 1 for TS_SCREENER to 5 for HD1080, so comparing getValue results
     * orders links by quality.
     */
    private VideoQ videoQuality;
    private AudioQ audioQuality;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServerURL() {
        return serverURL;
    }

    public void setServerURL(String serverURL){
        this.serverURL = serverURL;
    }

    public Host getHost() {
        return host;
    }

    public void setHost(Host host){
        this.host = host;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public Language getSublanguage() {
        return sublanguage;
    }

    public void setSublanguage(Language language){
        this.sublanguage = language;
    }

    public VideoQ getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(VideoQ videoQuality) {
        this.videoQuality = videoQuality;
    }

}
