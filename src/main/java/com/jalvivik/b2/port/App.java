package com.jalvivik.b2.port;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the static Utils and Preferences calls.
 */
public class App extends Application {

    /**
     * Null until onCreate runs, so static calls made before then get a null context.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
