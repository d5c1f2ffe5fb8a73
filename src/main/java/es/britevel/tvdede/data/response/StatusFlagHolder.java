/*
 * Reports whether a given Status is enabled, with an optional reason text. Both constructors set
 * status and enabled; only the three-argument one sets reason.
 */
package es.britevel.tvdede.data.response;

import es.britevel.tvdede.data.model.internal.Status;

/**
 * Simple holder class.
 */
public class StatusFlagHolder {

    private Status status;
    private boolean enabled;
    private String reason;

    public StatusFlagHolder(Status status, boolean enabled, String reason) {
        this.status = status;
        this.enabled = enabled;
        this.reason = reason;
    }

    /**
     * Without a reason argument the field stays null, so getReason returns null for holders built
     * this way.
     */
    public StatusFlagHolder(Status status, boolean enabled){
        this.status = status;
        this.enabled = enabled;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getReason() {
        return reason;
    }
}
