/*
 * Generic reply wrapper: T is the type of result, and error carries a message string beside it.
 */
package es.britevel.tvdede.data.model.internal;

import androidx.annotation.Keep;

@Keep
public class APIResponse<T> {
    private T result;
    private String error;

    public T getResult() {
        return result;
    }

    public String getError() {
        return error;
    }
}
