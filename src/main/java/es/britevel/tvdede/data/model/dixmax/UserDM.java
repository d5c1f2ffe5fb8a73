/*
 * Account data with a token. It has no setters or constructor, so reflection fills it, and @Keep
 * keeps its field names.
 */
package es.britevel.tvdede.data.model.dixmax;

import androidx.annotation.Keep;

@Keep
public class UserDM {
    private String username;
    private String email;
    private String password;
    private String token;

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }
}
