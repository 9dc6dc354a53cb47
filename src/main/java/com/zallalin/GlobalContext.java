/*
 * Caches the application Context statically; null arguments are ignored, so getAppContext returns
 * null until a non-null Context is set.
 */
package com.zallalin;

import android.content.Context;

public class GlobalContext {
    private static Context sAppContext;

    private GlobalContext() {
    }

    public static final void setAppContext(Context app){
        if (null != app) {
            sAppContext = app.getApplicationContext();
        }
    }

    public static final Context getAppContext() {
        return sAppContext;
    }
}
