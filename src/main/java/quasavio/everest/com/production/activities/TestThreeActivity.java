/*
 * Fetches a CSRF token and then posts one fixed inspection-defect record with it, once the submit
 * button is pressed. The token request sends X-CSRF-TOKEN FETCH. On success, setCSRFTOKEN stores
 * the returned header in XCSFR_TOKEN and postDefects sends the JSON payload with it. On failure,
 * the post goes ahead only if the error response still carried a usable token. The IScreen
 * callbacks are empty, so the post's result has no effect on the screen.
 */
package quasavio.everest.com.production.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;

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

import java.util.HashMap;
import java.util.Map;

import quasavio.everest.com.production.R;
import quasavio.everest.com.production.utils.Helper;

public class TestThreeActivity extends Activity implements IScreen {

    Button submit_bt;
    private String appCid;
    /**
     * Shared between the two requests: setCSRFTOKEN writes it from the fetch response, and
     * postDefects' getHeaders reads it, so it must be set before the post builds its headers.
     */
    private String XCSFR_TOKEN;

    @Override
    public Intent getIntent() {
        return super.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);
        appCid = Helper.getPreferences(this, "appcid");

        // The token chain starts only on a click, not when the screen opens.
        submit_bt= (Button) findViewById(R.id.submit_bt);
        submit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCSRFEvent();

            }
        });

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


    // Fetches a CSRF token first, then posts the payload with it
    private void getCSRFEvent() {
        // The error listener is tagged with the token event, so errors from this step carry a
        // different event id from errors of the post.
        RequestManager.addRequest(new GsonXmlObjectRequest(
                IWebServices.BEAT_PLAN_TABLE_SYNC_TOKEN, null,
                new EverestErrorListener(this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC_token)) {
            @Override
            protected void deliverResponse(Object response) {
                // mResponse, a member of GsonXmlObjectRequest, holds the network response whose
                // headers carry the token; postDefects then runs at once.
                setCSRFTOKEN(mResponse);
                postDefects();
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                // An error response can still carry a usable token header; only then does the post
                // go ahead, and the error is still passed on to the superclass.
                if (setCSRFTOKEN(volleyError))
                    postDefects();
                return super.parseNetworkError(volleyError);

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String userpass = "USERNAME:PASSWORD";
                String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", basicAuth);
                // The FETCH value asks for a new token, which is read back from the X-CSRF-TOKEN
                // response header.
                headers.put("X-CSRF-TOKEN", "FETCH");

                return headers;
            }
        });
    }


    private void postDefects() {


        // The body is fixed and wrapped in a d object holding one notification number and a single
        // item_defectSet entry.
        String payload=   "{\n" +
                "\t\"d\": {\n" +
                "\t\t\"INotifNum\": \"200000704\",\n" +
                "\t\t\"item_defectSet\": [{\n" +
                "\t\t\t\"SNo\": \"102\",\n" +
                "\t\t\t\"Fegrp\": \"EIL-VIS\",\n" +
                "\t\t\t\"Fecod\": \"BCB\",\n" +
                "\t\t\t\"Fetxt\": \"FGCBSG0636001050L\",\n" +
                "\t\t\t\"Anzfehler\": \"10\",\n" +
                "\t\t\t\"Prueflinr\": \"ABCD\"\n" +
                "\t\t}]\n" +
                "\n" +
                "\t}\n" +
                "}";


        Log.d("beatplan payload",payload);
        RequestManager.addRequest(new GsonXmlObjectRequest(
                IWebServices.CREATE_INSP_FINAL, payload,
                new EverestErrorListener(this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC)) {
            @Override
            protected void deliverResponse(Object response) {
                // updateUi is empty here, so a successful post changes nothing on screen.
                updateUi(true, Event.BEAT_ACTIVITY_PLAN_DB_SYNC, response);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                Log.i("TestActivity", "VolleyError");
                return super.parseNetworkError(volleyError);

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String userpass = "USERNAME:PASSWORD";
                String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", basicAuth);
                // The header name comes from Constant.X_CSRF_TOKEN_KEY; if no token was stored,
                // XCSFR_TOKEN is still null when this line runs.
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




}
