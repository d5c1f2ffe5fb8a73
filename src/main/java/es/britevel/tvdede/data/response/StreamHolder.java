/*
 * Wraps one StreamURL for a response; the value is set once in the constructor and only read
 * afterwards.
 */
package es.britevel.tvdede.data.response;

import es.britevel.tvdede.data.model.internal.StreamURL;

/**
 * Simple holder class.
 */
public class StreamHolder {

    private StreamURL stream;

    public StreamHolder(StreamURL stream){
        this.stream = stream;
    }

    public StreamURL getStream() {
        return stream;
    }
}
