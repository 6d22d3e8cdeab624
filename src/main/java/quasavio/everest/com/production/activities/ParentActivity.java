/*
 * Hosts the app's main screen: a navigation drawer whose items swap fragments into the shared
 * frame, a back button that returns to the complaint list, and a manual data refresh. At start it
 * reads pending form, visit and image lists from TinyDB and starts the matching sync service for
 * each list that exists. The refresh dialog starts a chain of Volley requests that share the
 * progressDialog field: quality-head users fetch QIs and then defects, and other users fetch
 * defects only. Whichever callback ends the chain dismisses the dialog, and network errors reach
 * the user through the handler as a toast.
 */
package quasavio.everest.com.production.activities;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvarel.ext.RequestManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import quasavio.everest.com.production.R;
import quasavio.everest.com.production.db.DataBaseManager;
import quasavio.everest.com.production.fragments.ComplaintListFragment;
import quasavio.everest.com.production.fragments.Helpfragment;
import quasavio.everest.com.production.fragments.VisitPlanFragment;
import quasavio.everest.com.production.models.DefectResponse;
import quasavio.everest.com.production.models.DefectTypes;
import quasavio.everest.com.production.models.ImageUploadData;
import quasavio.everest.com.production.models.QI;
import quasavio.everest.com.production.models.QiResponse;
import quasavio.everest.com.production.models.SyncFormData;
import quasavio.everest.com.production.models.SyncVisitScheduleData;
import quasavio.everest.com.production.services.GsonRequest;
import quasavio.everest.com.production.services.SyncImageService;
import quasavio.everest.com.production.services.SyncService;
import quasavio.everest.com.production.services.SyncVisitService;
import quasavio.everest.com.production.utils.Helper;
import quasavio.everest.com.production.utils.TinyDB;

public class ParentActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private String TAG = "ParentActivity";
    private SharedPreferences prefs;
    public static boolean wantRerfresh = false;
    TextView userNameTv, userIDTv;

    /**
     * Tag values that onBackPressed compares with frag to decide whether back returns to the
     * complaint list.
     */
    public static final String VISITPLAN = "visitplan";
    public static final String COMPDETAILS = "complaintdetails";
    public static final String COMPLIST = "complaintlist";
    /**
     * Static and never assigned in this class, which only reads it in onBackPressed.
     */
    public static String frag;
    Toolbar toolbar;
    String userName, userId;
    /**
     * Created in onCreate. Both request error listeners send it an empty message so that the user
     * sees a toast.
     */
    private Handler handler;
    /**
     * Shared by getQis and getDefects. getDefects never shows it itself, so a caller must show it
     * before getDefects runs, because every getDefects callback dismisses it.
     */
    private ProgressDialog progressDialog;
    private ArrayList<SyncFormData> syncList;
    private ArrayList<SyncVisitScheduleData> syncVisitList;

    /**
     * Static, and unlike the other two lists it is not put into the intent that starts
     * SyncImageService.
     */
    public static ArrayList<ImageUploadData> syncImageList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("<font color='#ffffff'>QuasaVio </font>"));

        setSupportActionBar(toolbar);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Each list is read under its own TinyDB key: syncformlist, syncvisit and syncimage.
        syncList = new TinyDB(this).getListObject("syncformlist");
        syncVisitList = new TinyDB(this).getListObjectVisit("syncvisit");
        syncImageList = new TinyDB(this).getListObjectImage("syncimage");

        // A service starts only when its stored list is non-null. A non-null empty list still
        // starts it.
        if(syncList != null){
            startService(new Intent(this,SyncService.class).putExtra("list",syncList) );
        }
        if(syncVisitList != null){
            startService(new Intent(this,SyncVisitService.class).putExtra("visit",syncVisitList) );
        }
        if(syncImageList != null){
            Log.i(TAG,"entering syncImgeService");
            startService(new Intent(this, SyncImageService.class));
        }

        // Any message shows the same generic toast, whatever its what value, so callers only need
        // sendEmptyMessage.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Toast.makeText(ParentActivity.this, "some error occured", Toast.LENGTH_SHORT).show();
            }
        };

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View header = navigationView.getHeaderView(0);
        userNameTv = (TextView) header.findViewById(R.id.username_nav);
        userIDTv = (TextView) header.findViewById(R.id.userId_nav);

        userName = Helper.getPreferences(this, "userName");
        userId = Helper.getPreferences(this, "nickName");


        // Names appear only when both are non-null and non-empty. If both are non-null but one is
        // empty, neither branch runs and the views keep their layout text.
        if (userName != null && userId != null) {
            if (!userName.isEmpty() && !userId.isEmpty()) {
                userNameTv.setText(userName);
                userIDTv.setText(userId);
            }
        } else {
            userNameTv.setText("");
            userIDTv.setText("");
        }

        // Home Fragment is selected by default
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        ComplaintListFragment homeFragment = new ComplaintListFragment();
        fragmentTransaction.replace(R.id.frame, homeFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first. From complaint details or the visit plan it goes back
        // to the complaint list. Only from any other screen does it record Exited and leave the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (frag == COMPDETAILS) {

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            ComplaintListFragment homeFragment = new ComplaintListFragment();
            fragmentTransaction.replace(R.id.frame, homeFragment);
            fragmentTransaction.commit();
        } else if (frag == VISITPLAN) {

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            ComplaintListFragment homeFragment = new ComplaintListFragment();
            fragmentTransaction.replace(R.id.frame, homeFragment);
            fragmentTransaction.commit();
        }
        else {
            Helper.setPreferences(ParentActivity.this, "Exited", "true");
            super.onBackPressed();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Each item replaces the frame's content, and only Help changes the toolbar title. Sync
        // opens the refresh dialog and logout finishes the activity. The drawer is closed for
        // every item, and returning true marks the item as selected.
        if (id == R.id.visit_plan) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            VisitPlanFragment visitPlanFragment = new VisitPlanFragment();
            fragmentTransaction.replace(R.id.frame, visitPlanFragment);
            fragmentTransaction.commit();
        } else if (id == R.id.pending_list) {
            // the pending list opens no screen
        } else if (id == R.id.help) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            Helpfragment helpFragment = new Helpfragment();
            fragmentTransaction.replace(R.id.frame, helpFragment);
            fragmentTransaction.commit();
            toolbar.setTitle(Html.fromHtml("<font color='#ffffff'>Help </font>"));
        } else if (id == R.id.logout) {
            logout();
        } else if (id == R.id.sync) {
            showRefreshDialog();
        } else if (id == R.id.complaint_list) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            ComplaintListFragment homeFragment = new ComplaintListFragment();
            fragmentTransaction.replace(R.id.frame, homeFragment);
            fragmentTransaction.commit();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void logout() {

        // Flips the loggedin preference only when it currently reads true. finish then runs in
        // every case.
        if (Helper.getPreferences(ParentActivity.this, "loggedin").equals("true")) {

            Helper.setPreferences(ParentActivity.this, "loggedin", "false");
        }
        finish();
    }

    /**
     * Builds a yyyyMMdd string, zero-padding month and day to two digits. For example, month 3 and
     * day 7 give the year followed by 0307, and month 11 and day 25 give the year followed by
     * 1125.
     */
    public String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = 1 + c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        String date = "";
        if (day < 10) {
            date = year + "" + (month < 10 ? "0" : "") + month + "0" + day;
        } else {
            date = year + "" + (month < 10 ? "0" : "") + month + "" + day;
        }
        return date;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Exited is written as true each time the activity stops, as well as on the final back
        // press.
        Helper.setPreferences(ParentActivity.this, "Exited", "true");

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * The custom dialog lets the user confirm a data refresh. It closes right after the request is
     * queued, not when the refresh finishes.
     */
    public void showRefreshDialog() {
        final Dialog dialog = new Dialog(ParentActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.datarefresh_dialog);
        dialog.setTitle("Reassign");
        dialog.setCanceledOnTouchOutside(false); // Set to true if you want cancel on outside touch
        final RadioGroup group = (RadioGroup) dialog.findViewById(R.id.radiogrp);

        RelativeLayout dialogButton = (RelativeLayout) dialog.findViewById(R.id.salsel_bt);
        // if button is clicked, refresh the data and close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users of type qh refresh QIs and then defects, and getQis shows its own progress
                // dialog. Other users get only defects, so the dialog is shown here first.
                if (Helper.getPreferences(ParentActivity.this, "user_type").equals("qh")) {
                    try {
                        getQis();
                    } catch (Exception e) {
                        android.util.Log.e("DATAREFRESH", "error: " + e.getMessage());
                    }
                } else {
                    try {
                        progressDialog = ProgressDialog.show(ParentActivity.this, "", "Refreshing Data", true);
                        getDefects();
                    } catch (Exception e) {
                        android.util.Log.e("DATAREFRESH", "error: " + e.getMessage());
                        // Reached only if queueing the request throws synchronously. Failures from
                        // the server arrive later, in the request's callbacks.
                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();
                        }
                    }
                }

                dialog.dismiss();
            }
        });

        RelativeLayout dialogCancelButton = (RelativeLayout) dialog.findViewById(R.id.salcancel_bt);
        // if button is clicked, close the custom dialog
        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sends an authenticated request for the user's QIs, stores them, and then chains into
     * getDefects. Credentials, connection id and URL all come from stored preferences.
     */
    public void getQis() {
        progressDialog = ProgressDialog.show(ParentActivity.this, "", "Refreshing Data", true);

        String userName = Helper.getPreferences(ParentActivity.this, "userauthname");
        String password = Helper.getPreferences(ParentActivity.this, "password");

        String url = Helper.getQiURL(userName);

        String userpass = userName + ":" + password;

        // NO_WRAP keeps the Base64 value on one line so it is a valid header value. For example,
        // user ab and password cd encode the string ab:cd.
        String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);

        Map headers = new HashMap();
        headers.put("Authorization", basicAuth);
        headers.put("X-SMP-APPCID", Helper.getPreferences(ParentActivity.this, "appcid"));
        headers.put("Accept", "application/json");

        GsonRequest<QiResponse> gsonRequest = new GsonRequest<QiResponse>(
                url, QiResponse.class, headers, new Response.Listener<QiResponse>() {
            @Override
            public void onResponse(QiResponse res) {

                Log.i(TAG, "in response success list size: " + res.getD().getResults().size());
                // An empty result ends the chain here with a toast, so defects are not refreshed
                // either.
                if (res.getD().getResults().size() > 0) {

                    Log.i(TAG, "in response success list item: " + res.getD().getResults().get(0).getQualityInsp());

                    ArrayList<QI> list = res.getD().getResults();


                    // Ids are set to list positions 0 to n-1 before the insert, so a list of three
                    // gets ids 0, 1 and 2.
                    for (int i = 0; i < list.size(); i++) {//assigning ids
                        list.get(i).setId(i);
                    }
                    DataBaseManager staticDataDBManager = DataBaseManager.getInstance(ParentActivity.this.getApplicationContext());
                    try {
                        // On a failed insert the callback dismisses the dialog and returns without
                        // fetching defects.
                        boolean st = staticDataDBManager.insertQIsData(res.getD().getResults());
                        Log.i(TAG, " DB insert status: " + st);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        Log.i(TAG, "error in DB insert error: " + e.getMessage());
                        Toast.makeText(ParentActivity.this, "data not refreshed", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        return;
                    }
                    // getDefects reuses the progress dialog still on screen and dismisses it when
                    // its own request ends.
                    getDefects();
                } else {
                    Toast.makeText(ParentActivity.this, "data not refreshed", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "in response error : " + error.getMessage());
                // The error path only logs, toasts and dismisses. Nothing is retried.
                handler.sendEmptyMessage(0);
                progressDialog.dismiss();
            }
        });

        // addRequest only queues the request and returns, and the listeners above run later.
        RequestManager.addRequest(gsonRequest);

    }


    /**
     * Fetches defect types with the same header scheme as getQis and stores them through
     * DataBaseManager. It is the last step of every refresh.
     */
    public void getDefects() {

        String userName = Helper.getPreferences(ParentActivity.this, "userauthname");
        String password = Helper.getPreferences(ParentActivity.this, "password");

        String url = Helper.DEFECTURL;


        String userpass = userName + ":" + password;

        String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);

        Map headers = new HashMap();
        headers.put("Authorization", basicAuth);
        headers.put("X-SMP-APPCID", Helper.getPreferences(ParentActivity.this, "appcid"));
        headers.put("Accept", "application/json");

        GsonRequest<DefectResponse> gsonRequest = new GsonRequest<DefectResponse>(
                url, DefectResponse.class, headers, new Response.Listener<DefectResponse>() {
            @Override
            public void onResponse(DefectResponse res) {

                Log.i(TAG, "in response success list size: " + res.getD().getResults().size());
                // With an empty result no toast appears, and the dialog is still dismissed after
                // the if.
                if (res.getD().getResults().size() > 0) {

                    Log.i(TAG, "in response success list item: " + res.getD().getResults().get(0).getCode());

                    ArrayList<DefectTypes> list = res.getD().getResults();


                    // Ids follow list order, starting at 0, as in getQis.
                    for (int i = 0; i < list.size(); i++) {//assigning ids
                        list.get(i).setId(i);
                    }
                    DataBaseManager staticDataDBManager = DataBaseManager.getInstance(ParentActivity.this.getApplicationContext());
                    try {
                        boolean st = staticDataDBManager.insertDefectsData(list);
                        Log.i(TAG, " DB insert status: " + st);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        Log.i(TAG, "error in DB insert error: " + e.getMessage());
                        Toast.makeText(ParentActivity.this, "data not refreshed", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        return;
                    }

                    // The success toast appears only after a non-empty list has been inserted.
                    Toast.makeText(ParentActivity.this,"Data Refreshed",Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "in response error : " + error.getMessage());
                handler.sendEmptyMessage(0);
                progressDialog.dismiss();
            }
        });

        RequestManager.addRequest(gsonRequest);

    }
}
