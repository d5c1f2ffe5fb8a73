/*
 * One season record: id, name, plot, first-aired date, medium image, its season number and an
 * episode count.
 */
package es.britevel.tvdede.data.model.ultradede;

import androidx.annotation.Keep;

@Keep
public class SeasonUDD {

    private String firstaired;
    /**
     * Here episodes is a count, not a list as in FichaDetalleUDD. It is a boxed Integer, so it is
     * null when unset.
     */
    private Integer episodes;
    private String id;
    private String nombre;
    private String plot;
    private Integer season;
    private String file_medium;

    public String getFirstaired() {
        return firstaired;
    }

    public void setFirstaired(String firstaired) {
        this.firstaired = firstaired;
    }

    public Integer getEpisodes() {
        return episodes;
    }

    public void setEpisodes(Integer episodes) {
        this.episodes = episodes;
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

    public String getFile_medium() {
        return file_medium;
    }

    public void setFile_medium(String file_medium) {
        this.file_medium = file_medium;
    }
}
