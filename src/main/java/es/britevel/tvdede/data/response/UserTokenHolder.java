package es.britevel.tvdede.data.response;

import es.britevel.tvdede.data.model.internal.User;

/**
 * Simple holder class.
 */
public class UserTokenHolder {
    private User user;
    private String token;

    public UserTokenHolder(User user, String token){
        this.user = user;
        this.token = token;
    }

    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }
}
