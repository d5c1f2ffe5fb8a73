/*
 * Account record with avatar and sid strings. It has only getters, so reflection fills its fields.
 */
package es.britevel.tvdede.data.model.ultradede;

import androidx.annotation.Keep;

@Keep
public class UserUDD {
    private String username;
    private String email;
    private String password;
    private String avatar;
    private String sid;

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSid() {
        return sid;
    }
}
