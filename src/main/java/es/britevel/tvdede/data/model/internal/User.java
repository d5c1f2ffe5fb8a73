/*
 * Session user shared by the back ends. It holds credentials, a hash and captcha, an avatar, a VIP
 * flag and cookies, and every field can be changed through setters. Serializable, so the whole
 * user can be stored or passed along as one object.
 */
package es.britevel.tvdede.data.model.internal;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

@Keep
public class User implements Serializable {
    private String username;
    private String email;
    private String password;
    private String hash;
    private String captcha;
    /**
     * Has a setter but no getter here.
     */
    private String avatar;
    /**
     * Read by App.isAdsEnabled. When true, ads stay off for this user.
     */
    private boolean vip;
    /**
     * Map is not Serializable by type, so Java serialization of a User also needs the map instance
     * stored here to be Serializable.
     */
    private Map<String, String> cookies;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public Map<String, String> getCookies() {
        return cookies;
    }

    public void setCookies(Map<String, String> cookies) {
        this.cookies = cookies;
    }
}
