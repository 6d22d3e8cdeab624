/*
 * Uploads a list of pending visit records to the server one entry at a time, as a started
 * background service. onStartCommand takes the list from the "visit" extra and calls
 * visitStartSync, which picks the entry at index count. getCSRFVisitEvent then fetches a token,
 * and postVisitDate sends that entry's payload with the token. A successful post advances count
 * and loops back into visitStartSync. Once count reaches the list size, the list stored under
 * Helper.SYNCVISIT is overwritten with an empty list and the service stops. The visitSent flag
 * keeps a new entry from starting while a request is in flight.
 */
package quasavio.everest.com.production.services;

import android.app.Service;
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
import quasavio.everest.com.production.models.Complaint;
import quasavio.everest.com.production.models.SyncVisitScheduleData;
import quasavio.everest.com.production.utils.Helper;
import quasavio.everest.com.production.utils.TinyDB;

public class SyncVisitService extends Service implements IScreen {
    private static final String TAG = "SyncVisit";
    /**
     * Entries to upload, replaced on each onStartCommand; the entry at index count supplies
     * complaint and payload.
     */
    private ArrayList<SyncVisitScheduleData> visitList;
    /**
     * Token captured by setCSRFTOKEN from the fetch request and sent as the
     * Constant.X_CSRF_TOKEN_KEY header on the post.
     */
    private String XCSFR_TOKEN;
    private Complaint complaint;
    private String payload;
    /**
     * Index of the next entry to send; it moves forward only after a successful post, so a failed
     * entry is picked again on the next visitStartSync.
     */
    int count = 0;
    /**
     * Gate for visitStartSync: false while a fetch or post is pending, true once one finishes or
     * fails.
     */
    boolean visitSent = true;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs through startService
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The extra must be a serializable ArrayList of SyncVisitScheduleData, or this cast fails.
        visitList = (ArrayList<SyncVisitScheduleData>) intent.getSerializableExtra("visit");
        visitStartSync();
        // If the process is killed, the system restarts the service and hands this intent back, so
        // the list is read again.
        return START_REDELIVER_INTENT;
    }

    public void visitStartSync(){

        // If a request is still pending this call does nothing, so two entries are never sent at
        // once.
        if(visitSent) {
            if (visitList.size() > count) {
                complaint = visitList.get(count).getComplaint();
                payload = visitList.get(count).getPayload();
                getCSRFVisitEvent();
            } else {
                // With every entry sent, storing the emptied list makes the saved queue empty
                // before the service stops itself.
                visitList.clear();
                new TinyDB(this).putListObjectVisit(Helper.SYNCVISIT, visitList);
                stopSelf();
            }
        }
    }

    private void getCSRFVisitEvent() {
        // Closed before enqueuing, so a visitStartSync call arriving meanwhile does not start a
        // second sequence.
        visitSent = false;
        RequestManager.addRequest(new GsonXmlObjectRequest(IWebServices.BEAT_PLAN_TABLE_SYNC_TOKEN, null, new EverestErrorListener(this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC_token)) {
            @Override
            protected void deliverResponse(Object response) {
                // The token is taken from the fetch reply before the post is built, because
                // postVisitDate's headers read XCSFR_TOKEN.
                setCSRFTOKEN(mResponse);
                updateUi(true,Event.BEAT_ACTIVITY_PLAN_DB_SYNC_token,response);
                postVisitDate();
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                // A failed fetch can still carry a usable token in its headers; in that case the
                // post goes ahead, otherwise the gate simply reopens.
                if(setCSRFTOKEN(volleyError))
                    postVisitDate();
                else
                    visitSent = true;
                return super.parseNetworkError(volleyError);
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String authName = Helper.getPreferences(SyncVisitService.this, Helper.USERAUTHNAME);
                String authPassword = Helper.getPreferences(SyncVisitService.this, Helper.USERPASSWORD);
                String credentials = authName + ":" + authPassword;
                // NO_WRAP keeps the Base64 text on one line, since a line break inside a header
                // value would break the header.
                String basicAuth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", basicAuth);
                // "FETCH" is the value that asks the server to return a token in its response
                // headers.
                params.put("X-CSRF-TOKEN", "FETCH");
                return params;
            }
        });
    }

    private void postVisitDate() {
        Log.d(TAG, payload+"  createdOn: "+Helper.getCurrentDateTime());
        RequestManager.addRequest(new GsonXmlObjectRequest(IWebServices.BEAT_PLAN_TABLE_SYNC, payload, new EverestErrorListener(this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC)) {

            @Override
            protected void deliverResponse(Object response) {
                updateUi(true, Event.BEAT_ACTIVITY_PLAN_DB_SYNC, response);
                Log.i(TAG, "postVisit response: "+response.toString() );
                ParentActivity.wantRerfresh = true;
                // count grows before the recursive call, so visitStartSync moves to the next
                // entry; after the last one it takes the clear-and-stop branch.
                count++;
                visitSent = true;
                visitStartSync();
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                Log.i("TestActivity", "VolleyError");
                // The gate reopens without touching count, so the same entry is retried when
                // visitStartSync next runs.
                visitSent = true;
                return super.parseNetworkError(volleyError);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String authName = Helper.getPreferences(SyncVisitService.this, Helper.USERAUTHNAME);
                String authPassword = Helper.getPreferences(SyncVisitService.this, Helper.USERPASSWORD);
                String credentials = authName + ":" + authPassword;
                String basicAuth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", basicAuth);
                params.put(Constant.X_CSRF_TOKEN_KEY, XCSFR_TOKEN);
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }
        });
    }

    public boolean setCSRFTOKEN(VolleyError volleyError) {
        // Returns true only when the error has a response whose headers contain X-CSRF-TOKEN with
        // a value other than "Required"; for example, a "Required" header returns false and leaves
        // XCSFR_TOKEN unchanged.
        if ((volleyError != null) && (volleyError.networkResponse != null) && (volleyError.networkResponse.headers != null) && (volleyError.networkResponse.headers.containsKey("X-CSRF-TOKEN"))) {

            if (!volleyError.networkResponse.headers.get("X-CSRF-TOKEN").equals("Required")) {
                XCSFR_TOKEN = volleyError.networkResponse.headers.get("X-CSRF-TOKEN");
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as the VolleyError overload, applied to a plain response's headers.
     */
    public boolean setCSRFTOKEN(NetworkResponse response) {
        if ((response != null) && (response.headers != null) && (response.headers.containsKey("X-CSRF-TOKEN"))) {

            if (!response.headers.get("X-CSRF-TOKEN").equals("Required")) {
                XCSFR_TOKEN = response.headers.get("X-CSRF-TOKEN");
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateUi(boolean status, int actionID, Object serviceResponse) {

    }

    @Override
    public void onEvent(int eventId, Object eventData) {

    }

    @Override
    public void getData(int actionID) {

    }
}
