/*
 * Stores two User objects as Gson JSON strings in the app's private SharedPreferences file, which
 * is named after the app_name string resource. The keys are user and remembered_user. Save methods
 * serialize and write synchronously; get methods read the string back and parse it.
 * App.getContext() must return a context before any of these methods is called.
 */
package es.britevel.tvdede.data.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import es.britevel.tvdede.App;
import es.britevel.tvdede.R;
import es.britevel.tvdede.data.model.internal.User;

public class UserPreferences {
    public static void saveRememberedUser(User user) {
        writePreference("remembered_user", new Gson().toJson(user));
    }

    public static User getRememberedUser() {
        // A missing key makes readPreference return null, and Gson's fromJson returns null for a
        // null string, so callers get null instead of an exception.
        return new Gson().fromJson(readPreference("remembered_user"), User.class);
    }

    public static void saveUser(User user) {
        writePreference("user", new Gson().toJson(user));
    }

    public static User getUser() {
        return new Gson().fromJson(readPreference("user"), User.class);
    }

    public static void clearUsers() {
        // Passing null to putString removes the key, so both getters return null afterwards.
        writePreference("remembered_user", null);
        writePreference("user", null);
    }

    private static void writePreference(String key, String value) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(App.getContext().getString(R.string.app_name), Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is stored by the time this method returns.
        editor.commit();
    }

    private static String readPreference(String key){
        return App.getContext().getSharedPreferences(App.getContext().getString(R.string.app_name), Context.MODE_PRIVATE).getString(key, null);
    }
}
