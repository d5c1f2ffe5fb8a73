/*
 * Pairs a success flag with a message text; both are fixed at construction and exposed read-only.
 */
package es.britevel.tvdede.data.response;

/**
 * Simple class for a flagged response.
 */
public class FlaggedMessage {

    private boolean success;
    private String message;

    public FlaggedMessage(boolean success, String message){
        this.success = success;
        this.message = message;
    }

    /**
     * The getter is named getSuccess rather than isSuccess, so bean-style lookups see a property
     * called success.
     */
    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

}
