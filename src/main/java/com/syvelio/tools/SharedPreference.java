/*
 * Stores and reads string values in one private preferences file that is opened again on each
 * call. put and remove write with commit, so the change is saved before they return.
 */
package com.syvelio.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {
    /**
     * Every method uses this one file name, so all keys share a single store.
     */
    private static final String FILE_NAME = "mobileschool";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).commit();
    }

    /**
     * Returns the stored value, or defaultObject when the key is absent.
     */
    public static Object get(Context context, String key, String defaultObject) {
        return preferences(context).getString(key, defaultObject);
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).commit();
    }
}
