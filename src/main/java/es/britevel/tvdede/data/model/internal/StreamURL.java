/*
 * Pairs a stream address with the HTTP headers to send when requesting it; both stay null until
 * set.
 */
package es.britevel.tvdede.data.model.internal;

import java.io.Serializable;
import java.util.Map;

public class StreamURL implements Serializable {

    private String url;
    private Map<String, String> headers;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Keeps the given map itself, so later changes to it show through getHeaders.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
