/*
 * Request body built through setters only: url, data and a step that stays 0 unless set. It has no
 * getters, so its fields are read by reflection.
 */
package es.britevel.tvdede.data.model.internal;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ServerBody implements Serializable {
    private String url;
    private String data;
    private int step;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
