/*
 * Static utilities shared by the app: preference keys and wrappers over the default
 * SharedPreferences, builders for service URLs on BASEURL, a status-code to badge mapper,
 * timestamp formatters, a network check, and bitmap sampling plus Base64 conversion. The URL
 * builders splice their arguments into filter or key expressions as given. getPreferences turns
 * missing or empty values into null, which callers such as the sync service's header code receive
 * directly. decodeSampledBitmapFromFile relies on calculateInSampleSize to shrink large images
 * before full decoding.
 */
package quasavio.everest.com.production.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleza.interfaces.IWebServices;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import quasavio.everest.com.production.R;

public class Helper {

    /**
     * Keys used with setPreferences and getPreferences, and as names for other stored data such as
     * the sync lists.
     */
    public static final String ISLOGGEDIN = "loggedin";
    public static final String FIRSTTIME = "firstTime";
    public static final String USERTYPE = "user_type";
    public static final String USERAUTHNAME = "userauthname";
    public static final String USERNAME = "userName";
    public static final String QI = "qi";
    public static final String QH = "qh";
    public static final String EXITED = "Exited";
    public static final String COMPLAINT  = "complaint";
    public static final String TITLE  = "title";
    public static final String AFTERBREAKAGE  = "After Fixing Breakages";
    public static final String STACKBREAKAGE  = "Stack Breakages";
    public static final String NOTFOUND = "detailsNotFound";
    public static final String WRONGCOUNT = "wrongcount";
    public static final String USERID = "userId";
    public static final String COMPIMAGE = "compimage";
    public static final String SYNCIMAGE = "syncimage";
    public static final String SYNCFORMLIST = "syncformlist";
    public static final String SYNCVISIT = "syncvisit";
    public static final String USERPASSWORD = "password";
    public static final String DATAREFRESHTIME = "refreshtime";
    public static final String NICKNAME = "nickName";
    public static final String BATCHNO = "batchNo";
    public static final String MCODE = "mcode";
    public static final String MPIN = "mpin";
    /**
     * Mutable static shared by every caller in the process, unlike the constants above it.
     */
    public static String tempImage="";

  public static final String BASEURL = IWebServices.BASE_URL_pushing;

    /**
     * The login name is wrapped in %27, the percent-encoded single quote, but not encoded itself;
     * for example "abc" gives BASEURL + "/notification_getSet?$filter=IUsrid+eq+%27abc%27".
     */
    public static String getComplaintURL(String loginName) {
        return BASEURL+"/notification_getSet?$filter=IUsrid+eq+%27"+loginName+"%27";
    }

    public static String getQiURL(String loginName) {
        return BASEURL+"/qimaster_listSet?$filter=IUsrid+eq+%27"+loginName+"%27";
    }

    /**
     * Builds a key address with literal single quotes around both values; for example "C1" and
     * "I9" give "/Validate_InvSet(IKunag='C1',IVbeln='I9')".
     */
    public static String getInvoiceURL(String customerNumber, String invoiceNumber) {
        return BASEURL+"/Validate_InvSet(IKunag='"+customerNumber+"',IVbeln='"+invoiceNumber+"')";
    }

    public static final String DEFECTURL = BASEURL+ "/defect_codeSet";

    public static String getQiModifyURL(String qiID, String complaintID) {
        return BASEURL+"/modify_qiSet(INotifNo='"+complaintID+"',IUsrid='"+qiID+"')";
    }

    public static String getItemsetURL(String NotifNo) {
        return BASEURL+"/INSP_DISPLAY_ITEMSet?$filter=INotifNo+eq+%27"+NotifNo+"%27";
    }

    public static String getHeadersetURL(String NotifNo) {
        return BASEURL+"/INSP_DISPLAY_HEADERSet?$filter=INotifNo+eq+%27"+NotifNo+"%27";
    }

    public static String getSummaryURL(String NotifNo) {
        return BASEURL+"/insp_summarySet?$filter=INotifNo+eq+%27"+NotifNo+"%27";
    }

    public static void setPreferences(Context mContext, String key, String value){
        SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString(key, value);
        // commit writes synchronously and its success result is ignored.
        prefsEditor.commit();
    }

    public static String getPreferences(Context mContext, String key){
        SharedPreferences appSharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        // Missing keys default to "", so a missing key and a stored empty string both end up
        // returning null.
        String value = appSharedPrefs.getString(key, "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return value;
    }

    public static <T> List<T> validateList(List<T> list) {

        // Lets callers iterate without a null check; a non-null list is returned as the same
        // object.
        return (list == null) ? new ArrayList<T>(0) : list;
    }

    public static void setStatusBG(String statusLetter, ImageView statusImage, TextView statusIdText){

        // A null statusLetter throws here. Only "ZP" shows different text ("PE"); the other four
        // codes show themselves, and any other code leaves both views unchanged.
        if (statusLetter.equals("ZP")) {
            statusImage.setBackgroundResource(R.drawable.status_bg_yellow);

            statusIdText.setText("PE");
        }
        else if (statusLetter.equals("ID")) {
            statusImage.setBackgroundResource(R.drawable.status_bg_orange);
            statusIdText.setText("ID");
        }
        else if (statusLetter.equals("ZC")) {
            statusImage.setBackgroundResource(R.drawable.status_bg_green);
            statusIdText.setText("ZC");
        }
        else if (statusLetter.equals("ZR")) {
            statusImage.setBackgroundResource(R.drawable.status_bg_red);
            statusIdText.setText("ZR");
        }else if (statusLetter.equals("OT")) {
            statusImage.setBackgroundResource(R.drawable.status_bg_blue);
            statusIdText.setText("OT");
        }
    }

    public static String getCurrentDateTime(){
        // Both formatters read the same Date, so the date and time parts come from one instant,
        // giving yyyy-MM-ddTHH:mm:ss in the device time zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String mDate = dateFormat.format(date);

        DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        String time = timeFormat.format(date) ;

        return mDate+"T"+time;
    }

    public static String getCurrentDateTimeImage(){
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        String mDate = dateFormat.format(date);

        DateFormat timeFormat = new SimpleDateFormat("HHmmss");
        String time = timeFormat.format(date);

        // Yields yyyyMMdd_HHmmss, with no separators inside either part.
        return mDate+"_"+time;
    }

    public static boolean isNetworkConnected(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True when any active network exists; it does not check that the network can reach the
        // server.
        return cm.getActiveNetworkInfo() != null;
    }

    public static Bitmap decodeSampledBitmapFromFile(String filePath) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 300, 300);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Worked example: a 1200x1600 image with 300x300 requested gives halves 600 and 800; 600/1
        // and 800/1 both exceed 300, so the size doubles to 2, then 600/2 is not over 300 and the
        // loop ends at 2. A 500x500 image gives halves of 250, so the result stays 1.
        if (height > reqHeight || width > reqWidth) {
            //this decides the quality of the image
            int halfHeight = height/2;
            int halfWidth =width/2;

            // Pick the largest power of 2 that keeps both dimensions
            // larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        Log.i("decode", "insample size: "+inSampleSize);
        return inSampleSize;
    }

    public static String BitMapToString(Bitmap bitmap){
    ByteArrayOutputStream baos=new  ByteArrayOutputStream();
    // PNG is lossless, so the quality value 100 has no effect on the output.
    bitmap.compress(Bitmap.CompressFormat.PNG,100, baos);
    byte [] b=baos.toByteArray();
    // DEFAULT inserts line breaks in long output; StringToBitMap decodes with the same flag.
    return Base64.encodeToString(b, Base64.DEFAULT);
}


    public static Bitmap StringToBitMap(String encodedString){
        try {
            byte [] encodeByte= Base64.decode(encodedString,Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not an image; an exception from
            // invalid Base64 is caught below and also yields null.
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch(Exception e) {
            e.getMessage();
            return null;
        }
    }
}
