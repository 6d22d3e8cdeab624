/*
 * Stores and reads two strings, under the keys state and created_by, in the app's default
 * SharedPreferences; each getter returns an empty string when nothing has been saved under its
 * key.
 */
package com.norleza.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {

    private static final String TAG = "PreferenceUtil";
    private static final String STATE = "state";
    private static final String CREATED_BY = "created_by";


    public static void setState(Context ctx,String state_id){
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor spfEditor = spf.edit();
        spfEditor.putString(STATE,state_id);
        // apply() updates the in-memory copy at once, so getState sees the new value right away,
        // while the disk write happens in the background.
        spfEditor.apply();
    }

    public static String getState(Context ctx){
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(ctx);
        return spf.getString(STATE, "");
    }





    public static void setCreatedBy(Context ctx,String created_by){
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor spfEditor = spf.edit();
        spfEditor.putString(CREATED_BY,created_by);
        spfEditor.apply();
    }

    public static String getCreatedBy(Context ctx){
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(ctx);
        return spf.getString(CREATED_BY, "");
    }

}
