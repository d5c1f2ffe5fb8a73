/*
 * Holds one title's card data as Gson reads it from JSON, filling the private fields by reflection
 * since there are no setters. Every value stays a string, even the series flag, rating, year and
 * duration, and the JSON key "user" fills userStatus. @Keep keeps the field names through
 * shrinking, and Serializable lets the object go through Java serialization.
 */
package es.britevel.tvdede.data.model.dixmax;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class CaratulaDM implements Serializable {
    private String id;
    private String title;
    private String poster;
    private String cover;
    private String sinopsis;
    private String isSerie;
    private String rating;
    private String year;
    private String duration;
    @SerializedName("user")
    private String userStatus;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPoster() {
        return poster;
    }

    public String getCover() {
        return cover;
    }

    public String getSinopsis() {
        return sinopsis;
    }

    public String getIsSerie() {
        return isSerie;
    }

    public String getRating() {
        return rating;
    }

    public String getYear() {
        return year;
    }

    public String getDuration() {
        return duration;
    }

    public String getUserStatus() {
        return userStatus;
    }
}
