/*
 * Drives two test request chains. A click runs customResponseObject, which fetches the
 * notifications filtered on one user id. On success it shows the first result's status in a toast
 * if there is one, logs the count and opens TestThreeActivity. The second chain, getCSRFEvent then
 * getBeatActivityPlan, fetches a CSRF token into XCSFR_TOKEN and posts a fixed beat-plan record
 * with it. A successful token response reaches the post through updateUi, while an error response
 * that carries a token calls getBeatActivityPlan directly.
 */
package quasavio.everest.com.production.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norleza.errors.EverestErrorListener;
import com.norleza.interfaces.Constant;
import com.norleza.interfaces.Event;
import com.norleza.interfaces.IWebServices;

import com.pelvarel.ext.GsonXmlObjectRequest;
import com.pelvarel.ext.RequestManager;
import com.pelvarel.ui.IScreen;

import java.util.HashMap;
import java.util.Map;

import quasavio.everest.com.production.R;
import quasavio.everest.com.production.models.NotificationsResponse;
import quasavio.everest.com.production.services.GsonRequest;
import quasavio.everest.com.production.utils.Helper;

public class TestTwoActivity extends Activity implements IScreen {

    private String appCid;
    Button bt ;
    /**
     * setCSRFTOKEN writes this, and getBeatActivityPlan's getHeaders reads it when that request
     * builds its headers.
     */
    private String XCSFR_TOKEN;
    boolean status=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);
        appCid = Helper.getPreferences(this, "appcid");

        bt=(Button) findViewById(R.id.submit_bt);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click runs the notification lookup only; the token chain is not started
                // here.
                customResponseObject();
            }
        });


    }

    private void getCSRFEvent() {
        RequestManager.addRequest(new GsonXmlObjectRequest(
                IWebServices.BEAT_PLAN_TABLE_SYNC_TOKEN, null,
                new EverestErrorListener(this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC_token)) {
            @Override
            protected void deliverResponse(Object response) {
                // mResponse, a member of GsonXmlObjectRequest, holds the network response whose
                // headers carry the token; updateUi then sees the token event and starts the post.
                setCSRFTOKEN(mResponse);
                updateUi(true, Event.BEAT_ACTIVITY_PLAN_DB_SYNC_token, response);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                // An error response that still carries a usable token goes straight to the post
                // without passing through updateUi; the error is still handed to the superclass.
                if (setCSRFTOKEN(volleyError))
                    getBeatActivityPlan();
                return super.parseNetworkError(volleyError);

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String userpass = "SERVICE_USERNAME:SERVICE_PASSWORD";
                String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", basicAuth);
                // FETCH asks for a new token, which is read back from the X-CSRF-TOKEN response
                // header.
                headers.put("X-CSRF-TOKEN", "FETCH");

                return headers;
            }
        });
    }


    private void getBeatActivityPlan() {

        // Fixed body wrapped in a d object, with empty strings sent for Latitude, Longitude,
        // Status and Update. VisitTime uses the ISO 8601 duration form, where PT06H30M15S means 6
        // hours 30 minutes 15 seconds.
        String payload=  "{\n" +
                "\t\"d\": {\n" +
                "\n" +
                "\t\t\"ComplaintId\": \"193\",\n" +
                "\t\t\"CreatedBy\": \"jdoe\",\n" +
                "\t\t\"CreatedOn\": \"2016-10-14T05:20:45\",\n" +
                "\t\t\"Kunnr\": \"251000060\",\n" +
                "\t\t\"Latitude\": \"\",\n" +
                "\t\t\"Longitude\": \"\",\n" +
                "\t\t\"Status\": \"\",\n" +
                "\t\t\"Update\": \"\",\n" +
                "\t\t\"VisitDate\": \"2016-11-28T17:30:15\",\n" +
                "\t\t\"VisitTime\": \"PT06H30M15S\"\n" +
                "\t}\n" +
                "}";

        Log.d("beatplan payload",payload);
        RequestManager.addRequest(new GsonXmlObjectRequest(
                IWebServices.BEAT_PLAN_TABLE_SYNC, payload,
                new EverestErrorListener(this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC)) {
            @Override
            protected void deliverResponse(Object response) {
                // This reports the post's own event, so updateUi only logs and does not post
                // again.
                updateUi(true, Event.BEAT_ACTIVITY_PLAN_DB_SYNC, response);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                Log.i("TestActivity", "VolleyError");
                return super.parseNetworkError(volleyError);

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String userpass = "SERVICE_USERNAME:SERVICE_PASSWORD";
                String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", basicAuth);
                // If no token was stored, XCSFR_TOKEN is still null at this point.
                headers.put(Constant.X_CSRF_TOKEN_KEY, XCSFR_TOKEN);
                headers.put("Content-Type", "application/json");

                return headers;
            }
        });
    }


    /**
     * Stores the token and returns true only when the X-CSRF-TOKEN header exists and is not
     * "Required". A null error, response or header map, a missing header, or the "Required" value
     * leaves XCSFR_TOKEN unchanged and returns false.
     */
    public boolean setCSRFTOKEN(VolleyError volleyError) {
        boolean csrfTokenReceived = false;
        if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.headers != null) {
            if (volleyError.networkResponse.headers.containsKey("X-CSRF-TOKEN")) {
                if (!volleyError.networkResponse.headers.get("X-CSRF-TOKEN").equals("Required")) {
                    XCSFR_TOKEN = volleyError.networkResponse.headers.get("X-CSRF-TOKEN");
                    csrfTokenReceived = true;
                }
            }
        }
        return csrfTokenReceived;
    }

    /**
     * Same check as the error overload, applied to the headers of a successful response.
     */
    public boolean setCSRFTOKEN(NetworkResponse mResponse) {
        boolean csrfTokenReceived = false;
        if (mResponse != null && mResponse.headers != null) {
            if (mResponse.headers.containsKey("X-CSRF-TOKEN")) {
                if (!mResponse.headers.get("X-CSRF-TOKEN").equals("Required")) {
                    XCSFR_TOKEN = mResponse.headers.get("X-CSRF-TOKEN");
                    csrfTokenReceived = true;
                }
            }
        }
        return csrfTokenReceived;
    }


    /**
     * Routes callbacks by event after logging the response. With status true, the token event
     * triggers getBeatActivityPlan, and any other action, such as the post's own
     * BEAT_ACTIVITY_PLAN_DB_SYNC, only logs "status:true". With status false, nothing more
     * happens.
     */
    @Override
    public void updateUi(boolean status, int actionID, Object serviceResponse) {
        Log.d("response"," "+  serviceResponse);
        if (status) {
            if (actionID == Event.BEAT_ACTIVITY_PLAN_DB_SYNC_token) {
                getBeatActivityPlan();
            } else
            if (!status) {
                getBeatActivityPlan();
            }else{
                Log.i("TESTTWO", "status:true");
            }
        }
    }

    @Override
    public void onEvent(int eventId, Object eventData) {

    }

    @Override
    public void getData(int actionID) {

    }

    private void customResponseObject(){
        // %27 is a URL-encoded single quote, so the $filter reads IUsrid eq 'TESTUSER' and limits
        // the set to that user's notifications.
        String url = "http://" + IWebServices.HOST + ":8080/com.sample.qa/notification_getSet?$filter=IUsrid+eq+%27TESTUSER%27";
        String userpass =  "USERNAME:PASSWORD";
        // NO_WRAP keeps the encoded credentials on one line so the Authorization header holds no
        // line break.
        String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
        Map<String,String> headers= new HashMap<>();
        headers.put("Authorization", basicAuth);
        headers.put("Accept", "application/json");

        GsonRequest gsonRequest =
                new GsonRequest<>(
                        url,
                        NotificationsResponse.class,
                        headers,
                        new Response.Listener() {
                            @Override
                            public void onResponse(Object response) {
                                NotificationsResponse res = (NotificationsResponse) response;
                                // Only the toast is guarded by the empty check; the log and the
                                // jump to TestThreeActivity happen for any result size, zero
                                // included.
                                if (!res.getD().getResults().isEmpty())
                                    Toast.makeText(TestTwoActivity.this,"status: "+res.getD().getResults().get(0).getStatus(),Toast.LENGTH_SHORT).show();
                                Log.i("TestTwo", "in response success list size: "+
                                        res.getD().getResults().size());
                                // A successful lookup, even one with no results, leads straight to
                                // the defect-post test screen.
                                startActivity(new Intent(TestTwoActivity.this,TestThreeActivity.class));

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Failures are only logged, and the screen stays as it is.
                                Log.i("TestTwo","in response error : "+error.getMessage());
                            }
                        }
                );

        RequestManager.addRequest(gsonRequest);
    }

}
