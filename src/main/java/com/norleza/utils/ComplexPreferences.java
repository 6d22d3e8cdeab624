/*
 * Opens one SharedPreferences file by name and mode, only through getComplexPreferences, and
 * offers a single operation, clearAll, which empties that file.
 */
package com.norleza.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file.
 */
public class ComplexPreferences {

    private final SharedPreferences preferences;

    private ComplexPreferences(Context context, String namePreferences, int mode) {
        preferences = context.getSharedPreferences(namePreferences, mode);
    }

    public static ComplexPreferences getComplexPreferences(Context context, String namePreferences, int mode) {
        return new ComplexPreferences(context, namePreferences, mode);
    }

    public void clearAll() {
        // commit() writes synchronously, so the file is already empty on disk when clearAll
        // returns.
        preferences.edit().clear().commit();
    }
}
