/*
 * Describes one season: id, number, index, title, Status and its list of Episode objects. It sits
 * inside Cover's season list, and each Episode inside it also carries its own season number.
 */
package es.britevel.tvdede.data.model.internal;

import java.io.Serializable;
import java.util.List;

public class Season implements Serializable {
    private Integer id;
    private Integer seasonNumber;
    private Integer seasonIndex;
    private String title;
    /**
     * setEpisodes keeps the given list reference, so later edits to that list show through
     * getEpisodes.
     */
    private List<Episode> episodes;
    private Status status;

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(Integer seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setSeasonIndex(Integer seasonIndex) {
        this.seasonIndex = seasonIndex;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
    }
}
