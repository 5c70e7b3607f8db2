/*
 * Wraps the private "app_preferences" SharedPreferences file, which holds a logged-in flag
 * (written with apply, read with a default of false) and a provider-info string read with a
 * default of "".
 */
package drarolia.prtc.staff;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own flags, kept apart from the login details in "login_user_pass".
 */
public class AppPreferences {
    /**
     * This is a separate file from "login_user_pass", so clearing one leaves the other intact.
     */
    private static final String PREFS_NAME = "app_preferences";
    private static final String KEY_LOGGED_IN = "logged_in";
    /**
     * The class has no setter for this key, so getProviderInfo returns "" until the key holds a
     * value.
     */
    private static final String KEY_PROVIDER_INFO = "provider_info";
    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getProviderInfo() {
        return prefs.getString(KEY_PROVIDER_INFO, "");
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean(KEY_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }
}
