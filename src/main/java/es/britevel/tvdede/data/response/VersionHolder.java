/*
 * Wraps one Version value for a response; it is set once in the constructor and only read
 * afterwards.
 */
package es.britevel.tvdede.data.response;

import es.britevel.tvdede.data.model.internal.Version;

/**
 * Simple holder class.
 */
public class VersionHolder {
    private Version version;

    public VersionHolder(Version version){
        this.version = version;
    }

    public Version getVersion() {
        return version;
    }
}
