/*
 * Carries one listing entry as Gson reads it from JSON. The snake_case field names must match the
 * JSON keys exactly, since there are no @SerializedName mappings, and @Keep preserves those names
 * through shrinking. Every value stays a string, the year included.
 */
package es.britevel.tvdede.data.model.ultradede;

import androidx.annotation.Keep;

@Keep
public class FichaUDD {
    private String id;
    private String nombre;
    private String ref_model;
    private String route;
    private String plot;
    private String year;
    private String file_medium;
    private String file_big;

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getRef_model() {
        return ref_model;
    }

    public String getRoute() {
        return route;
    }

    public String getPlot() {
        return plot;
    }

    public String getYear() {
        return year;
    }

    public String getFile_medium() {
        return file_medium;
    }

    public String getFile_big() {
        return file_big;
    }
}
