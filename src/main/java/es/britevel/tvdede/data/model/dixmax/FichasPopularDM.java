/*
 * Holds three independent lists of CaratulaParentDM entries, named series, movie and latest, each
 * with its own getter and setter. Nothing links the lists to one another. A field stays null until
 * set, and @Keep keeps the class through code shrinking.
 */
package es.britevel.tvdede.data.model.dixmax;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class FichasPopularDM {
    private List<CaratulaParentDM> series;
    private List<CaratulaParentDM> movie;
    private List<CaratulaParentDM> latest;

    public List<CaratulaParentDM> getSeries() {
        return series;
    }

    public void setSeries(List<CaratulaParentDM> series) {
        this.series = series;
    }

    public List<CaratulaParentDM> getMovie() {
        return movie;
    }

    public void setMovie(List<CaratulaParentDM> movie) {
        this.movie = movie;
    }

    public List<CaratulaParentDM> getLatest() {
        return latest;
    }

    public void setLatest(List<CaratulaParentDM> latest) {
        this.latest = latest;
    }
}
