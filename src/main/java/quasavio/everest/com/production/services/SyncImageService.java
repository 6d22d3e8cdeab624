/*
 * Uploads the photos attached to pending complaints, one complaint and one photo at a time, and
 * fetches a fresh CSRF token before each upload. onStartCommand takes the pending entries from
 * ParentActivity.syncImageList and the stored copy under "syncimage". Volley callbacks then chain
 * startSyncing, syncImages, getCSRFEvent and uploadImage. After a successful upload the service
 * either moves to the next photo of the same entry or, after the entry's last photo, marks the
 * complaint in the database, drops the head of the stored list and moves to the next entry. After
 * the last entry the trimmed list is saved back and the service stops; an upload failure stops it
 * at once.
 */
package quasavio.everest.com.production.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.norleza.errors.EverestErrorListener;
import com.norleza.interfaces.Constant;
import com.norleza.interfaces.Event;
import com.norleza.interfaces.IWebServices;
import com.pelvarel.ext.GsonXmlObjectRequest;
import com.pelvarel.ext.RequestManager;
import com.pelvarel.ui.IScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import quasavio.everest.com.production.activities.ParentActivity;
import quasavio.everest.com.production.db.DataBaseManager;
import quasavio.everest.com.production.models.ImageData;
import quasavio.everest.com.production.models.ImageUploadData;
import quasavio.everest.com.production.utils.Helper;
import quasavio.everest.com.production.utils.TinyDB;

public class SyncImageService extends Service implements IScreen {

    ArrayList<ImageUploadData> dataList = new ArrayList<>();
    ArrayList<ImageUploadData> newList = new ArrayList<>();
    /**
     * These are busy flags. complaintSent is false while an entry's photos are being sent, and
     * imageSent is false while a single token-then-upload round is in flight; each start method
     * does nothing while its flag is false.
     */
    boolean imageSent = true, complaintSent = true;
    /**
     * imageCount indexes the current entry's photo list, complaintCount indexes dataList, and
     * numOfImage is the number of photos in the current entry.
     */
    int imageCount = 0, complaintCount = 0, numOfImage = 0;
    ImageUploadData data;
    private String appcid, XCSFR_TOKEN;
    ImageData imageData;
    private DataBaseManager staticDataDBManager;
    /**
     * Persisted copy of the pending entries. Its head is removed as each entry finishes, and the
     * remainder is saved back only after the last entry.
     */
    private ArrayList<ImageUploadData> syncImageList;
    Context con = this;
    private String TAG = "SyncImage";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "entered syncImgeService onStartCommand");
        syncImageList = new TinyDB(this).getListObjectImage("syncimage");
        // This assigns the shared list itself, not a copy, so ParentActivity and this service work
        // on the same list object.
        dataList = ParentActivity.syncImageList;
        appcid = Helper.getPreferences(con, "appcid");
        if(dataList.size()>0)
            startSyncing(dataList.get(0));
        return START_NOT_STICKY;
    }

    public void startSyncing(ImageUploadData data) {

        if (complaintSent) {
            complaintSent = false;
            numOfImage= data.getImageStringList().size();
            syncImages(data);
        }
    }

    public void syncImages(ImageUploadData data) {
        if (imageSent) {
            imageSent = false;
            this.data=data;
            getCSRFEvent();

        }
    }

    private void getCSRFEvent() {
        // Sends the token request with the header X-CSRF-TOKEN: FETCH. The token is read from the
        // response headers on success, or from the error's response headers on failure; only an
        // error that carries no usable token stops the service.
        RequestManager.addRequest(new GsonXmlObjectRequest(IWebServices.BEAT_PLAN_TABLE_SYNC_TOKEN, null, new EverestErrorListener(this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC_token)) {
            @Override
            protected void deliverResponse(Object t) {
                // The result is not checked on success, so the upload goes ahead even when no new
                // token was found and XCSFR_TOKEN keeps its earlier value.
                setCSRFTOKEN(mResponse);
                uploadImage(data.getImageStringList().get(imageCount).getImage());
            }

            @Override
            protected com.android.volley.VolleyError parseNetworkError(
                    VolleyError volleyError) {

                if (setCSRFTOKEN(volleyError)) {
                    uploadImage(data.getImageStringList().get(imageCount).getImage());
                } else {
                    stopSelf();
                }

                return super.parseNetworkError(volleyError);
            }

            public java.util.Map<String, String> getHeaders() throws AuthFailureError {
                String userName = Helper.getPreferences(con, "userauthname");
                String password = Helper.getPreferences(con, "password");
                String userpass = userName + ":" + password;
                String auth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);

                Map params = new HashMap();
                params.put("Authorization", auth);
                params.put("X-CSRF-TOKEN", "FETCH");
                return params;
            }

            ;
        });
    }

    // extract CSFR token from successful response header
    public boolean setCSRFTOKEN(NetworkResponse response) {
        // Returns true only when the header is present and its value is not "Required"; in every
        // other case the stored token is left unchanged.
        boolean status = false;

        if (response != null && response.headers != null) {
            if (response.headers.containsKey("X-CSRF-TOKEN")) {
                if (!response.headers.get("X-CSRF-TOKEN").equals("Required")) {
                    XCSFR_TOKEN = response.headers
                            .get("X-CSRF-TOKEN");
                    status = true;
                }

            }
        }
        return status;
    }

    // extract csrf token from the failure headers and store it in the token field
    public boolean setCSRFTOKEN(VolleyError error) {
        // Applies the same rule as the success case, but reads the headers of the error's network
        // response, and any part of that response may be null.
        boolean status = false;
        if (error != null && error.networkResponse != null
                && error.networkResponse.headers != null) {
            if (error.networkResponse.headers
                    .containsKey("X-CSRF-TOKEN")) {
                if (!error.networkResponse.headers
                        .get("X-CSRF-TOKEN")
                        .equals("Required")) {
                    XCSFR_TOKEN = error.networkResponse.headers
                            .get("X-CSRF-TOKEN");
                    status = true;
                }
            }
        }
        return status;
    }

    private void uploadImage(String payload) {
        Log.i(TAG, "payload length: " + payload.length());
        Log.i(TAG, "payload: " + payload);
        RequestManager.addRequest(new GsonXmlObjectRequest(IWebServices.UPLOAD_IMAGE, payload, new EverestErrorListener(this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC)) {
            @Override
            protected void deliverResponse(Object t) {
                Log.i(TAG, "response: " + t.toString());
                // Trace with numOfImage = 2: the first success makes imageCount 1, so the else
                // branch runs another token-then-upload round for the same entry. The second
                // success makes it 2, which resets it to 0 and finishes the entry.
                imageSent = true;
                imageCount++;
                if (imageCount == numOfImage) {
                    imageCount=0;
                    complaintSent = true;
                    staticDataDBManager = DataBaseManager.getInstance(getApplicationContext());
                    staticDataDBManager.updateComplaintbyImageSubmit(dataList.get(complaintCount).getComplaint().getQmnum(), true);
                    // Removing index 0 assumes the stored list holds the entries in the same order
                    // as dataList.
                    syncImageList.remove(0);
                    complaintCount++;
                    if (complaintCount < dataList.size())
                        startSyncing(dataList.get(complaintCount));
                    else {
                        newList = syncImageList;
                        new TinyDB(SyncImageService.this).putListObjectImage("syncimage", newList);
                        stopSelf();
                    }
                } else {
                    syncImages(dataList.get(complaintCount));
                }
                ParentActivity.wantRerfresh=true;
            }

            @Override
            protected com.android.volley.VolleyError parseNetworkError(
                    VolleyError volleyError) {
                Log.i("TestActivity", "VolleyError");
                // A failed upload stops the service without saving the stored list, so entries
                // removed from it during this run remain in storage.
                stopSelf();
                return super.parseNetworkError(volleyError);
            }

            @Override
            public java.util.Map<String, String> getHeaders() throws AuthFailureError {
                String userName = Helper.getPreferences(con, "userauthname");
                String password = Helper.getPreferences(con, "password");
                String userpass = userName + ":" + password;
                String auth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
                Map params = new HashMap();
                params.put("Authorization", auth);
                params.put(Constant.X_CSRF_TOKEN_KEY, XCSFR_TOKEN);
                params.put("content-type","multiple/form-data");
                // The slug joins the complaint number, the photo index, its latitude and
                // longitude, the current time and the user id. For complaint Q1 and index 0 it
                // begins "Q1_image/jpeg_qiapp0.JPG_". The headers are built when the request is
                // sent, before the response handler changes imageCount.
                params.put("slug",data.getComplaint().getQmnum()+""+"_image/jpeg_qiapp"+imageCount+".JPG_"+data.getImageStringList().get(imageCount).getLatitude()+
                        "_"+data.getImageStringList().get(imageCount).getLongitude()+"_"+Helper.getCurrentDateTimeImage()+"_"+Helper.getPreferences(con, "userId"));
                return params;
            }
        });
    }

    @Override
    public void updateUi(boolean status, int actionID, Object serviceResponse) {

    }

    @Override
    public void getData(int actionID) {

    }

    @Override
    public void onEvent(int eventId, Object eventData) {

    }
}
