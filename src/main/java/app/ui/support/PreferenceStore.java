/*
 * Each getInstance call returns a new wrapper over the same private preferences file. setUserId
 * writes the id, and all four getters read it back, returning an empty string when none is stored.
 */
package app.ui.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user id that a finished registration stores; kept in SharedPreferences.
 */
public class PreferenceStore {
    private static final String PREFS_NAME = "topsclub";
    private static final String KEY_USER_ID = "userId";

    private final SharedPreferences prefs;

    private PreferenceStore(Context context) {
        // The application context is used, so a wrapper never holds on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    public void setUserId(String userId) {
        // apply() updates memory at once and writes to disk in the background, so a following read
        // already sees the new id.
        prefs.edit().putString(KEY_USER_ID, userId).apply();
    }

    public String getToken() {
        return prefs.getString(KEY_USER_ID, "");
    }

    public String getStoredToken() {
        return getToken();
    }

    public String getStoredValue() {
        return getToken();
    }

    public String getValue() {
        return getToken();
    }
}
