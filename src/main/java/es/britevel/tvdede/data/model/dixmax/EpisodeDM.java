/*
 * Episode entry made of text fields only. It is Serializable, so it can travel inside SeasonDM in
 * a Bundle. It has no setters, so reflection fills its fields, and @Keep stops code shrinking from
 * renaming them.
 */
package es.britevel.tvdede.data.model.dixmax;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class EpisodeDM implements Serializable {
    private String id;
    private String episode;
    private String name;
    private String dateText;
    private String cover;

    public String getId() {
        return id;
    }

    public String getEpisode() {
        return episode;
    }

    public String getName() {
        return name;
    }

    public String getDateText() {
        return dateText;
    }

    public String getCover() {
        return cover;
    }
}
