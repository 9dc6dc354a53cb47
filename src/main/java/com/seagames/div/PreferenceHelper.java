/*
 * Reads and writes ints in the app's default shared preferences; setInt's apply() makes the value
 * readable by getInt at once and writes it to disk later.
 */
package com.seagames.div;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceHelper {

    public static int getInt(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
