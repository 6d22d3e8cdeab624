package com.norleza.utils;

import android.content.Context;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.net.URISyntaxException;

public class Utils {
       /**
        * Returns true only when the preference store was cleared without an exception.
        */
       public static boolean clearPrefrence(Context ctx){
           boolean flage=false;
           try{
               // Clear Preferences
               ComplexPreferences complexPrefenreces = ComplexPreferences.getComplexPreferences(ctx, "QuasaVio", ctx.MODE_PRIVATE);
               complexPrefenreces.clearAll();
               flage=true;
           }catch (Exception ex){
               ex.printStackTrace();
           }
           return flage;
       }
    public static void clearCookies(){
        // Passes empty headers for a placeholder URI to the default cookie handler
        CookieHandler mCookieHandler = CookieHandler.getDefault();
        try {
            mCookieHandler.put(new URI("JORDAN"), null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }


}
