/*
 * Holds a minimum version number and a URL; no setter or constructor assigns them, so only
 * deserialization fills them.
 */
package es.britevel.tvdede.data.model.internal;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Version implements Serializable {
    /**
     * Boxed, so it stays null when the source lacks it.
     */
    private Integer minVersion;
    private String url;

    public Integer getMinVersion() {
        return minVersion;
    }

    public String getUrl() {
        return url;
    }
}
