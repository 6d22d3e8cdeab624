/*
 * Shows the signed-in user's complaints from the local database in a RecyclerView, with a status
 * filter popup opened from the toolbar and a pull-to-refresh that fetches complaints from the
 * server. On view creation it loads complaints by the stored user id, flags every non-"ZP"
 * complaint as submitted, narrows the list for "qi" users, then binds an adapter. A refresh sends
 * a Basic-auth GsonRequest whose success callback stores the results and posts to a Handler, which
 * repeats the load pipeline, clears the filters and rebinds. compList holds the base list, filList
 * the filtered one and refList the list on screen, so adapter taps index into refList to open
 * ComplaintDetailFragment.
 */
package quasavio.everest.com.production.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvarel.ext.RequestManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quasavio.everest.com.production.R;
import quasavio.everest.com.production.activities.ParentActivity;
import quasavio.everest.com.production.adapters.ComplaintAdapter;
import quasavio.everest.com.production.db.DataBaseManager;
import quasavio.everest.com.production.listeners.ClickListener;
import quasavio.everest.com.production.models.Complaint;
import quasavio.everest.com.production.models.NotificationsResponse;
import quasavio.everest.com.production.services.GsonRequest;
import android.support.v7.widget.DividerItemDecoration;
import quasavio.everest.com.production.utils.GlobalClass;
import quasavio.everest.com.production.utils.Helper;

public class ComplaintListFragment extends Fragment implements ClickListener, View.OnClickListener, View.OnTouchListener {

    private ClickListener clickListener;
    private RecyclerView recyclerView;

    private ComplaintAdapter mAdapter;
    /**
     * Base list after setIsSub and, for "qi" users, setForQi; every status filter is computed from
     * it.
     */
    List<Complaint> compList = new ArrayList<>();
    /**
     * The list the current adapter shows; it is reassigned each time an adapter is built so a
     * tapped position picks the same complaint the user sees.
     */
    List<Complaint> refList = new ArrayList<>();
    /**
     * Result of the most recent status filter, built by getFilteredList.
     */
    List<Complaint> filList = new ArrayList<>();

    /**
     * Status codes of the checked filter boxes; a complaint passes the filter when its status
     * equals any entry.
     */
    ArrayList<String> params = new ArrayList<>();


    private SwipeRefreshLayout mySwipeRefreshLayout;
    private static final String TAG = "ComplaintListfragment";

    private DataBaseManager staticDataDBManager;

    private CheckedTextView pending_checked;
    private CheckedTextView inspection_done_checked;
    private CheckedTextView completed_checked;
    private CheckedTextView rejected_checked;
    private CheckedTextView ot_checked;
    private ImageView iv_filter_btn,iv_action_btn;
    private View popUpView;
    /**
     * Created in onCreateView; the success callback of getComplaints posts an empty message to it
     * once the results are stored.
     */
    Handler handler;
    private View myView;
    private Toolbar toolbar;
    private NavigationView navigationView;
    GlobalClass globalVar;
    /**
     * Stays null when no "userId" preference exists, and that null is what the database fetch then
     * receives.
     */
    String IUSERID = null;

    RelativeLayout list_Container;

    Activity mActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        myView = inflater.inflate(R.layout.complaint_list_fragment, container, false);

        globalVar = (GlobalClass) getActivity().getApplicationContext();


        if (Helper.getPreferences(getActivity(), "userId") != null) {

            IUSERID = Helper.getPreferences(getActivity(), "userId");
        }

        // Initial load from the local database only; the server is contacted only when
        // ParentActivity.wantRerfresh is set or the user swipes.
        compList = DataBaseManager.getInstance(getActivity()).fetchCallDetailsListByUserId(IUSERID);

        // setIsSub reloads compList from the database itself, so it must run before setForQi
        // narrows the list, or the narrowing would be lost.
        setIsSub();

        if (Helper.getPreferences(getActivity(), "user_type").equals("qi")) {

            setForQi();

        }

        // refList points at the same list object as compList, so positions from the unfiltered
        // adapter map straight onto it.
        refList = compList;
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("<font color='#ffffff'>QuasaVio </font>"));

        iv_filter_btn = (ImageView) toolbar.findViewById(R.id.iv_filter);
        iv_action_btn = (ImageView) toolbar.findViewById(R.id.iv_actionmenu);
        // The toolbar belongs to the activity and other screens hide this icon, so it is shown
        // again here and the action menu icon is hidden in its place.
        if(iv_filter_btn.getVisibility() == View.GONE){

            iv_filter_btn.setVisibility(View.VISIBLE);
            iv_action_btn.setVisibility(View.GONE);
        }

        iv_filter_btn.setOnClickListener(this);
        list_Container =  (RelativeLayout) myView.findViewById(R.id.list_container);
        // Touches on the list area and on the RecyclerView reach onTouch, which closes the filter
        // popup.
        list_Container.setOnTouchListener(this);

        popUpView = myView.findViewById(R.id.popup_window);
        pending_checked = (CheckedTextView) popUpView.findViewById(R.id.pending_ctv);
        pending_checked.setOnClickListener(this);
        inspection_done_checked = (CheckedTextView) popUpView.findViewById(R.id.inspectiondone_ctv);
        inspection_done_checked.setOnClickListener(this);
        completed_checked = (CheckedTextView) popUpView.findViewById(R.id.completed_ctv);
        completed_checked.setOnClickListener(this);
        rejected_checked = (CheckedTextView) popUpView.findViewById(R.id.rejected_ctv);
        rejected_checked.setOnClickListener(this);
        ot_checked = (CheckedTextView) popUpView.findViewById(R.id.ot_ctv);
        ot_checked.setOnClickListener(this);
        recyclerView = (RecyclerView) myView.findViewById(R.id.complaintrecyclerview);
        recyclerView.setOnTouchListener(this);
        // Sets the shared static marker to "complaintlist"; Helpfragment sets it to
        // "complaintdetails".
        ParentActivity.frag = "complaintlist";

        // ParentActivity.wantRerfresh is cleared by the handler once a refresh has been stored and
        // shown.
        if (ParentActivity.wantRerfresh) {

            if (Helper.isNetworkConnected(getActivity())) {

                refreshList();

            } else {

                Toast.makeText(getActivity(), "please check your internet", Toast.LENGTH_SHORT).show();
            }
        }


        mAdapter = new ComplaintAdapter(getActivity(), compList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);
        // Item taps come back to onClick(View, int), which reads refList rather than the adapter.
        mAdapter.setClickListener(this);

        mySwipeRefreshLayout = (SwipeRefreshLayout) myView.findViewById(R.id.swiperefresh);

        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                Log.i("SwipeRefresh", "onRefresh called from SwipeRefreshLayout");

                if (Helper.isNetworkConnected(getActivity())) {

                    refreshList();

                } else {

                    Toast.makeText(getActivity(), "please check your internet", Toast.LENGTH_SHORT).show();
                }
            }
        }
        );

        // Reloads the list from the database once the server response has been stored, unless the
        // user has left the screen meanwhile
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (getActivity() == null) return;
                // Same order as in onCreateView: reload, flag submitted complaints, then narrow
                // for "qi" users.
                compList = DataBaseManager.getInstance(getActivity()).fetchCallDetailsListByUserId(IUSERID);
                mySwipeRefreshLayout.setRefreshing(false);
                ParentActivity.wantRerfresh = false;

                setIsSub();

                // The rebuilt adapter shows the unfiltered list, so the checkboxes and params are
                // cleared to match it.
                ComplaintListFragment.this.refreshFilter();


                if (Helper.getPreferences(getActivity(), "user_type").equals("qi")) {

                    setForQi();

                }
                refList = compList;
                mAdapter = new ComplaintAdapter(getActivity(), compList);
                recyclerView.setAdapter(mAdapter);
                mAdapter.setClickListener(ComplaintListFragment.this);

                Log.i("ComplaintListfragment", "Got a new message");
                Toast.makeText(getActivity(), "List refreshed", Toast.LENGTH_SHORT).show();
            }
        };

        return myView;
    }

    /**
     * Unchecks all five status boxes and empties params, leaving no filter active.
     */
    private void refreshFilter() {

        pending_checked.setChecked(false);
        inspection_done_checked.setChecked(false);
        completed_checked.setChecked(false);
        rejected_checked.setChecked(false);
        ot_checked.setChecked(false);
        params.clear();
    }

    /**
     * Keeps complaints with status "ID" or "ZP" whose getQualInsp equals the stored "userName"
     * ignoring case, or is empty; for example status "ID" with an empty inspector is kept, status
     * "ZC" is dropped whatever the inspector.
     */
    private void setForQi() {

        List<Complaint> listQi = new ArrayList<>();

        for (Complaint c : compList) {

            if ((c.getStatus().equals("ID") || c.getStatus().equals("ZP")) && (c.getQualInsp().equalsIgnoreCase(Helper.getPreferences(getActivity(), "userName")) || c.getQualInsp().equalsIgnoreCase(""))) {

                listQi.add(c);

            }
        }

        compList = listQi;

    }


    /**
     * Flags every complaint whose status is not "ZP" as submitted and writes just those back with
     * insertComplaintsData; with statuses ZP, ID and ZC, two are flagged and stored.
     */
    private void setIsSub() {

        ArrayList<Complaint> submittedList = new ArrayList<>();

        for (Complaint c : compList) {

            if (!c.getStatus().equals("ZP")) {

                c.setSubmitted(true);
                submittedList.add(c);
            }
        }

        DataBaseManager staticDataDBManager = DataBaseManager.getInstance(getActivity().getApplicationContext());

        try {

            staticDataDBManager.insertComplaintsData(submittedList);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Reloading replaces compList with the stored rows, so the setSubmitted changes count only
        // as far as the insert kept them.
        compList = DataBaseManager.getInstance(getActivity()).fetchCallDetailsListByUserId(IUSERID);

    }


    /**
     * Only exceptions thrown while building or queueing the request are caught here; network and
     * server failures reach the error listener inside getComplaints.
     */
    public void refreshList() {

        try {

            getComplaints();

        } catch (Exception e) {

            Log.i("ERROR", "error: " + e.getMessage());

        }
    }


    /**
     * Adapter tap: while the filter popup is open the tap only closes it, otherwise the complaint
     * at that position in refList opens in ComplaintDetailFragment.
     */
    @Override
    public void onClick(View view, int position) {

        if (popUpView.getVisibility() == View.VISIBLE) {

            popUpView.setVisibility(View.GONE);

        } else {

            Complaint complaint = refList.get(position);

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

            ComplaintDetailFragment detailFragment = new ComplaintDetailFragment();
            Bundle args = new Bundle();
            args.putSerializable("complaint", complaint);
            detailFragment.setArguments(args);
            // Replaces the content of R.id.frame without adding to the back stack.
            fragmentTransaction.replace(R.id.frame, detailFragment);
            fragmentTransaction.commit();
        }

        Log.i("ComplaintList", "position: " + position);

    }



    /**
     * Long presses on list items do nothing.
     */
    @Override
    public void onLongClick(View view, int position) {

    }

    /**
     * Each status checkbox toggles: checking adds its code and shows the filtered list, unchecking
     * removes the code and lets resetList choose between the remaining filter and the full list;
     * the toolbar filter icon opens or closes the popup.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The pending box filters on "ZP"; the other boxes below use "ID", "ZC", "ZR" and
            // "OT".
            case R.id.pending_ctv:

                if (pending_checked.isChecked()) {

                    pending_checked.setChecked(false);
                    popUpView.setVisibility(View.GONE);
                    removeParam("ZP");
                    // If other boxes remain checked, the list is refiltered on their codes,
                    // otherwise compList is shown in full.
                    resetList();


                } else {

                    pending_checked.setChecked(true);
                    setFilterList("ZP");

                }

                break;

            case R.id.inspectiondone_ctv:

                if (inspection_done_checked.isChecked()) {

                    inspection_done_checked.setChecked(false);
                    popUpView.setVisibility(View.GONE);
                    removeParam("ID");
                    resetList();

                } else {

                    inspection_done_checked.setChecked(true);
                    setFilterList("ID");

                }
                break;

            case R.id.completed_ctv:

                if (completed_checked.isChecked()) {

                    completed_checked.setChecked(false);
                    popUpView.setVisibility(View.GONE);
                    removeParam("ZC");
                    resetList();

                } else {

                    completed_checked.setChecked(true);
                    setFilterList("ZC");
                }
                break;

            case R.id.rejected_ctv:

                if (rejected_checked.isChecked()) {

                    rejected_checked.setChecked(false);
                    popUpView.setVisibility(View.GONE);
                    removeParam("ZR");
                    resetList();
                } else {

                    rejected_checked.setChecked(true);
                    setFilterList("ZR");
                }
                break;

            case R.id.ot_ctv:

                if (ot_checked.isChecked()) {

                    ot_checked.setChecked(false);
                    popUpView.setVisibility(View.GONE);
                    removeParam("OT");
                    resetList();
                } else {

                    ot_checked.setChecked(true);
                    setFilterList("OT");
                }
                break;

            case R.id.iv_filter:

                if (popUpView.getVisibility() == View.GONE) {

                    popUpView.setVisibility(View.VISIBLE);
                } else {

                    popUpView.setVisibility(View.GONE);
                }

                break;


        }


    }

    /**
     * Walks compList in order and adds a complaint once for each params entry equal to its status;
     * with params ["ZP", "ZC"] and statuses ZP, ID, ZC the result holds the first and third.
     * onClick adds a code only when its box was unchecked, so each code appears at most once.
     */
    public ArrayList<Complaint> getFilteredList() {

        ArrayList<Complaint> filterList = new ArrayList<Complaint>();


        for (Complaint comp : compList) {

            for (int i = 0; i < params.size(); i++) {

                if (comp.getStatus().equals(params.get(i))) {

                    filterList.add(comp);
                }
            }



        }

        return filterList;
    }

    /**
     * Rebuilds the adapter from the current params, falling back to compList when params is empty,
     * and closes the popup.
     */
    public void resetList() {


        if (params.size() > 0) {

            filList = getFilteredList();

            mAdapter = new ComplaintAdapter(getActivity(), filList);
            recyclerView.setAdapter(mAdapter);
            mAdapter.setClickListener(this);
            popUpView.setVisibility(View.GONE);
            refList = filList;

        } else {

            refList = compList;
            mAdapter = new ComplaintAdapter(getActivity(), compList);

            recyclerView.setAdapter(mAdapter);
            mAdapter.setClickListener(this);
            popUpView.setVisibility(View.GONE);

        }
    }


    public void addParam(String param) {

        params.add(param);
    }

    /**
     * ArrayList.remove(Object) drops only the first matching entry.
     */
    public void removeParam(String param) {

        if (params.contains(param)) {

            params.remove(param);
        }
    }

    /**
     * Adds one code and redraws with the widened filter; codes combine as alternatives, so
     * checking a second box shows more complaints, not fewer.
     */
    public void setFilterList(String param) {

        addParam(param);

        if (filList.size() > 0) {

            // Empties the old list object, which refList may still point to, before refList is
            // reassigned below.
            filList.clear();
        }

        filList = getFilteredList();

        mAdapter = new ComplaintAdapter(getActivity(), filList);

        recyclerView.setAdapter(mAdapter);
        mAdapter.setClickListener(this);
        popUpView.setVisibility(View.GONE);
        refList = filList;

    }


    private void getComplaints() {

        // Credentials come from the stored "userauthname" and "password" preferences; the URL is
        // built from the user name.
        String userName = Helper.getPreferences(getActivity(), "userauthname");

        String password = Helper.getPreferences(getActivity(), "password");

        String url;
        url = Helper.getComplaintURL(userName);


        String userpass = userName + ":" + password;
        // Builds an HTTP Basic header from the stored credentials.
        String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);

        Map headers = new HashMap<>();
        headers.put("Authorization", basicAuth);
        // Asks the server for JSON, which GsonRequest parses into NotificationsResponse.
        headers.put("Accept", "application/json");

        Log.d("TESTURL", "get complanint " + url);

        GsonRequest gsonRequest = new GsonRequest<>(url, NotificationsResponse.class, headers, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                NotificationsResponse res = (NotificationsResponse) response;
                Log.i("TestTwo", "in response success list size: " + res.getD().getResults().size());

                // Uses the application context in globalVar rather than getActivity(), which
                // returns null once the fragment has left its activity.
                staticDataDBManager = DataBaseManager.getInstance(globalVar);

                ArrayList<Complaint> cList = new ArrayList<>();


                if (Helper.getPreferences(globalVar, "userId") != null) {

                    IUSERID = Helper.getPreferences(globalVar, "userId");

                    // The loop stamps the user id onto the same Complaint objects held in the
                    // response, so the insert below stores them with that id.
                    for (Complaint c : res.getD().getResults()) {

                        c.setIuserId(IUSERID);
                        cList.add(c);
                    }


                }

                try {

                    //insert details record
                    staticDataDBManager.insertComplaintsData(res.getD().getResults());

                } catch (SQLException e) {
                    e.printStackTrace();

                    Log.i("ComplaintListfragment", "error in DB insert error: " + e.getMessage());
                }

                // The reload, filter reset and rebinding happen in handleMessage, which drops the
                // message if the fragment has left its activity.
                handler.sendEmptyMessage(0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Stops the swipe spinner; the list and filters are left as they were.
                mySwipeRefreshLayout.setRefreshing(false);
                Toast.makeText(globalVar, "Some error occured", Toast.LENGTH_SHORT).show();
                Log.i("TestTwo", "in response error : " + error.getMessage());
            }
        });
        RequestManager.addRequest(gsonRequest);
    }

    /**
     * Any touch on the list closes the filter popup; returning false lets the touch go on to
     * scrolling and item taps.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        Log.i("ComplaintListfragment", "on touch");

        popUpView.setVisibility(View.GONE);


        return false;
    }
}
