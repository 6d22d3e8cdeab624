/*
 * Screen for one complaint's investigation, shown as four tabs backed by a ViewPager. onCreate
 * reads the Complaint, the detailsNotFound flag and a swipe hint from the Intent, adds the tabs,
 * and defines a Handler that builds the pager. For a submitted complaint whose details exist,
 * getHeaderSet fetches first and its success callback stores responseList and then signals the
 * Handler; otherwise the Handler is signalled at once. The getters expose the complaint, list,
 * flag and pager.
 */
package quasavio.everest.com.production.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvarel.ext.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import quasavio.everest.com.production.R;
import quasavio.everest.com.production.adapters.PagerAdapter;
import quasavio.everest.com.production.models.Complaint;
import quasavio.everest.com.production.models.HeaderResponse;
import quasavio.everest.com.production.models.Observation;
import quasavio.everest.com.production.services.GsonRequest;
import quasavio.everest.com.production.utils.Helper;

public class InvestigationFormActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener{

    Complaint complaint;
    ViewPager viewPager;
    private ArrayList<Observation> responseList;
    private String TAG = "InvestigationForm";
    private TabLayout tabLayout;
    private ProgressDialog progressDialog;
    /**
     * Set from the Intent extra of the same name; true skips the header fetch even for a submitted
     * complaint.
     */
    public boolean detailsNotFound;
    private Handler handler;
    /**
     * Intent extra; the value "swipe", in any letter case, makes the pager open on the Summary
     * Report tab.
     */
    String swipe;




    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public boolean isDetailsNotFound() {
        return detailsNotFound;
    }

    public void setDetailsNotFound(boolean detailsNotFound) {
        this.detailsNotFound = detailsNotFound;
    }

    public ArrayList<Observation> getResponseList() {
        return responseList;
    }

    public void setResponseList(ArrayList<Observation> responseList) {
        this.responseList = responseList;
    }

    public Complaint getComplaint() {
        return complaint;
    }

    public void setComplaint(Complaint complaint) {
        this.complaint = complaint;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.investigation_form_activity);

        try {
            tabLayout = (TabLayout) findViewById(R.id.tabLayout);
            Complaint c = (Complaint) getIntent().getSerializableExtra("Complaint");
            setComplaint(c);

            // Only warns; setup goes on, and a later fetch would reach the error listener instead.
            if(!Helper.isNetworkConnected(InvestigationFormActivity.this))
                Toast.makeText(this,"please check your internet",Toast.LENGTH_SHORT).show();

            detailsNotFound = getIntent().getBooleanExtra("detailsNotFound", false);
            swipe = getIntent().getStringExtra("swipe");

            setDetailsNotFound(detailsNotFound);

            tabLayout.addTab(tabLayout.newTab().setText("Sheet Details List"));
            tabLayout.addTab(tabLayout.newTab().setText("Observation"));
            tabLayout.addTab(tabLayout.newTab().setText("Summary Report"));
            tabLayout.addTab(tabLayout.newTab().setText("Images"));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setBackgroundColor(Color.parseColor("#E53935"));
            // The activity's own tab callbacks do nothing, so taps before the pager exists are
            // ignored; the Handler later replaces this listener.
            tabLayout.setOnTabSelectedListener(this);



            // Builds the pager once the header data (if any) is available
            handler = new Handler() {
                // Runs on the thread that created the Handler, the main thread here, because the
                // no-argument constructor binds to that thread's Looper; the message's what value
                // is ignored.
                @Override
                public void handleMessage(Message msg)
                {

                    viewPager = (ViewPager) findViewById(R.id.pager);

                    // One page per tab, four in all, so tab positions and page indexes line up.
                    final PagerAdapter adapter = new PagerAdapter
                            (getSupportFragmentManager(), tabLayout.getTabCount());
                    viewPager.setAdapter(adapter);
                    setViewPager(viewPager);
                    // Keeps the tab strip in step when the user swipes pages; the listener below
                    // does the reverse for taps.
                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

                    if(swipe!=null && swipe.equalsIgnoreCase("swipe")){
                        viewPager.setCurrentItem(2);
                    }

                    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            viewPager.setCurrentItem(tab.getPosition());
                            Log.i(TAG,"in tabselected ");
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                            Log.i(TAG,"in tab unselected ");
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                            Log.i(TAG,"in tab reselected ");
                        }
                    });
                    Log.i(TAG, "Got a new message");



                }
            };


            // Example: a submitted complaint with details found fetches first and builds the pager
            // in the callback, while an unsubmitted one, or detailsNotFound true, builds it now. A
            // null complaint throws here and lands in the catch below.
            if(complaint.isSubmitted() && !detailsNotFound){
                getHeaderSet();
            }else{
                handler.sendEmptyMessage(0);
            }
        }catch (Exception e){
            Log.i(TAG,"error: "+e.getMessage());
        }

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {



    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Fetches the header set for the complaint's qmnum with basic authentication and shows a
     * blocking progress dialog until a reply or error arrives. Only the success path signals the
     * Handler, so the pager is built after the list is stored.
     */
    public void getHeaderSet(){


        progressDialog = ProgressDialog.show(InvestigationFormActivity.this,
                "", "Fetching Details..", true);
        String userName = Helper.getPreferences(this,"userauthname");
        String password = Helper.getPreferences(this,"password");

        String url = Helper.getHeadersetURL(String.valueOf(complaint.getQmnum()));
        String userpass = userName + ":" + password;
        // NO_WRAP keeps the encoded value on one line, since default Base64 output ends with a
        // newline that would break the header; for example "user:pw" gives "Basic dXNlcjpwdw==".
        String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);

        Map<String, String> headers =  new HashMap<>();
        headers.put("Authorization", basicAuth);
        headers.put("X-SMP-APPCID",Helper.getPreferences(this,"appcid"));
        headers.put("Accept","application/json");

       GsonRequest gsonRequest = new GsonRequest<HeaderResponse>(
                url,
                HeaderResponse.class, headers ,
                new Response.Listener<Object>()
                {
                    @Override
                    public void onResponse(Object response)
                    {
                        // The listener is typed Object, so the result is cast back to the class
                        // passed as HeaderResponse.class.
                        HeaderResponse res = (HeaderResponse) response;
                        Log.i(TAG,"in response success list size: "+res.getD().getResults().size());
                        // An empty result list is stored too, and the pager is still built.
                        if(res.getD().getResults().size()>0)
                        Log.i(TAG,"in response success list item: "+res.getD().getResults().get(0).getICreatedBy());
                        // Stored before the message is sent, so the list is set by the time the
                        // Handler builds the pages.
                        setResponseList(res.getD().getResults());
                        handler.sendEmptyMessage(0);
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.i(TAG,"in response error : "+error.getMessage());
                        // Only dismisses the dialog and logs; responseList stays unset and the
                        // Handler gets no message.
                        progressDialog.dismiss();
                    }
                }
        );
        RequestManager.addRequest(gsonRequest);
    }

    /**
     * Returns to ParentActivity; FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
     * ParentActivity in the task, including this one.
     */
    public void clearActivities(){
        Intent intent = new Intent(getApplicationContext(), ParentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
