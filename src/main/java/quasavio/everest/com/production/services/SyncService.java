/*
 * Submits queued inspection forms one item at a time from the list passed in the "list" extra. For
 * each item the service fetches a CSRF token and posts the inspection form. If a defect payload
 * exists, it then fetches another token and posts the defects. Finally it fetches a token and
 * posts the visit location; that success marks the complaint as submitted, advances i and calls
 * startSyncing again. Once i passes the end, the list is cleared and saved empty under
 * "syncformlist", a refresh is flagged and the service stops. Any failure resets formSent without
 * advancing i, which leaves the chain idle until the next start.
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
import quasavio.everest.com.production.db.DataBaseManager;
import quasavio.everest.com.production.models.Complaint;
import quasavio.everest.com.production.models.SyncFormData;
import quasavio.everest.com.production.models.SyncVisitScheduleData;
import quasavio.everest.com.production.utils.Helper;
import quasavio.everest.com.production.utils.TinyDB;

public class SyncService extends Service implements IScreen {
    String appcid;
    /**
     * payload, defpayload and locationPayload hold the current item's three request bodies.
     * XCSFR_TOKEN is the last token read from a server reply, and every post sends it.
     */
    private String payload, XCSFR_TOKEN;
    private String defpayload;
    private String locationPayload;
    /**
     * postInspection's header builder fills these fields, and the later defect, token and visit
     * requests read them instead of the preferences. Those requests therefore depend on
     * postInspection having built its headers first.
     */
    String userName, password;
    private DataBaseManager staticDataDBManager;
    private Complaint complaint;
    private String TAG = "SYNCSERVICE";
    ArrayList<SyncFormData> myList;
    ArrayList<SyncVisitScheduleData> visitList;
    /**
     * False while an item's request chain is in flight; startSyncing does nothing until a success
     * or a failure sets it back to true.
     */
    boolean formSent = true;
    /**
     * Index of the next item to send. It advances only after the visit post succeeds and is never
     * reset, so it carries over across starts of the same service instance.
     */
    int i = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        appcid = Helper.getPreferences(this, "appcid");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start replaces myList but keeps i, so the next send begins at index i of the new
        // list. START_REDELIVER_INTENT asks the system to deliver the last intent again if the
        // process is killed before the service stops.
        myList = (ArrayList<SyncFormData>) intent.getSerializableExtra("list");
        startSyncing();
        return START_REDELIVER_INTENT;
    }

    public void startSyncing() {

        if (formSent) {
            // When i has reached the list size, for example i = 2 with two items, every item has
            // been posted and the else branch finishes the run. An empty list takes the else
            // branch at once.
            if (myList.size() > i) {
                complaint = myList.get(i).getComplaint();
                payload = myList.get(i).getFormPayload();
                defpayload = myList.get(i).getDefectPayload();
                locationPayload = myList.get(i).getLocationPayload();
                getCSRFEvent();
            } else {
                myList.clear();
                // The list is cleared before saving, so the stored queue ends up empty rather than
                // still holding the items just sent.
                new TinyDB(this).putListObject("syncformlist", myList);
                ParentActivity.wantRerfresh = true;
                stopSelf();
            }
        }
    }

    private void getCSRFEvent() {
        // Set to false at the start of each item's chain, so a second startSyncing call made while
        // requests are pending is ignored.
        formSent = false;
        RequestManager.addRequest(new GsonXmlObjectRequest(IWebServices.BEAT_PLAN_TABLE_SYNC_TOKEN, null, new EverestErrorListener(this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC_token)) {
            @Override
            protected void deliverResponse(Object t) {
                // The token lookup result is not checked on success; the post goes out with
                // whatever token is currently stored.
                setCSRFTOKEN(mResponse);
                postInspection();
            }

            @Override
            protected VolleyError parseNetworkError(
                    VolleyError volleyError) {

                // A failed token request can still carry a token in its error headers. Only when
                // none is found does the chain stop for this item, with formSent reset so that a
                // later start can try the item again.
                if (setCSRFTOKEN(volleyError)) {
                    postInspection();
                } else {
                    formSent = true;
                }

                return super.parseNetworkError(volleyError);
            }

            // These headers read the credentials from preferences into locals, unlike the later
            // requests in the chain, which use the fields.
            public Map<String, String> getHeaders() throws AuthFailureError {
                String userName = Helper.getPreferences(SyncService.this, "userauthname");
                String password = Helper.getPreferences(SyncService.this, "password");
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

    private void getCSRFEventDefect() {
        RequestManager.addRequest(new GsonXmlObjectRequest(IWebServices.BEAT_PLAN_TABLE_SYNC_TOKEN, null, new EverestErrorListener(this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC_token)) {
            @Override
            protected void deliverResponse(Object t) {
                setCSRFTOKEN(mResponse);
                postDefects();
            }

            @Override
            protected VolleyError parseNetworkError(
                    VolleyError volleyError) {

                if (setCSRFTOKEN(volleyError)) {
                    postDefects();
                } else {
                    formSent = true;
                }

                return super.parseNetworkError(volleyError);
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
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

    private void postInspection() {
        Log.d("beatplan payload", payload);
        RequestManager.addRequest(new GsonXmlObjectRequest(IWebServices.CREATE_INSP, payload, new EverestErrorListener(this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC)) {
            @Override
            protected void deliverResponse(Object t) {
                Log.i(TAG, "response: " + t.toString());
                // A null defect payload skips the defect step and goes straight to the visit token
                // request. A non-null one goes through getCSRFEventDefect and postDefects first.
                if (defpayload != null) {
                    getCSRFEventDefect();
                } else {
                    getCSRFVisitEvent();
                }
            }

            @Override
            protected com.android.volley.VolleyError parseNetworkError(
                    VolleyError volleyError) {
                Log.i("TestActivity", "VolleyError");
                formSent = true;
                return super.parseNetworkError(volleyError);
            }

            @Override
            public java.util.Map<String, String> getHeaders() throws AuthFailureError {
                // Also stores the credentials in the fields that the later requests of this chain
                // read.
                userName = Helper.getPreferences(SyncService.this, "userauthname");
                password = Helper.getPreferences(SyncService.this, "password");
                String userpass = userName + ":" + password;
                String auth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
                Map params = new HashMap();
                params.put("Authorization", auth);
                params.put(Constant.X_CSRF_TOKEN_KEY, XCSFR_TOKEN);
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }
        });
    }

    private void postDefects() {
        Log.d("beatplan payload", defpayload);
        RequestManager.addRequest(new GsonXmlObjectRequest(IWebServices.CREATE_INSPDEFECT, defpayload, new EverestErrorListener(this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC)) {
            @Override
            protected void deliverResponse(Object t) {
                getCSRFVisitEvent();
            }

            @Override
            protected com.android.volley.VolleyError parseNetworkError(
                    VolleyError volleyError) {
                Log.i(TAG, "VolleyError in defect");
                formSent = true;
                return super.parseNetworkError(volleyError);
            }

            @Override
            public java.util.Map<String, String> getHeaders() throws AuthFailureError {
                String userpass = userName + ":" + password;
                String auth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
                Map params = new HashMap();
                params.put("Authorization", auth);
                params.put(Constant.X_CSRF_TOKEN_KEY, XCSFR_TOKEN);
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }
        });
    }

    // extract csrf token from the failure headers and store it in the token field
    public boolean setCSRFTOKEN(VolleyError error) {
        boolean status = false;
        if (error != null && error.networkResponse != null
                && error.networkResponse.headers != null) {
            if (error.networkResponse.headers
                    .containsKey("X-CSRF-TOKEN")) {
                // A header value of "Required" is not a token, so the method returns false and
                // leaves XCSFR_TOKEN unchanged.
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

    /**
     * Success-response version of the method above: it stores the header and returns true only
     * when the header is present and its value is not "Required".
     */
    public boolean setCSRFTOKEN(NetworkResponse response) {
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

    @Override
    public void updateUi(boolean status, int actionID, Object serviceResponse) {

    }

    @Override
    public void onEvent(int eventId, Object eventData) {

    }

    @Override
    public void getData(int actionID) {

    }

    private void getCSRFVisitEvent() {
        RequestManager.addRequest(new GsonXmlObjectRequest(IWebServices.BEAT_PLAN_TABLE_SYNC_TOKEN, null, new EverestErrorListener(this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC_token)) {
            @Override
            protected void deliverResponse(Object t) {
                setCSRFTOKEN(mResponse);
                // updateUi has an empty body in this class, so this call has no effect.
                updateUi(true, Event.BEAT_ACTIVITY_PLAN_DB_SYNC_token, t);
                postVisitLocation();
            }

            @Override
            protected VolleyError parseNetworkError(
                    VolleyError volleyError) {

                if (setCSRFTOKEN(volleyError)) {
                    postVisitLocation();
                } else {
                    formSent = true;
                }

                return super.parseNetworkError(volleyError);
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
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

    private void postVisitLocation() {
        Log.d("beatplan payload", locationPayload);
        RequestManager.addRequest(new GsonXmlObjectRequest(IWebServices.BEAT_PLAN_TABLE_SYNC, locationPayload, new EverestErrorListener(this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC)) {
            @Override
            protected void deliverResponse(Object t) {
                updateUi(true, Event.BEAT_ACTIVITY_PLAN_DB_SYNC, t);
                Log.i(TAG, "postVisit response: " + t.toString());
                // Only a successful visit-location post marks the complaint as submitted; a
                // failure earlier in the chain leaves the complaint unmarked and i unchanged.
                staticDataDBManager = DataBaseManager.getInstance(getApplicationContext());
                staticDataDBManager.updateComplaintbySubmit(complaint.getQmnum(), true);
                Log.i(TAG, "defect response: " + t.toString());
                i++;
                formSent = true;
                // Loops back to send the next item, or finishes the run when i has passed the last
                // item.
                startSyncing();
            }

            @Override
            protected VolleyError parseNetworkError(
                    VolleyError volleyError) {
                Log.i("TestActivity", "VolleyError");
                // Resets the flag without advancing i, so the next startSyncing call begins again
                // at index i from its token step.
                formSent = true;
                return super.parseNetworkError(volleyError);
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                String userpass = userName + ":" + password;
                String auth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
                Map params = new HashMap();
                params.put("Authorization", auth);
                params.put(Constant.X_CSRF_TOKEN_KEY, XCSFR_TOKEN);
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }
        });
    }
}
