/*
 * Wraps the private SharedPreferences file "prefs", which holds the GIF flag, the remember flag
 * and the remembered email and password. Setters use apply, so a new value can be read at once
 * while the disk write finishes in the background. Getters default to false or an empty string.
 */
package net.mitario.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private final SharedPreferences prefs;

    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public boolean isGifEnabled() {
        return prefs.getBoolean("gif_enabled", false);
    }

    public void setGifEnabled(boolean enabled) {
        prefs.edit().putBoolean("gif_enabled", enabled).apply();
    }

    public boolean isRemember() {
        return prefs.getBoolean("remember", false);
    }

    public void setRemember(boolean remember) {
        prefs.edit().putBoolean("remember", remember).apply();
    }

    public void setLoginDetails(String email, String password) {
        prefs.edit().putString("email", email).putString("password", password).apply();
    }

    public String getEmail() {
        return prefs.getString("email", "");
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }
}
