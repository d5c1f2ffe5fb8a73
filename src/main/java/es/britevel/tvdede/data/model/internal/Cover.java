/*
 * Describes one title: id, slug, title, images, Type and Status, details such as date, duration,
 * rating, description and director, and nested Season objects with a StreamURL. Each Season holds
 * Episode objects, so a Cover is the root of a tree that Java serialization writes out in full.
 * Every field is a reference type and starts null until its setter is called.
 */
package es.britevel.tvdede.data.model.internal;

import java.io.Serializable;
import java.util.List;

public class Cover implements Serializable {
    private String id;
    private String slug;
    private String auxURL;
    /**
     * Any Status constant can be stored here, including LAST, TOP and ALL; nothing in this class
     * limits the choice.
     */
    private Status status;
    private String title;
    private String backgroundImage;
    private String coverImage;
    private Type type;
    /**
     * The setter keeps the given list reference, so later changes to that list show through
     * getSeasons.
     */
    private List<Season> seasons;
    /**
     * Kept as the raw string passed to setDate; no parsing or format check happens here.
     */
    private String date;
    /**
     * Boxed Integer, so an unknown duration can stay null; unboxing a null into an int throws
     * NullPointerException, so callers must check it first.
     */
    private Integer duration;
    /**
     * Also a boxed Integer, with the same null rule as duration.
     */
    private Integer rating;
    private List<Object> members;
    private String description;
    private List<Genre> genres;
    private List<Link> links;
    private StreamURL streamURL;
    private PaletteColors paletteColors;
    private String director;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSlug(String slug){
        this.slug = slug;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating){
        this.rating = rating;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public PaletteColors getPaletteColors() {
        return paletteColors;
    }

    public void setPaletteColors(PaletteColors paletteColors) {
        this.paletteColors = paletteColors;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public void setGenres(List<Genre> genres) {
        this.genres = genres;
    }

    public List<Season> getSeasons() {
        return seasons;
    }

    public void setSeasons(List<Season> seasons) {
        this.seasons = seasons;
    }

    public StreamURL getStreamURL() {
        return streamURL;
    }

    public void setStreamURL(StreamURL streamURL) {
        this.streamURL = streamURL;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getAuxURL() {
        return auxURL;
    }

    public void setAuxURL(String auxURL) {
        this.auxURL = auxURL;
    }

}
