/*
 * One episode record: id, name, plot, first-aired date as text, and its episode and season
 * numbers.
 */
package es.britevel.tvdede.data.model.ultradede;

import androidx.annotation.Keep;

@Keep
public class EpisodeUDD {

    private String firstaired;
    /**
     * Boxed Integer instead of int, so a missing value stays null rather than 0. Callers that
     * unbox episode or season must check for null first.
     */
    private Integer episode;
    private String id;
    private String nombre;
    private String plot;
    private Integer season;

    public String getFirstaired() {
        return firstaired;
    }

    public void setFirstaired(String firstaired) {
        this.firstaired = firstaired;
    }

    public Integer getEpisode() {
        return episode;
    }

    public void setEpisode(Integer episode) {
        this.episode = episode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public Integer getSeason() {
        return season;
    }

    public void setSeason(Integer season) {
        this.season = season;
    }

}
