/*
 * Two static reset helpers: one empties the QuasaVio ComplexPreferences store, the other empties
 * the default java.net cookie store.
 */
package com.norleza.utils;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;

public class Utils {
       public static boolean clearPrefrence(Context ctx){
           boolean flage=false;
           try{
               // Clear Preferences
               ComplexPreferences complexPrefenreces = ComplexPreferences.getComplexPreferences(ctx, "QuasaVio", ctx.MODE_PRIVATE);
               complexPrefenreces.clearAll();
               // Set only after clearAll returns, so a false result means an exception was thrown
               // and printed.
               flage=true;
           }catch (Exception ex){
               ex.printStackTrace();
           }
           return flage;
       }
    public static void clearCookies(){
        // Empties the cookie store of the default cookie handler, if one is installed
        CookieHandler mCookieHandler = CookieHandler.getDefault();
        // A default handler of any other CookieHandler type is left untouched.
        if (mCookieHandler instanceof CookieManager) {
            ((CookieManager) mCookieHandler).getCookieStore().removeAll();
        }

    }


}
