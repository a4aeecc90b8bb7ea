/*
 * A single entry point for primitive preferences. Every call opens the named file through the
 * application context. The runtime type of the default or of the value then picks the typed getter
 * or putter. A read matches a write only when both use the same key and the same value type.
 */
package com.dratedex.nhkradio.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratedex.nhkradio.App;

/**
 * Reads and writes single values in a named SharedPreferences file. The type of the default
 * (or of the value written) picks the accessor: Boolean, String, Integer, Long or Float.
 */
public final class SpUtils {

    /**
     * Returns the stored value, or def when the key is absent. A def of another type gives null.
     */
    public static Object getValue(String file, String key, Object def) {
        SharedPreferences sp = App.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
        // A null def matches no branch and gives null; when the key holds a value of a type other
        // than def's, the typed SharedPreferences getter throws ClassCastException.
        if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof String) {
            return sp.getString(key, (String) def);
        } else if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            return sp.getFloat(key, (Float) def);
        }
        return null;
    }

    /**
     * Stores value under key; a value of another type is not stored.
     */
    public static void putValue(String file, String key, Object value) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }
        // apply() runs even when nothing was put, e.g. for a Double or null value, and then leaves
        // the file unchanged; it writes to disk in the background.
        editor.apply();
    }
}
