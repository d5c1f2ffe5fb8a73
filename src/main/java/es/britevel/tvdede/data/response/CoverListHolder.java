/*
 * Carries a list of Cover values, optionally tagged with a Type and a Status, as one response
 * object. The list reference is stored as passed, so later changes the caller makes to that list
 * show through getCovers.
 */
package es.britevel.tvdede.data.response;

import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Status;
import es.britevel.tvdede.data.model.internal.Type;

import java.util.List;

/**
 * Simple holder class.
 */
public class CoverListHolder {

    private List<Cover> covers;
    private Type type;
    private Status status;

    /**
     * Leaves type and status unset, so getType and getStatus return null for holders built with
     * this constructor.
     */
    public CoverListHolder(List<Cover> covers){
        this.covers = covers;
    }

    public CoverListHolder(List<Cover> covers, Type type, Status status){
        this.covers = covers;
        this.type = type;
        this.status = status;
    }

    public List<Cover> getCovers() {
        return covers;
    }

    public Type getType() {
        return type;
    }

    public Status getStatus() {
        return status;
    }
}
