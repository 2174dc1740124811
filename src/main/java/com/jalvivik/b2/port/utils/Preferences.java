package com.jalvivik.b2.port.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalvivik.b2.port.App;

/**
 * Values kept in the app's SharedPreferences; "" when nothing is stored.
 */
public class Preferences {

    public static final String USER_ID = "user_id";
    public static final String NN = "NN";

    /**
     * This goes through App.getContext(), so it has no context before App.onCreate runs.
     */
    private static SharedPreferences get() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }

    public static String getUserId() {
        // An empty result can mean either no stored id or an empty one.
        return get().getString(USER_ID, "");
    }

    // The native ad unit id.
    public static String getNN() {
        return get().getString(NN, "");
    }
}
