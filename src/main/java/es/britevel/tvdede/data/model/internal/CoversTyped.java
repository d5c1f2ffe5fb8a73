/*
 * Pairs a list of Cover objects with a single Type and Status for the whole list. All three values
 * are fixed by the constructor, since there are no setters, and the list reference is kept as
 * passed.
 */
package es.britevel.tvdede.data.model.internal;

import java.io.Serializable;
import java.util.List;

public class CoversTyped implements Serializable {

    private Type type;
    private Status status;
    private List<Cover> covers;

    public CoversTyped(List<Cover> covers, Type type, Status status){
        this.covers = covers;
        this.type = type;
        this.status = status;
    }

    public List<Cover> getCovers(){
        return this.covers;
    }

    public Type getType(){
        return this.type;
    }

    public Status getStatus(){
        return this.status;
    }
}
