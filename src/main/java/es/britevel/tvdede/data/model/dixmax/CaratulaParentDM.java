/*
 * Holds one title's detail payload as mapped from JSON by Gson: the title's info record, a status
 * string for the user and a list of season records. Serializable lets it be passed whole between
 * components.
 */
package es.britevel.tvdede.data.model.dixmax;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class CaratulaParentDM implements Serializable {
    private CaratulaDM info;
    /**
     * Read from the JSON key "user", not from the field name.
     */
    @SerializedName("user")
    private String userStatus;
    /**
     * Despite its name, holds seasons as SeasonDM objects; it stays null if the key is absent.
     */
    private List<SeasonDM> episodes;

    public CaratulaDM getInfo() {
        return info;
    }

    public void setInfo(CaratulaDM info) {
        this.info = info;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public List<SeasonDM> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<SeasonDM> episodes) {
        this.episodes = episodes;
    }
}
