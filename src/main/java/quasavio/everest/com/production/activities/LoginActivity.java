/*
 * Runs the sign-in screen. A user already marked as logged in is sent straight to the PIN or main
 * screen. Otherwise the screen collects a user name and password, checks them against a login web
 * service with HTTP Basic auth, and saves the returned profile to preferences. After a successful
 * login, if cached reference data is missing or past its refresh time, it chains three downloads
 * into the local database (quality inspectors for non-inspector users, then defect types, then
 * complaints) before moving on. The credential fields and the progress dialog are shared across
 * all these callbacks, and each success or error end point dismisses the dialog.
 */
package quasavio.everest.com.production.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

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

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import quasavio.everest.com.production.R;
import quasavio.everest.com.production.db.DataBaseManager;
import quasavio.everest.com.production.models.Complaint;
import quasavio.everest.com.production.models.DefectResponse;
import quasavio.everest.com.production.models.DefectTypes;
import quasavio.everest.com.production.models.NotificationsResponse;
import quasavio.everest.com.production.models.QI;
import quasavio.everest.com.production.models.QiResponse;
import quasavio.everest.com.production.services.AutoLogOutService;
import quasavio.everest.com.production.services.GPSTracker;
import quasavio.everest.com.production.services.GsonRequest;
import quasavio.everest.com.production.utils.GlobalClass;
import quasavio.everest.com.production.utils.Helper;

/**
 * Serves as the IScreen target that request results are routed to through updateUi, and as the
 * touch listener of the root container so tapping outside a field hides the keyboard.
 */
public class LoginActivity extends Activity implements IScreen, View.OnTouchListener {

    private final String TAG = LoginActivity.class.getSimpleName();
    private static final String VK_APPCID = "com.everest.qa";
    private EditText usernameEdit;
    private EditText passwordEdit;
    RelativeLayout login_bt, login_Container;
    private String appCid;
    /**
     * Created on each valid login click; every end point of the request chain dismisses it, so it
     * must exist before LoginEvent runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Normalized credentials from the last click; the header builders below read them when a
     * request is sent, not when it is created.
     */
    String userName, password;
    private String appConnId;
    /**
     * Connection id taken from the Location header by getAPPCID_header; null or empty means
     * nothing is stored in the REGISTER_APPCID_2 branch.
     */
    private String X_smp_appcid;
    private String IUSERID;
    private GlobalClass global;
    /**
     * Next-refresh moment in epoch milliseconds, parsed from the "refreshtime" preference during
     * login.
     */
    private long timeRefresh;
    /**
     * Set after complaints are saved to one calendar month past now, then persisted as
     * "refreshtime".
     */
    private long dataRefreshTime;

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // The application object is cast to GlobalClass, so the manifest must declare that class
        // as the application or this cast throws ClassCastException.
        global = (GlobalClass) getApplicationContext();
        // Sets up the shared request queue and its cache (a directory plus a 5 MB size); this must
        // run before any addRequest call in this class.
        RequestManager.initializeWith(getApplicationContext(),
                new RequestManager.Config("data/data/everest/pics", // Your cache directory
                        5 * 1024 * 1024, // 5 MB
                        4));
        // Location tracking starts whether or not the user is already logged in.
        startService(new Intent(this, GPSTracker.class));
        login_Container = (RelativeLayout) findViewById(R.id.login_container);
        // Lets taps on empty parts of the layout reach onTouch, which hides the soft keyboard.
        login_Container.setOnTouchListener(this);
        usernameEdit = (EditText) findViewById(R.id.username_et);
        passwordEdit = (EditText) findViewById(R.id.password_et);
        // Auto-login: a stored "loggedin" of "true" skips the form. With "Exited" of "false" and a
        // non-empty "mpin" the user goes straight to ParentActivity; any other combination,
        // including a missing PIN, goes to MPinActivity.
        if (Helper.getPreferences(this, "loggedin") != null
                && Helper.getPreferences(this, "loggedin").equals("true")) {
            if (Helper.getPreferences(this, "Exited") != null
                    && Helper.getPreferences(this, "Exited").equals("false")
                    && Helper.getPreferences(this, "mpin") != null
                    && !Helper.getPreferences(this, "mpin").equals("")) {
                startActivity(new Intent(this, ParentActivity.class));
            } else {
                startActivity(new Intent(this, MPinActivity.class));
            }
            startService(new Intent(this, AutoLogOutService.class));
            // finish only schedules the activity's end, so the rest of onCreate still runs and
            // wires the button on the closing screen.
            finish();
        }
        login_bt = (RelativeLayout) findViewById(R.id.login_bt);
        login_bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                userName = usernameEdit.getText().toString();
                // Spaces are stripped and letters upper-cased, so " ab c" becomes "ABC"; the
                // password is kept exactly as typed.
                userName = userName.replace(" ", "");
                userName = userName.toUpperCase();
                password = passwordEdit.getText().toString();
                // Checks run in order: connectivity, then spaces, then empty fields. The dialog is
                // shown and the login sent only when all three pass.
                if (Helper.isNetworkConnected(LoginActivity.this)) {
                    if (!userName.contains(" ")) {
                        if (!userName.isEmpty() && !password.isEmpty()) {
                            progressDialog = ProgressDialog.show(LoginActivity.this, "",
                                    "Login in progress", true);
                            LoginEvent();
                        } else
                            Toast.makeText(LoginActivity.this, "please provide username and password", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginActivity.this, "please remove space in User Name", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "please check your internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the login GET for the current user name; the URL is built from the name alone, and the
     * credentials travel only in the Authorization header. A success goes to updateUi as
     * LOGIN_EVENT, and a failure goes to the shared error listener tagged with LOGIN_EVENT and
     * then to deliverError below.
     */
    private void LoginEvent() {
        String url = IWebServices.getLoginUrl(userName);

        StringRequest stringRequest = new StringRequest(url, null,
                new EverestErrorListener(this, Event.LOGIN_EVENT)) {

            @Override
            protected void deliverResponse(String response) {
                // No Response.Listener was passed, so the raw body string is handed directly to
                // updateUi.
                updateUi(true, Event.LOGIN_EVENT, response);
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public void deliverError(VolleyError error) {
                // The super call forwards the error to the listener given in the constructor
                // before this screen resets its own state.
                super.deliverError(error);
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, "Authentication Failure", Toast.LENGTH_SHORT).show();
                // Only the password is cleared, so the user can retry without retyping the name.
                passwordEdit.setText("");
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {


                // Builds a Basic header from "NAME:password"; for example "ABC:pw" becomes "Basic
                // QUJDOnB3". NO_WRAP keeps the Base64 text on one line, as a header value must be.
                String userpass = userName + ":" + password;
                String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", basicAuth);
                // Asks the service for JSON, which the LOGIN_EVENT branch of updateUi parses.
                params.put("Accept", "application/json");
                return params;

            }
        };
        // Queued on the shared RequestManager; getHeaders is called when the request is actually
        // sent.
        RequestManager.addRequest(stringRequest);
    }


    @Override
    public void updateUi(boolean status, int actionId, Object serviceResponse) {
        Log.d("response", " " + serviceResponse);
        if (status) {


            if (actionId == Event.GET_APPCID) {

                getRegisterAppcid_1_Event();

            } else if (actionId == Event.REGISTER_APPCID_1) {

                getRegisterAppcid_2_Event();

            } else if (actionId == Event.REGISTER_APPCID_2) {

                // X_smp_appcid was filled by getAPPCID_header just before this call; it is saved
                // and read back into appCid only when non-empty.
                if (!StringUtils.isNullOrEmpty(X_smp_appcid)) {
                    Helper.setPreferences(this, "appcid", X_smp_appcid);
                    appCid = Helper.getPreferences(this, "appcid");
                    Log.i("TestActivity", "appcid: " + X_smp_appcid);
                }


            } else if (actionId == Event.REGISTER_APPCID_3
                    || actionId == Event.REGISTER_APPCID_4
                    || actionId == Event.PUSH_APPCID_TOKEN
                    || actionId == Event.PUSH_APPCID) {


            } else if (actionId == Event.LOGIN_EVENT) {
                // A non-String body for LOGIN_EVENT is ignored, which leaves the progress dialog
                // showing.
                if (serviceResponse instanceof String) {
                    JSONObject obj = null;
                    // A body that is not a JSON object counts as a failed login: a toast is shown,
                    // the dialog is dismissed and no preferences are touched.
                    try {
                        obj = new JSONObject((String) serviceResponse);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Authentication failure", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        return;
                    }
                    try {
                        // Expects {"d": {...}} holding ETitle2, ENickname, EFullname and IUsrid.
                        // getString throws on any missing key, which lands in the catch below as
                        // an authentication failure.
                        JSONObject user = obj.getJSONObject("d");
                        String title = user.getString("ETitle2");
                        String nickName = user.getString("ENickname");
                        String fullName = user.getString("EFullname");
                        String userID = user.getString("IUsrid");
                        // An empty title is treated as a rejected login even though the HTTP call
                        // succeeded.
                        if (title.isEmpty() || title.equalsIgnoreCase("")) {
                            Toast.makeText(this, "Authentication failure", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            return;
                        }
                        // A case-insensitive "Quality Inspector" title gives user type "qi"; any
                        // other non-empty title becomes "qh", which later also downloads the
                        // inspector list.
                        if (title.equalsIgnoreCase("Quality Inspector"))
                            Helper.setPreferences(LoginActivity.this, "user_type", "qi");
                        else
                            Helper.setPreferences(LoginActivity.this, "user_type", "qh");

                        Helper.setPreferences(LoginActivity.this, "userId", userID);
                        Helper.setPreferences(LoginActivity.this, "userName", fullName);
                        Helper.setPreferences(LoginActivity.this, "title", title);
                        Helper.setPreferences(LoginActivity.this, "nickName", nickName);
                        // The normalized name and the password are kept because getQis and
                        // getDefects read their credentials from these preferences rather than
                        // from the fields.
                        Helper.setPreferences(LoginActivity.this, "userauthname", userName);
                        Helper.setPreferences(LoginActivity.this, "password", password);
                    } catch (JSONException e) {
                        Log.i(TAG, "error: " + e.getMessage());
                        Toast.makeText(this, "Authentication failure", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        return;
                    }


                    // "firstTime" is written only after complaints are stored, so a missing value
                    // means no full download has finished yet and the chain runs. "qh" users start
                    // with getQis, which then calls getDefects; "qi" users start at getDefects.
                    // Either way getDefects ends in getComplaints, which navigates.
                    if (Helper.getPreferences(LoginActivity.this, "firstTime") == null) {
                        if (Helper.getPreferences(LoginActivity.this, "user_type").equals("qh"))
                            getQis();
                        else
                            getDefects();
                    } else {
                        // "refreshtime" is written together with "firstTime", so it is expected to
                        // be present here; once the current time passes it, the same download
                        // chain runs again.
                        timeRefresh = Long.parseLong(Helper.getPreferences(LoginActivity.this, "refreshtime"));
                        long t = System.currentTimeMillis();
                        if (t > timeRefresh) {
                            Log.i(TAG, "time to refresh data currenttime: " + System.currentTimeMillis() + " timeRefresh: " + timeRefresh);
                            if (Helper.getPreferences(LoginActivity.this, "user_type").equals("qh"))
                                getQis();
                            else
                                getDefects();
                        } else {
                            // Data is still fresh: mark the session as not exited, pick the screen
                            // by whether a PIN exists, start the auto-logout service and close
                            // this screen without any download.
                            Helper.setPreferences(this, "Exited", "false");
                            if (Helper.getPreferences(this, "mpin") != null
                                    && !Helper.getPreferences(this, "mpin").equals("")) {
                                startActivity(new Intent(this, ParentActivity.class));
                            } else {
                                startActivity(new Intent(this, MPinActivity.class));
                            }
                            startService(new Intent(this, AutoLogOutService.class));
                            // "loggedin" makes the next launch skip the form in onCreate.
                            Helper.setPreferences(LoginActivity.this, "loggedin", "true");
                            finish();
                            progressDialog.dismiss();
                        }
                    }

                }
            } else {
                if (serviceResponse instanceof String)
                    ToastUtils.showToast(this, String.valueOf(serviceResponse));
            }
        }


    }

    /**
     * Registration step one: a GET of the latest application resource with Basic auth. Its body
     * goes to updateUi as REGISTER_APPCID_1, which starts step two.
     */
    private void getRegisterAppcid_1_Event() {

        RequestManager.addRequest(new GsonXmlObjectRequest(Helper.BASEURL + "odata/applications/latest/",
                null, new EverestErrorListener(this, Event.REGISTER_APPCID_1)) {

            @Override
            protected void deliverResponse(Object response) {
                updateUi(true, Event.REGISTER_APPCID_1,
                        response);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return super.parseNetworkError(volleyError);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {


                String userpass = userName + ":" + password;
                String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", basicAuth);
                return params;

            }

        });


    }

    /**
     * Registration step two: POSTs an Atom entry whose only property is DeviceType Android to the
     * Connections collection. The new connection's id comes back in a response header, not in the
     * body.
     */
    private void getRegisterAppcid_2_Event() {

        // Atom/OData entry text; the Content-Type header below declares it as XML.
        String payloads = "<?xml version=\"1.0\" encoding=\"utf-8\"?>    \n" +
                "<entry xmlns=\"http://www.w3.org/2005/Atom\" xmlns:m=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\"    \n" +
                "xmlns:d=\"http://schemas.microsoft.com/ado/2007/08/dataservices\">    \n" +
                "<content type=\"application/xml\">    \n" +
                "<m:properties>    \n" +
                "<d:DeviceType>Android</d:DeviceType>    \n" +
                "</m:properties>    \n" +
                "</content> </entry>";


        RequestManager.addRequest(new GsonXmlObjectRequest(Helper.BASEURL + "odata/applications/latest/Connections",
                payloads, new EverestErrorListener(this, Event.REGISTER_APPCID_2)) {

            @Override
            protected void deliverResponse(Object response) {
                // Runs before updateUi so that X_smp_appcid is already set when the
                // REGISTER_APPCID_2 branch reads it.
                getAPPCID_header(mResponse);
                updateUi(true, Event.REGISTER_APPCID_2,
                        response);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return super.parseNetworkError(volleyError);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String userpass = userName + ":" + password;
                String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", basicAuth);
                params.put("Content-Type", "application/xml");
                return params;

            }

        });

    }

    /**
     * Takes the connection id from the Location header by splitting on single quotes and keeping
     * the second piece, which is the text between the first two quotes. For example, a value
     * ending in Connections('xyz') splits into "…Connections(", "xyz", ")" and yields "xyz".
     * Returns false and leaves X_smp_appcid unchanged when the response, its headers or the
     * Location key are absent; step two's deliverResponse ignores the return value.
     */
    public boolean getAPPCID_header(NetworkResponse mResponse) {

        if (mResponse != null && mResponse.headers != null) {

            if (mResponse.headers.containsKey("Location")) {

                String[] array = mResponse.headers.get("Location").split("'");
                this.X_smp_appcid = array[1];


            } else {
                return false;
            }
        } else {
            return false;
        }


        return true;
    }

    /**
     * Required by IScreen; this screen takes no action for these callbacks.
     */
    @Override
    public void onEvent(int actionId, Object sourceView) {

    }

    @Override
    public void getData(int eventId) {

    }

    /**
     * Last download of the chain, reached only from getDefects, and it uses the credential fields
     * rather than preferences. It fetches the user's complaints, stamps each with the saved user
     * id and stores them, then finishes the login. Navigation, "loggedin", "firstTime" and the
     * next refresh time are set even if the database insert failed.
     */
    private void getComplaints() {
        String url = Helper.getComplaintURL(userName);
        String userpass = userName + ":" + password;
        String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authorization", basicAuth);
        params.put("Accept", "application/json");

        GsonRequest gsonRequest = new GsonRequest<>(url, NotificationsResponse.class, params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                NotificationsResponse res = (NotificationsResponse) response;
                Log.i("TestTwo", "in response success list size: " + res.getD().getResults().size());

                DataBaseManager staticDataDBManager = DataBaseManager
                        .getInstance(getApplicationContext());
                ArrayList<Complaint> cList = new ArrayList<>();
                // If no user id is saved, the list stays empty and an empty list is inserted.
                if (Helper.getPreferences(LoginActivity.this, "userId") != null) {
                    IUSERID = Helper.getPreferences(LoginActivity.this, "userId");
                    for (Complaint c : res.getD().getResults()) {
                        // Tags each complaint with the logged-in user's id before it is stored.
                        c.setIuserId(IUSERID);
                        cList.add(c);
                    }
                }

                try {
                    boolean st = staticDataDBManager.insertComplaintsData(cList);
                    Log.i(TAG, " DB insert status: " + st);

                } catch (SQLException e) {
                    e.printStackTrace();

                    Log.i(TAG, "error in DB insert error: " + e.getMessage());
                }
                progressDialog.dismiss();
                // Same screen choice as the fresh-data path in updateUi: ParentActivity when a PIN
                // exists, MPinActivity otherwise.
                Helper.setPreferences(LoginActivity.this, "Exited", "false");
                if (Helper.getPreferences(LoginActivity.this, "mpin") != null
                        && !Helper.getPreferences(LoginActivity.this, "mpin").equals("")) {
                    startActivity(new Intent(LoginActivity.this, ParentActivity.class));
                } else {
                    startActivity(new Intent(LoginActivity.this, MPinActivity.class));
                }
                Helper.setPreferences(LoginActivity.this, "loggedin", "true");
                Helper.setPreferences(LoginActivity.this, "firstTime", "true");
                // The next refresh is one calendar month from now, and Calendar clamps the day, so
                // a login on January 31 refreshes on the last day of February. Adding the
                // difference t back to the current time gives roughly now's millis again, off only
                // by the gap between the two clock reads.
                Calendar now = Calendar.getInstance();
                now.add(Calendar.MONTH, 1);
                // offset from now to one month ahead
                long t = now.getTimeInMillis() - System.currentTimeMillis();
                dataRefreshTime = System.currentTimeMillis() + t;
                // Stored as a decimal string and parsed back with Long.parseLong in updateUi on a
                // later login.
                Helper.setPreferences(LoginActivity.this, "refreshtime", "" + dataRefreshTime);
                Log.i(TAG, " DATAREFRESHTIME " + dataRefreshTime + " current time: " + System.currentTimeMillis());

                startService(new Intent(LoginActivity.this, AutoLogOutService.class));
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(LoginActivity.this, "Some error occured", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                Log.i("TestTwo", "in response error : " + error.getMessage());
            }
        });
        RequestManager.addRequest(gsonRequest);
    }

    /**
     * First download for "qh" users; its credentials come from the preferences saved during login
     * and shadow the fields. On success the inspectors are numbered and stored, and getDefects is
     * called even when the list is empty or the insert failed. On error the chain stops with a
     * toast and the dialog closed, leaving the user on this screen.
     */
    public void getQis() {

        String userName = Helper.getPreferences(LoginActivity.this, "userauthname");
        String password = Helper.getPreferences(LoginActivity.this, "password");
        String url = Helper.getQiURL(userName);
        String userpass = userName + ":" + password;
        String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authorization", basicAuth);
        params.put("Accept", "application/json");

        GsonRequest gsonRequest = new GsonRequest<>(url, QiResponse.class, params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                QiResponse res = (QiResponse) response;
                Log.i(TAG, "in response success list size: " + res.getD().getResults().size());
                if (res.getD().getResults().size() > 0) {
                    Log.i(TAG, "in response success list item: " + res.getD().getResults().get(0).getQualityInsp());
                    ArrayList<QI> list = res.getD().getResults();
                    // Ids are the list positions 0 to n-1, assigned before the insert; a list of
                    // three gets ids 0, 1 and 2.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setId(i);
                    }
                    DataBaseManager staticDataDBManager = DataBaseManager
                            .getInstance(getApplicationContext());
                    try {
                        boolean st = staticDataDBManager.insertQIsData(res.getD().getResults());
                        Log.i(TAG, " DB insert status: " + st);

                    } catch (SQLException e) {
                        e.printStackTrace();

                        Log.i(TAG, "error in DB insert error: " + e.getMessage());
                    }
                    getDefects();

                } else {
                    getDefects();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "in response error : " + error.getMessage());
                Toast.makeText(LoginActivity.this, "Some error occured", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        RequestManager.addRequest(gsonRequest);
    }

    /**
     * Downloads defect types from a fixed URL with the saved credentials, numbers and stores any
     * results, then always calls getComplaints. An empty list skips the insert but not the next
     * step, and an error stops the chain as in getQis.
     */
    public void getDefects() {

        String userName = Helper.getPreferences(LoginActivity.this, "userauthname");
        String password = Helper.getPreferences(LoginActivity.this, "password");
        String url = Helper.DEFECTURL;
        String userpass = userName + ":" + password;
        String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authorization", basicAuth);
        params.put("Accept", "application/json");

        GsonRequest gsonRequest = new GsonRequest<>(url, DefectResponse.class, params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                DefectResponse res = (DefectResponse) response;
                Log.i(TAG, "in response success list size: " + res.getD().getResults().size());
                if (res.getD().getResults().size() > 0) {
                    Log.i(TAG, "in response success list item: " + res.getD().getResults().get(0).getCode());
                    ArrayList<DefectTypes> list = res.getD().getResults();
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setId(i);
                    }
                    DataBaseManager staticDataDBManager = DataBaseManager
                            .getInstance(getApplicationContext());
                    try {
                        boolean st = staticDataDBManager.insertDefectsData(list);
                        Log.i(TAG, " DB insert status: " + st);

                    } catch (SQLException e) {
                        e.printStackTrace();

                        Log.i(TAG, "error in DB insert error: " + e.getMessage());
                    }
                }
                getComplaints();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "in response error : " + error.getMessage());
                Toast.makeText(LoginActivity.this, "Some error occured", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        RequestManager.addRequest(gsonRequest);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.i(TAG, "in ontouch");
        // Hide the keyboard if a view has focus
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * Converts density-independent pixels to pixels using the screen's density; at density 2.0, 16
     * dp gives 32 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

}
