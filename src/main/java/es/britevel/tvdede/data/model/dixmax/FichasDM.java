/*
 * Groups three FichasTipoDM values, one each for series, movie and documentary, each read and
 * replaced through its own getter and setter. Any of the three stays null until its setter is
 * called, and @Keep keeps the class through code shrinking.
 */
package es.britevel.tvdede.data.model.dixmax;

import androidx.annotation.Keep;

@Keep
public class FichasDM {
    private FichasTipoDM series;
    private FichasTipoDM movie;
    private FichasTipoDM documentary;

    public FichasTipoDM getSeries() {
        return series;
    }

    public void setSeries(FichasTipoDM series) {
        this.series = series;
    }

    public FichasTipoDM getMovie() {
        return movie;
    }

    public void setMovie(FichasTipoDM movie) {
        this.movie = movie;
    }

    public FichasTipoDM getDocumentary() {
        return documentary;
    }

    public void setDocumentary(FichasTipoDM documentary) {
        this.documentary = documentary;
    }
}
