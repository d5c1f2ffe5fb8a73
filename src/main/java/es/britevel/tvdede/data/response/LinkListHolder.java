/*
 * Wraps a list of Link values for a response; the list reference is stored as given, not copied.
 */
package es.britevel.tvdede.data.response;

import es.britevel.tvdede.data.model.internal.Link;

import java.util.List;

/**
 * Simple holder class.
 */
public class LinkListHolder {
    private List<Link> links;
    public LinkListHolder(List<Link> links){
        this.links = links;
    }

    public List<Link> getLinks() {
        return links;
    }
}
