/*
 * Runs a login and app-connection registration against the backend from one button. The login
 * request succeeds into updateUi, which starts registration step 1 (a request to
 * odata/applications/latest/) and then step 2 (an Atom XML entry posted to its Connections
 * collection). Step 2's response carries the connection id in its Location header. That id is
 * stored as the appcid preference before TestTwoActivity opens. Every request adds its own Basic
 * Authorization header, and each callback reports back through updateUi with an Event id.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norleza.errors.EverestErrorListener;
import com.norleza.interfaces.Event;
import com.norleza.interfaces.IWebServices;

import com.pelvarel.ext.GsonXmlObjectRequest;
import com.pelvarel.ext.RequestManager;
import com.pelvarel.ui.IScreen;
import com.pelvarel.utils.StringUtils;
import com.pelvarel.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import quasavio.everest.com.production.R;
import quasavio.everest.com.production.utils.Helper;

public class TestActivity extends Activity implements IScreen {

    Button sub_bt;

    private static String XCSFR_TOKEN = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);

        // RequestManager must be set up before any addRequest call in this activity.
        RequestManager.initializeWith(getApplicationContext(), new RequestManager.Config("data/data/everest/pics", 5242880, 4));



        sub_bt = (Button) findViewById(R.id.submit_bt);
        sub_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LoginEvent();
            }
        });
    }

    private void LoginEvent() {

        String url = IWebServices.getLoginUrl("demo_user");


       // deliverResponse is overridden to pass the body to updateUi, so the null success listener
       // is never called. Errors go to EverestErrorListener, tagged with LOGIN_EVENT.
       RequestManager.addRequest(new StringRequest(url, null, new EverestErrorListener(this, Event.LOGIN_EVENT)) {
        @Override
        protected void deliverResponse(String response) {
            TestActivity.this.updateUi(true, Event.LOGIN_EVENT, response);
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            return super.parseNetworkResponse(response);
        }

        @Override
        public void deliverError(VolleyError error) {
            super.deliverError(error);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {

            String userpass = "demo_user:PASSWORD_PLACEHOLDER";

            // NO_WRAP keeps the encoded credentials on one line, as a header value must be.
            String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);

            Log.i("AuthB","basicAuth header prepared");

            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Authorization", basicAuth);
            return headers;
        }
    });

    }

    @Override
    public void getData(int actionID) {

    }

    @Override
    public void onEvent(int eventId, Object eventData) {

    }

    /**
     * Dispatches on the event id to advance the registration chain. A false status does nothing.
     */
    @Override
    public void updateUi(boolean status, int action, Object serviceResponse) {

        Log.d("response", " " + serviceResponse);

        if (status) {
            // GET_APPCID restarts registration at step 1.
            if (action == Event.GET_APPCID) {

                getRegisterAppcid_1_Event();

            } else if (action == Event.REGISTER_APPCID_1) {

                getRegisterAppcid_2_Event();
            } else if (action == Event.REGISTER_APPCID_2) {

                // TestTwoActivity opens only when a connection id was read from the step 2
                // response.
                if (!StringUtils.isNullOrEmpty(X_smp_appcid)) {

                    Helper.setPreferences(TestActivity.this,"appcid",X_smp_appcid);

                    Log.i("TestActivity", "appcid: " + X_smp_appcid);

                    startActivity(new Intent(TestActivity.this,TestTwoActivity.class));
                }
            } else if (action != Event.REGISTER_APPCID_3 && action != Event.REGISTER_APPCID_4 && action != Event.PUSH_APPCID_TOKEN && action != Event.PUSH_APPCID) {
                if (action == Event.LOGIN_EVENT) {
                    if (serviceResponse instanceof String) {
                        String msg = (String) serviceResponse;

                        getRegisterAppcid_1_Event();

                    }
                } else if (serviceResponse instanceof String) {
                    ToastUtils.showToast(TestActivity.this, String.valueOf(serviceResponse));
                }
            }
        }
    }

    private void getRegisterAppcid_1_Event() {

        // No body is passed. The success is routed as REGISTER_APPCID_1, which triggers step 2.
        RequestManager.addRequest(new GsonXmlObjectRequest(Helper.BASEURL + "odata/applications/latest/",
                null, new EverestErrorListener(this, Event.REGISTER_APPCID_1)) {
            @Override
            protected void deliverResponse(Object response) {

                TestActivity.this.updateUi(true, Event.REGISTER_APPCID_1, response);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return super.parseNetworkError(volleyError);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String userpass = "demo_user:PASSWORD_PLACEHOLDER";

                String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", basicAuth);
                return headers;
            }
        });
    }

    private void getRegisterAppcid_2_Event() {

        // The Atom entry sets only the DeviceType property, to Android.
        String payloads = "<?xml version=\"1.0\" encoding=\"utf-8\"?>    \n" + "<entry xmlns=\"http://www.w3.org/2005/Atom\" " +
                "xmlns:m=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\"    \n" +
                "xmlns:d=\"http://schemas.microsoft.com/ado/2007/08/dataservices\">    \n" +
                "<content type=\"application/xml\">    \n" +
                "<m:properties>    \n" +
                "<d:DeviceType>Android</d:DeviceType>    \n" +
                "</m:properties>    \n" +
                "</content> " +
                "</entry>";
        RequestManager.addRequest(new GsonXmlObjectRequest(Helper.BASEURL + "odata/applications/latest/Connections",
                payloads, new EverestErrorListener(this, Event.REGISTER_APPCID_2)) {
            @Override
            protected void deliverResponse(Object response) {
                // Reads the id from the raw network response before updateUi runs, so that
                // updateUi sees X_smp_appcid already set.
                getAPPCID_header(mResponse);
                TestActivity.this.updateUi(true, Event.REGISTER_APPCID_2, response);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return super.parseNetworkError(volleyError);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String userpass = "demo_user:PASSWORD_PLACEHOLDER";

                String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", basicAuth);
                // The connection id header is sent empty at this step. The id comes back in this
                // request's response.
                headers.put("X-SMP-APPCID", "");
                headers.put("Content-Type", "application/xml");

                return headers;
            }
        });
    }

    /**
     * Splits the Location header on single quotes and keeps the second piece. For example, a value
     * ending in Connections('abc') splits into the text before the quote, abc, and a closing
     * parenthesis, giving abc.
     */
    public boolean getAPPCID_header(NetworkResponse mResponse) {

        String[] array;
        boolean found = false;

        // the app connection id is quoted inside the Location header
        if(mResponse!=null && mResponse.headers!=null && mResponse.headers.containsKey("Location")) {
            found = true;
            array = mResponse.headers.get("Location").split("'");
            X_smp_appcid = array[1];
        }
        return found;
    }

    /**
     * Written by getAPPCID_header and read in updateUi for the REGISTER_APPCID_2 event.
     */
    private String X_smp_appcid;


}
