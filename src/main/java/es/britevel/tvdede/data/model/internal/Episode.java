/*
 * Describes one episode: id, episode and season numbers and indexes, cover image, title, date,
 * Status, an auxiliary URL and a StreamURL. Season keeps a list of these, yet each Episode also
 * carries its own season number and index. Every field is a reference type and starts null.
 */
package es.britevel.tvdede.data.model.internal;

import java.io.Serializable;
import java.util.List;

public class Episode implements Serializable {
    private String id;
    /**
     * The number and index fields are stored separately, and nothing here ties one to the other;
     * for example, episode number 3 is not forced to have index 2.
     */
    private Integer episodeNumber;
    private Integer seasonNumber;
    /**
     * A boxed Integer like the other counters, so it may be null; unboxing a null throws
     * NullPointerException.
     */
    private Integer episodeIndex;
    private Integer seasonIndex;
    private String coverImage;
    private String title;
    private String date;
    private List<Link> links;
    /**
     * Holds a StreamURL object separate from auxURL; the two are set through different setters and
     * are not kept in step.
     */
    private StreamURL streamURL;
    private Status status;
    private String auxURL;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(Integer episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public Integer getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(Integer seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public Integer getEpisodeIndex() {
        return episodeIndex;
    }

    public void setEpisodeIndex(Integer episodeIndex) {
        this.episodeIndex = episodeIndex;
    }

    public Integer getSeasonIndex() {
        return seasonIndex;
    }

    public void setSeasonIndex(Integer seasonIndex) {
        this.seasonIndex = seasonIndex;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDate(String date){
        this.date = date;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status){
        this.status = status;
    }

    public String getAuxURL() {
        return auxURL;
    }

    public void setAuxURL(String auxURL) {
        this.auxURL = auxURL;
    }

    public StreamURL getStreamURL() {
        return streamURL;
    }

    public void setStreamURL(StreamURL streamURL){
        this.streamURL = streamURL;
    }

}
