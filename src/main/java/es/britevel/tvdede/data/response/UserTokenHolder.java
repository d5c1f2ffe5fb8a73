/*
 * Pairs a User with an error string; both are set once by the constructor and only read afterwards
 * through getters.
 */
package es.britevel.tvdede.data.response;

import es.britevel.tvdede.data.model.internal.User;

/**
 * Simple holder class.
 */
public class UserTokenHolder {
    private User user;
    private String error;

    /**
     * Neither argument is checked, so either field may be null.
     */
    public UserTokenHolder(User user, String error){
        this.user = user;
        this.error = error;
    }

    public User getUser() {
        return user;
    }

    public String getError() {
        return error;
    }
}
