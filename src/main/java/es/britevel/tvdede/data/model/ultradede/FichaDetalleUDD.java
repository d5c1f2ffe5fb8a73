/*
 * Detailed record for one title. It holds ids and names, a plot, images in two sizes, a route, the
 * year and runtime as text, a user status, genres, seasons and episodes. Underscored field names
 * such as file_medium and nombre_original carry over unchanged into their accessor names.
 */
package es.britevel.tvdede.data.model.ultradede;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

@Keep
public class FichaDetalleUDD {

    private String id;
    private String nombre;
    private String plot;
    /**
     * Kept as a String; nothing in this class parses it.
     */
    private String value;
    private String file_medium;
    private String file_big;
    private String route;
    private List<GenreUDD> genres;
    private String nombre_original;
    private List<SeasonUDD> seasons;
    /**
     * Episodes nest three levels: a list of maps, each map from a string key to a list of
     * EpisodeUDD. For example, episodes.get(0).get(k) gives the list stored under key k in the
     * first map. No order or key format is enforced here.
     */
    private List<Map<String, List<EpisodeUDD>>> episodes;
    /**
     * year and runtime stay strings, so any numeric use must parse them and handle text that is
     * not a number.
     */
    private String year;
    private String runtime;
    /**
     * A free string; this class checks no set of allowed values.
     */
    private String user_status;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFile_medium() {
        return file_medium;
    }

    public void setFile_medium(String file_medium) {
        this.file_medium = file_medium;
    }

    public String getFile_big() {
        return file_big;
    }

    public void setFile_big(String file_big) {
        this.file_big = file_big;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public List<GenreUDD> getGenres() {
        return genres;
    }

    public void setGenres(List<GenreUDD> genres) {
        this.genres = genres;
    }

    public String getNombre_original() {
        return nombre_original;
    }

    public void setNombre_original(String nombre_original) {
        this.nombre_original = nombre_original;
    }

    public List<SeasonUDD> getSeasons() {
        return seasons;
    }

    public void setSeasons(List<SeasonUDD> seasons) {
        this.seasons = seasons;
    }

    public List<Map<String, List<EpisodeUDD>>> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<Map<String, List<EpisodeUDD>>> episodes) {
        this.episodes = episodes;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }
}
