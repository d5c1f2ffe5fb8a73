/*
 * Gson-mapped cast entry. The JSON "star" object becomes a nested Member with a name and a medium
 * picture, next to the alias. getNombre and getPicture read through to that Member and give an
 * empty string when no star was present.
 */
package es.britevel.tvdede.data.model.plusdede;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class CastMemberPDD implements Serializable {

    @SerializedName("star")
    private Member member;
    private String alias;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    /**
     * Gives "" instead of null when member is absent, so display code needs no null check. A
     * present member whose nombre is null still yields null.
     */
    public String getNombre() {

        if (member != null) {
            return member.getNombre();
        } else {
            return "";
        }
    }

    public String getPicture() {

        if (member != null) {
            return member.getPicture();
        } else {
            return "";
        }
    }

    /**
     * Inner, non-static class, so each Member keeps a reference to its enclosing CastMemberPDD.
     */
    @Keep
    public class Member implements Serializable {

        private String nombre;

        /**
         * The JSON key "file_medium" maps to this field.
         */
        @SerializedName("file_medium")
        private String picture;

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

    }
}
