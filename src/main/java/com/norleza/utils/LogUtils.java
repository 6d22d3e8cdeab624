/*
 * Static wrapper that forwards tag and message unchanged to Android's Log.i.
 */
package com.norleza.utils;

import android.util.Log;

public class LogUtils {

    public static void i(String tag, String message) {
        Log.i(tag, message);

    }

}
