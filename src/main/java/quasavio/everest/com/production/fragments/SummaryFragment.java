/*
 * Shows the final summary of one complaint's investigation and submits it. When the view is built,
 * it loads the complaint's observations and sheet rows from the local database. It turns the first
 * observation into a JSON inspection payload. While the complaint is unsubmitted, it also turns
 * the sheet rows into per-material summary rows and a JSON defect payload. Submitting online runs
 * a chain of Volley requests in which every post is preceded by its own CSRF token fetch, and the
 * token and login fields set by one step are read by the next. Without a network the payloads are
 * queued in TinyDB for a later sync; an already submitted complaint instead loads its summary rows
 * from the server.
 */
package quasavio.everest.com.production.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norleza.errors.EverestErrorListener;
import com.norleza.interfaces.Constant;
import com.norleza.interfaces.Event;
import com.norleza.interfaces.IWebServices;

import com.google.gson.Gson;
import com.j256.ormlite.dao.ForeignCollection;
import com.pelvarel.ext.GsonXmlObjectRequest;
import com.pelvarel.ext.RequestManager;
import com.pelvarel.ui.IScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import quasavio.everest.com.production.R;
import quasavio.everest.com.production.activities.InvestigationFormActivity;
import quasavio.everest.com.production.activities.ParentActivity;
import quasavio.everest.com.production.db.DataBaseManager;
import quasavio.everest.com.production.models.Complaint;
import quasavio.everest.com.production.models.DefectItems;
import quasavio.everest.com.production.models.DefectTypeJson;
import quasavio.everest.com.production.models.JsonRequestD;
import quasavio.everest.com.production.models.JsonRequestDefect;
import quasavio.everest.com.production.models.Observation;
import quasavio.everest.com.production.models.ObservationJson;
import quasavio.everest.com.production.models.SheetWiseDetails;
import quasavio.everest.com.production.models.SheetWiseJson;
import quasavio.everest.com.production.models.SummaryItem;
import quasavio.everest.com.production.models.SummaryResponse;
import quasavio.everest.com.production.models.SyncFormData;
import quasavio.everest.com.production.services.GPSTracker;
import quasavio.everest.com.production.services.GsonRequest;
import quasavio.everest.com.production.utils.Helper;
import quasavio.everest.com.production.utils.TinyDB;

/**
 * Implements IScreen so it can be handed to EverestErrorListener, and OnTouchListener so touches
 * on the summary container hide the keyboard.
 */
public class SummaryFragment extends Fragment implements IScreen, View.OnTouchListener {
    public static final String TAG = "Summary";
   private View myView;
    private Complaint complaint;
    TextView dealerTv,stockistTv,cmplFromTv,atndByTv,doiTv,natureTv,invoiceTv,csrTv,genObvTv,notifNoTv;
    RelativeLayout doneBt;
    String appcid;
    private ProgressDialog progressDialog;
    /**
     * Shows a generic error toast for any message it receives; the request error callbacks send it
     * message 0. It is created with no Looper argument, so it binds to the thread running
     * onCreateView, and it is assigned before the submit button can start any request.
     */
    Handler handler;
    EditText csrref_et;
  SharedPreferences prefs;
    LinearLayout cont, container;
    TinyDB tinydb;
    DataBaseManager staticDataDBManager;
    /**
     * Offline queue read from and written back to TinyDB under "syncformlist", holding at most one
     * SyncFormData per complaint ID as added here.
     */
    ArrayList<SyncFormData> syncList;
    /**
     * Observations of this complaint; only the first one feeds the inspection payload and the
     * general-observation text.
     */
    private List<Observation> obvList;
    ArrayList<SheetWiseDetails> list = new ArrayList<>();
    /**
     * Reused across getPayload calls: setObvJson overwrites its fields each time, except Crn,
     * Refnum and Description, which keep an earlier value when their preference is missing.
     */
    ObservationJson obvJson = new ObservationJson();
    SheetWiseJson detailJson = new SheetWiseJson();
    /**
     * Sheet rows for the inspection payload; getPayload clears it and setItems appends one entry
     * per row, so each build starts empty.
     */
    ArrayList<SheetWiseJson> sheetJsonList = new ArrayList<>();
    /**
     * Read once in onCreateView and left at 0 when GPS can't give a location; both the online and
     * the offline location payloads use these values.
     */
    private double latitude = 0, longitude = 0;
    boolean detailsNotFound = false;
    ArrayList<SummaryItem> sumItem = new ArrayList<>();
    List<SheetWiseDetails> sheetItems = new ArrayList<>();
    /**
     * payload stays null until getPayload finds an unsubmitted complaint with at least one
     * observation, and the submit button refuses to proceed while it is null or empty. defpayload
     * is set only when there are sheet rows, and whether it is null decides if the online chain
     * posts defects.
     */
    String payload, defpayload;
    GPSTracker gps;
    LinearLayout summ_Container;
    String locationPayload = null;
    private String csrref;
    /**
     * Filled from preferences inside postInspection's request headers and reused by the later
     * token fetches and posts.
     */
    String userName, password;
    /**
     * Latest CSRF token stored by setCSRFTOKEN; each fetch overwrites it just before the post that
     * sends it.
     */
    private String XCSFR_TOKEN;
    /**
     * Reads the complaint and the details flag from InvestigationFormActivity, so the fragment
     * must be hosted by that activity. It then loads local data, builds the payloads, sets up the
     * submit button and fills the header fields.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.summary_fragment, container, false);
        complaint = ((InvestigationFormActivity) getActivity()).getComplaint();
        detailsNotFound = ((InvestigationFormActivity) getActivity()).isDetailsNotFound();
        gps = new GPSTracker(getActivity());
        summ_Container = (LinearLayout) myView.findViewById(R.id.summ_container);
        // With no sheet details recorded, the summary table container is hidden.
        if (detailsNotFound) {
            summ_Container.setVisibility(View.GONE);
        }
        // Location is captured only here; if GPS is off, the settings dialog is shown and both
        // coordinates remain 0.
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            Log.i(TAG, "latitude: " + latitude + " longitude: " + longitude);
        } else {
            gps.showSettingsAlert();
        }
        cont = (LinearLayout) myView.findViewById(R.id.summ_con);
        Log.i(TAG, "in summary");
        appcid = Helper.getPreferences(getActivity(), "appcid");
        csrref_et = (EditText) myView.findViewById(R.id.csrref_et);
        csrref_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The CSR preference is what setObvJson reads into Crn, so each keystroke stores
                // it and rebuilds payload to keep the two in step.
                Helper.setPreferences(getActivity(), complaint.getQmnum() + "CSR", csrref_et.getText().toString());
                getPayload();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ViewGroup summaryContainer = (LinearLayout) myView.findViewById(R.id.summary_container);
        summaryContainer.setOnTouchListener(this);
        dealerTv = (TextView) myView.findViewById(R.id.dealer_tv);
        stockistTv = (TextView) myView.findViewById(R.id.stockist);
        cmplFromTv = (TextView) myView.findViewById(R.id.cmplfrom_tv);
        atndByTv = (TextView) myView.findViewById(R.id.atnd_tv);
        doiTv = (TextView) myView.findViewById(R.id.doi_tv);
        natureTv = (TextView) myView.findViewById(R.id.nature_tv);
        invoiceTv = (TextView) myView.findViewById(R.id.invoiceno_tv);
        csrTv = (TextView) myView.findViewById(R.id.csrref_tv);
        notifNoTv = (TextView) myView.findViewById(R.id.notification_no_tv);
        genObvTv = (TextView) myView.findViewById(R.id.genobv_tv);
        obvList=   DataBaseManager.getInstance(getActivity()).fetchObservationList(complaint.getQmnum());
       sheetItems = DataBaseManager.getInstance(getActivity()).fetchSheetDetailsList(complaint.getQmnum());
        tinydb = new TinyDB(getActivity());

        // Walks every observation's item set and clears each detail's reference back to its
        // observation.
        for (Observation d : obvList) {
            d.getItemSet();

            for (SheetWiseDetails details: d.getItemSet()) {
                details.setObservation(null);
                Log.i(TAG, "in summary ");
            }
            Log.i(TAG, "obv list notifNo. " + d.getINotifNo() + " createdon :" + d.getICreatedOn() + " detailList size: " + d.getItemSet().size());
        }
        // Builds payload before the CSR text is restored below; restoring the text fires the
        // watcher, which rebuilds payload with the CSR number included.
        getPayload();

        // Local summary rows and the defect payload are built only before submission; a submitted
        // complaint gets its rows from getSummary instead.
        if (!complaint.isSubmitted()) {
            addSummary(sheetItems);
            // A defect payload is made only when there is at least one sheet row; otherwise
            // defpayload stays null and the online chain ends after the location post.
            if(sheetItems.size()>0) {
                DefectTypeJson obj = getDefectTypeObj();
                JsonRequestDefect d = new JsonRequestDefect(obj);
                if (obj != null) {
                    final Gson gson = new Gson();
                    String jsonInString = gson.toJson(d);
                    defpayload = jsonInString;
                    Log.i(TAG,"json String: "+jsonInString);
                }
            }
        }


/**
 * submitting the form after pressing submit button
 */
        doneBt = (RelativeLayout) myView.findViewById(R.id.sum_done_bt);
        doneBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: a built payload, then GPS, then network. With a network, a
                // CSR number is required before the online chain starts; without one, a toast is
                // shown and the form is still queued offline when a CSR number is present.
                if(payload!=null && !payload.isEmpty()) {

                    if (gps.canGetLocation()) {
                        if (Helper.isNetworkConnected(getActivity())) {
                            if (!csrref_et.getText().toString().isEmpty()) {
                                csrref = csrref_et.getText().toString();
                          // Starts the online chain: fetch a CSRF token, post the inspection
                          // payload, fetch a new token, then post the visit location, and with a
                          // defect list a new token and that list. Each step runs only from the
                          // previous step's callback.
                          getCSRFEvent();
                                Helper.setPreferences(getActivity(), complaint.getQmnum() + "CSR", csrref);
                            } else {
                                Toast.makeText(getActivity(), "please enter CSR RefNo.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            Toast.makeText(getActivity(), "please check your internet", Toast.LENGTH_SHORT).show();
                            // Offline path: the form is queued only when a CSR number is entered;
                            // otherwise only the toast below is shown and nothing is saved.
                            if (!csrref_et.getText().toString().isEmpty()) {
                                // Same location JSON that postVisitLocation sends online, using
                                // the coordinates captured at view creation.
                                locationPayload = "{\n" +
                                        "\t\"d\": {\n" +
                                        "\n" +
                                        "\t\t\"ComplaintId\": \"" + complaint.getQmnum() + "\",\n" +
                                        "\t\t\"Latitude\": \"" + latitude + "\",\n" +
                                        "\t\t\"Longitude\": \"" + longitude + "\",\n" +
                                        "\t\t\"Update\": \"M\"\n" +
                                        "\t}\n" +
                                        "}";

                                // When getListObject gives null, a new queue holding only this
                                // form is created.
                                if (tinydb.getListObject("syncformlist") == null) {
                                    syncList = new ArrayList<SyncFormData>();
                                    syncList.add(new SyncFormData(complaint.getQmnum(), payload, locationPayload,defpayload,complaint));

                                } else {
                                    syncList = tinydb.getListObject("syncformlist");
                                   // An entry whose complaint ID matches this complaint blocks a
                                   // second entry, so a repeated offline submit keeps the first
                                   // queued payloads rather than replacing them.
                                   boolean hasDuplicate = false;
                                    for (SyncFormData s : syncList) {
                                        if (s.getComplaintId() == complaint.getQmnum()) {
                                            hasDuplicate = true;
                                        }
                                    }
                                    if (!hasDuplicate) {
                                        syncList.add(new SyncFormData(complaint.getQmnum(), payload, locationPayload,defpayload,complaint));

                                    }
                                }

                                // The queue is written back in both branches, then the activity
                                // stack is cleared without marking the complaint submitted in the
                                // local database.
                                tinydb.putListObject("syncformlist", syncList);
                                ((InvestigationFormActivity) getActivity()).clearActivities();


                            } else {
                                Toast.makeText(getActivity(), "please enter CSR RefNo.", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        Toast.makeText(getActivity(), "please Turn On GPS location first", Toast.LENGTH_SHORT).show();
                        gps.showSettingsAlertOnSub(getActivity());
                    }


                }
                else {

                    Toast.makeText(getActivity(),"please submit observations first",Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Restores a previously typed CSR number for this complaint; setText fires the watcher,
        // which saves it again and rebuilds payload.
        if (Helper.getPreferences(getActivity(), complaint.getQmnum() + "CSR") != null) {
            String csr = Helper.getPreferences(getActivity(), complaint.getQmnum() + "CSR");
            csrref_et.setText(csr);
        }

        // Read-only mode: the submit button and input are hidden, the stored CSR number is shown
        // as plain text and the server summary is requested.
        if (complaint.isSubmitted()) {
            doneBt.setVisibility(View.GONE);
            csrref_et.setEnabled(false);
            csrref_et.setFocusable(false);
            csrref_et.setVisibility(View.GONE);
            csrTv.setVisibility(View.VISIBLE);
            String csr = Helper.getPreferences(getActivity(), complaint.getQmnum() + "CSR");
            csrTv.setText(csr);
            getSummary();
        }
        // Runs after addSummary, so it blanks the dealer text that local summary rows wrote
        // through add; rows from getSummary arrive later and set it again.
        setDetails();
 handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
        Toast.makeText(getActivity(), "some error occured", Toast.LENGTH_SHORT).show();
        Log.i(TAG, "Got a new message");
    }
};

        return myView;
    }

    /**
     * Serialises the first observation and its sheet rows into payload through JsonRequestD and
     * Gson. It is called from onCreateView and on every CSR keystroke, and it does nothing once
     * the complaint is submitted or when there are no observations, leaving payload at its
     * previous value.
     */
    public void getPayload()
    {     sheetJsonList.clear();

        if(!complaint.isSubmitted() &&  obvList.size() > 0 ) {
            Observation obv = obvList.get(0);
            ForeignCollection<SheetWiseDetails> items = obv.getItemSet();
           for(SheetWiseDetails s: items){
                setItems(s);
                Log.i(TAG,"setting items items size: "+items.size()+" idno: "+s.getIdNo());
            }

            setObvJson(obv, sheetJsonList);
            JsonRequestD d = new JsonRequestD(obvJson);
            if (obv != null) {
                final Gson gson = new Gson();
                String jsonInString = gson.toJson(d);
                payload=jsonInString;
                Log.i(TAG,"json String: "+jsonInString);
            }
        }

    }
    /**
     * Builds the defect request body: the notification number as a string, a description from the
     * complaint's "INVES" preference when present, and one DefectItems per sheet row.
     */
    private DefectTypeJson getDefectTypeObj(){
        DefectTypeJson obj = new DefectTypeJson();
        obj.setINotifNum(complaint.getQmnum()+"");
        if (Helper.getPreferences(getActivity(), complaint.getQmnum()+"INV") != null) {
            String Ref = Helper.getPreferences(getActivity(), complaint.getQmnum()+"INV");
            obj.setIRefnum("");
        }
        if (Helper.getPreferences(getActivity(), complaint.getQmnum()+"INVES") != null) {
            String refNums = Helper.getPreferences(getActivity(), complaint.getQmnum() + "INVES");
            obj.setIDesc(refNums);
        }

        obj.setItem_defectSet(getDefectItems());
        return obj;
    }

    /**
     * Items are numbered from "1" in sheetItems order, so two sheet rows give item numbers "1" and
     * "2".
     */
    private ArrayList<DefectItems> getDefectItems() {
        ArrayList<DefectItems> itemList = new ArrayList<>();
        for(int i=0; i<sheetItems.size() ; i++){
           // Only the first space-separated token of the defect type is sent, so "AB rest" gives
           // "AB"; an empty string gives "" because split returns one empty element.
           String[] s = sheetItems.get(i).getDefectTyp().split(" ");
            // Quantity is cast to int, so 2.7 is sent as "2"; the batch number goes through string
            // concatenation, so a null object would become "null".
            itemList.add(new DefectItems((i+1)+"","",s[0], sheetItems.get(i).getMaterialCode(),""+(int)sheetItems.get(i).getQuantity(),sheetItems.get(i).getBatchNo()+""));
        }
        return itemList;
    }

    /**
     * Converts one sheet row into a SheetWiseJson, with every value turned into a string, and
     * appends it to sheetJsonList; getPayload ignores the returned list.
     */
    private ArrayList<SheetWiseJson> setItems(SheetWiseDetails s) {
        // Creates a fresh object for each row; reusing the previous one would make every list
        // entry point to the same object.
        detailJson = new SheetWiseJson();
        detailJson.setBatchNo(s.getBatchNo());
        detailJson.setICreatedOn(s.getICreatedOn());
        detailJson.setICreatedBy(s.getICreatedBy());
        detailJson.setIdNo(String.valueOf(s.getIdNo()));
        detailJson.setINotifNo(String.valueOf(s.getINotifNo()));
        detailJson.setMaterialCode(s.getMaterialCode());
        detailJson.setMatSize(s.getMatSize() + "");
        detailJson.setNetloss(String.valueOf(s.getNetloss()));
        detailJson.setQuantity(s.getQuantity() + "");
        detailJson.setRemarks(s.getRemarks());
        detailJson.setSalvage1(s.getSalvage1()+"");
        detailJson.setSalvage2(s.getSalvage2()+"");
        detailJson.setSalvage3(s.getSalvage3()+"");
        detailJson.setSalvage4(s.getSalvage4()+"");
        detailJson.setTotSalvage(s.getTotSalvage()+"");
        // The defect type is cut to its first word, as in getDefectItems.
        String[] str = s.getDefectTyp().split(" ");
        detailJson.setDefectTyp(str[0]+"");
        sheetJsonList.add(detailJson);
        return sheetJsonList;
    }

    /**
     * Copies the observation's answers onto the shared obvJson and attaches the converted sheet
     * rows.
     */
    private void setObvJson(Observation obv, ArrayList<SheetWiseJson> items) {
        obvJson.setAlingPurin(obv.getAlingPurin());
        obvJson.setBreaktyp(obv.getBreaktyp());
        obvJson.setDaysBreakage(obv.getDaysBreakage()+"");
        obvJson.setDefGood(obv.getDefGood());
        obvJson.setGrdCon(obv.getGrdCon());
        obvJson.setHoleDril(obv.getHoleDril());
        obvJson.setICreatedBy(obv.getICreatedBy());
        obvJson.setICreatedOn(obv.getICreatedOn());
        obvJson.setINotifNo(String.valueOf(obv.getINotifNo()));
        obvJson.setLasEnd(obv.getLasEnd());
        obvJson.setLasSide(obv.getLasSide());
        obvJson.setLongShort(obv.getLongShort());
        obvJson.setMatStore(obv.getMatStore());
        obvJson.setMitrinDone(obv.getMitrinDone());
        obvJson.setPackingNo(obv.getPackingNo());
        obvJson.setPurin(obv.getPurin());
        obvJson.setPurlinDistance(obv.getPurlinDistance());
        obvJson.setRoofSlope(obv.getRoofSlope());
        obvJson.setSheetNo(obv.getSheetNo());
        obvJson.setSmooth(obv.getSmooth());
        obvJson.setStackDays(obv.getStackDays());
        obvJson.setStdPrac(obv.getStdPrac());
        obvJson.setWasher(obv.getWasher());
        obvJson.setZsize(obv.getZsize());
        obvJson.setBoldTight(obv.getBoldTight());
        obvJson.setRemarks(obv.getRemarks());
        // The CSR number comes from preferences, which the CSR watcher keeps current on every
        // keystroke.
        if (Helper.getPreferences(getActivity(), complaint.getQmnum() + "CSR") != null) {
            String csr = Helper.getPreferences(getActivity(), complaint.getQmnum() + "CSR");
            obvJson.setCrn(csr);
        }
        if (Helper.getPreferences(getActivity(), complaint.getQmnum()+"INV") != null) {
            String Ref = Helper.getPreferences(getActivity(), complaint.getQmnum()+"INV");
            obvJson.setRefnum("");
        }
        if (Helper.getPreferences(getActivity(), complaint.getQmnum()+"INVES") != null) {
            String refNums = Helper.getPreferences(getActivity(), complaint.getQmnum() + "INVES");
            obvJson.setDescription(refNums);
        }

        obvJson.setItemSet(items);
    }

    /**
     * Inflates one summary_item row, fills its seven columns from the item and appends it to cont.
     * Each text field of the item must be non-null, because trim is called on it.
     */
    public void add(SummaryItem item) {
        LayoutInflater mInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = null;
        v = mInflater.inflate(R.layout.summary_item, null);
        TextView size_tv = (TextView) v.findViewById(R.id.size_tv);
        TextView prodcode_tv = (TextView) v.findViewById(R.id.prodcode_tv);
        TextView qi_no_tv = (TextView) v.findViewById(R.id.qi_no_tv);
        TextView qi_rm_tv = (TextView) v.findViewById(R.id.qi_rm_tv);
        TextView salvage_possible = (TextView) v.findViewById(R.id.sal_tv);
        TextView netLoss_no_tv = (TextView) v.findViewById(R.id.netloss_no_tv);
        TextView netLoss_rm_tv = (TextView) v.findViewById(R.id.netloss_rm_tv);
        size_tv.setText(item.getMatSize().trim() + "");
        prodcode_tv.setText(item.getMaterialCode().trim() + "");
        qi_no_tv.setText(item.getQuantityNos().trim() + "");
        qi_rm_tv.setText(item.getQuantityRm().trim() + "");
        salvage_possible.setText(item.getSalvageRm().trim() + "");
        netLoss_no_tv.setText(item.getNetlossNos().trim() + "");
        netLoss_rm_tv.setText(item.getNetlossRm().trim() + "");
        // Each added row overwrites the dealer text, so the last row's shName is the one left
        // showing.
        dealerTv.setText(item.getShName() + "");
        cont.addView(v);
    }

    /**
     * First link of the online chain. It shows the progress dialog that every later step dismisses
     * on failure or final success, and it fetches a token using credentials read straight from
     * preferences.
     */
    private void getCSRFEvent() {
        progressDialog = ProgressDialog.show(getActivity(), "", "Submitting Form...", true);
        GsonXmlObjectRequest request = new GsonXmlObjectRequest(IWebServices.BEAT_PLAN_TABLE_SYNC_TOKEN, null, new EverestErrorListener(SummaryFragment.this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC_token)) {

            protected void deliverResponse(Object response) {
                setCSRFTOKEN(mResponse);
                postInspection();
            }

            protected VolleyError parseNetworkError(VolleyError volleyError) {
                // A failed fetch response can still return a token in its headers. When it does,
                // the chain continues; otherwise the error is shown and the dialog dismissed.
                if (setCSRFTOKEN(volleyError)) {
                    postInspection();
                } else {
                    handler.sendEmptyMessage(0);
                    progressDialog.dismiss();
                }
                return super.parseNetworkError(volleyError);
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                String userName = Helper.getPreferences(getActivity(),"userauthname");
                String password = Helper.getPreferences(getActivity(), "password");
                String userpass = userName +":" +password;
                // Basic auth: the "user:password" bytes are Base64-encoded without line breaks, so
                // user "a" and password "b" give "Basic YTpi". Missing preferences are
                // concatenated as "null".
                String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", basicAuth);
                // FETCH asks for a new token in the response headers, which setCSRFTOKEN then
                // reads.
                headers.put("X-CSRF-TOKEN", "FETCH");
                return headers;
            }
        };
        RequestManager.addRequest(request);
    }
    /**
     * Same token fetch as getCSRFEvent, but it uses the userName and password fields. Those are
     * set only in postInspection's getHeaders, so they stay null until that runs.
     */
    private void getCSRFEventDefect() {
        GsonXmlObjectRequest request = new GsonXmlObjectRequest(IWebServices.BEAT_PLAN_TABLE_SYNC_TOKEN, null, new EverestErrorListener(SummaryFragment.this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC_token)) {

            protected void deliverResponse(Object response) {
                setCSRFTOKEN(mResponse);
                 postDefects();
            }

            protected VolleyError parseNetworkError(VolleyError volleyError) {
                if (setCSRFTOKEN(volleyError)) {
                    postDefects();
                } else {
                    handler.sendEmptyMessage(0);
                    progressDialog.dismiss();
                }
                return super.parseNetworkError(volleyError);
            }

            public Map<String, String> getHeaders() throws AuthFailureError {

                String userpass = userName +":" +password;
                String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", basicAuth);
                headers.put("X-CSRF-TOKEN", "FETCH");
                return headers;
            }
        };
        RequestManager.addRequest(request);
    }

    /**
     * Posts payload with the fetched token; success moves on to a new token fetch for the location
     * post, and failure shows the error and closes the dialog.
     */
    private void postInspection() {

        Log.d("beatplan payload",payload);
        GsonXmlObjectRequest request = new GsonXmlObjectRequest(IWebServices.CREATE_INSP, payload, new EverestErrorListener(SummaryFragment.this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC)) {

            protected void deliverResponse(Object response) {
                Log.i(TAG,"response: "+response.toString());
                getCSRFVisitEvent();
            }

            protected VolleyError parseNetworkError(VolleyError volleyError) {
                Log.i("TestActivity","VolleyError");
                handler.sendEmptyMessage(0);
                progressDialog.dismiss();
                return super.parseNetworkError(volleyError);
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                // These assignments are what the later chain steps read; they run when Volley asks
                // this request for its headers.
                userName = Helper.getPreferences(getActivity(),"userauthname");
                password = Helper.getPreferences(getActivity(), "password");
                String userpass = userName +":" +password;
                String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", basicAuth);
                headers.put(Constant.X_CSRF_TOKEN_KEY, XCSFR_TOKEN);
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        RequestManager.addRequest(request);

    }


    /**
     * Posts defpayload; postVisitLocation calls this chain only when it is not null, as Log.d
     * throws on a null message.
     */
    private void postDefects() {

        Log.d("beatplan payload",defpayload);
        GsonXmlObjectRequest request = new GsonXmlObjectRequest(IWebServices.CREATE_INSPDEFECT, defpayload, new EverestErrorListener(SummaryFragment.this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC)) {

            protected void deliverResponse(Object response) {
                // Final success of the defect step: only now is the complaint marked submitted
                // locally, and then the dialog and the form are closed.
                staticDataDBManager = DataBaseManager.getInstance(getActivity().getApplicationContext());
            staticDataDBManager.updateComplaintbySubmit(complaint.getQmnum(), true);
                Toast.makeText(getActivity(), "Form submitted successfully ", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                Log.i(TAG, "defect response: " + response.toString());
                // Static flag on ParentActivity, set after a full online submit here and in
                // postVisitLocation.
                ParentActivity.wantRerfresh =true;
                ((InvestigationFormActivity) getActivity()).clearActivities();

            }
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                Log.i(TAG,"VolleyError in defect");
                handler.sendEmptyMessage(0);
                progressDialog.dismiss();
                return super.parseNetworkError(volleyError);
            }

            public Map<String, String> getHeaders() throws AuthFailureError {

                String userpass = userName +":" +password;
                String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", basicAuth);
                headers.put(Constant.X_CSRF_TOKEN_KEY, XCSFR_TOKEN);
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        RequestManager.addRequest(request);
    }
    /**
     * Takes the token from an error response's headers. Returns true only when an X-CSRF-TOKEN
     * header exists and its value is not "Required"; otherwise XCSFR_TOKEN keeps its previous
     * value.
     */
    public boolean setCSRFTOKEN(VolleyError volleyError) {
        boolean result = false;
        if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.headers != null && volleyError.networkResponse.headers.containsKey("X-CSRF-TOKEN")) {
            if (!volleyError.networkResponse.headers.get("X-CSRF-TOKEN").equals("Required")) {
                XCSFR_TOKEN = volleyError.networkResponse.headers.get("X-CSRF-TOKEN");;
                result = true;
            }
        }
        return result;
    }
    /**
     * Same rule for a successful response. The success callbacks ignore the result and post
     * regardless, sending whatever token is stored at that point.
     */
    public boolean setCSRFTOKEN(NetworkResponse mResponse) {
        boolean result = false;
        if (mResponse != null && mResponse.headers != null && mResponse.headers.containsKey("X-CSRF-TOKEN")) {
            if (!mResponse.headers.get("X-CSRF-TOKEN").equals("Required")) {
                XCSFR_TOKEN = mResponse.headers.get("X-CSRF-TOKEN");
                result = true;
            }
        }
        return result;
    }
    /**
     * Empty IScreen callbacks, so the updateUi calls in the visit steps change nothing on screen.
     */
    @Override
    public void updateUi(boolean status, int actionID, Object serviceResponse) {

    }

    @Override
    public void onEvent(int eventId, Object eventData) {

    }

    @Override
    public void getData(int actionID) {

    }

    /**
     * Token fetch between the inspection and location posts; it sends the userName and password
     * fields that postInspection stored.
     */
    private void getCSRFVisitEvent() {
        GsonXmlObjectRequest request = new GsonXmlObjectRequest(IWebServices.BEAT_PLAN_TABLE_SYNC_TOKEN, null, new EverestErrorListener(SummaryFragment.this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC_token)) {

            protected void deliverResponse(Object response) {
                setCSRFTOKEN(mResponse);
                // Calls the empty updateUi before moving on, so the next step is postVisitLocation
                // directly.
                updateUi(true, Event.BEAT_ACTIVITY_PLAN_DB_SYNC_token, response);
                postVisitLocation();
            }

            protected VolleyError parseNetworkError(VolleyError volleyError) {
                if (setCSRFTOKEN(volleyError)) {
              postVisitLocation();
                } else {
                    handler.sendEmptyMessage(0);
                    progressDialog.dismiss();
                }
                return super.parseNetworkError(volleyError);
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                String userpass = userName +":" +password;
                String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", basicAuth);
                headers.put("X-CSRF-TOKEN", "FETCH");
                return headers;
            }
        };
        RequestManager.addRequest(request);
    }

    /**
     * Location step of the online submit. On success it goes on to the defect list when there is
     * one; otherwise it marks the complaint submitted, sets the refresh flag on ParentActivity and
     * closes the form.
     */
    private void postVisitLocation() {

        // Hand-built JSON with both coordinates as strings and Update fixed to "M". For example,
        // coordinates left at 0 because GPS was unavailable are sent as "0.0" each.
        locationPayload="{\n" +
                "\t\"d\": {\n" +
                "\n" +
                "\t\t\"ComplaintId\": \""+complaint.getQmnum() +"\",\n" +
                "\t\t\"Latitude\": \""+latitude +"\",\n" +
                "\t\t\"Longitude\": \""+longitude +"\",\n" +
                "\t\t\"Update\": \"M\"\n" +
                "\t}\n" +
                "}";

        Log.d("beatplan payload",locationPayload);
        GsonXmlObjectRequest request = new GsonXmlObjectRequest(IWebServices.BEAT_PLAN_TABLE_SYNC, locationPayload, new EverestErrorListener(SummaryFragment.this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC)) {

            protected void deliverResponse(Object response) {
                updateUi(true, Event.BEAT_ACTIVITY_PLAN_DB_SYNC, response);
                Log.i(TAG,"postVisit response: "+response.toString());
                // With a defect payload, the chain continues through a new token fetch and
                // postDefects, and that step finishes the submission instead of this one.
                if (defpayload != null) {
                    getCSRFEventDefect();
                    return;
                }
                staticDataDBManager = DataBaseManager.getInstance(getActivity().getApplicationContext());
                staticDataDBManager.updateComplaintbySubmit(complaint.getQmnum(), true);
                Toast.makeText(getActivity(), "Form submitted successfully ", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                Log.i(TAG, "defect response: " + response.toString());
                ParentActivity.wantRerfresh =true;
                ((InvestigationFormActivity) getActivity()).clearActivities();

            }

            protected VolleyError parseNetworkError(VolleyError volleyError) {
                Log.i("TestActivity","VolleyError");
                handler.sendEmptyMessage(0);
                progressDialog.dismiss();
                return super.parseNetworkError(volleyError);
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                String userpass = userName +":" +password;
                String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", basicAuth);
                headers.put(Constant.X_CSRF_TOKEN_KEY, XCSFR_TOKEN);
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        RequestManager.addRequest(request);

    }

    /**
     * Loads the server-side summary rows of an already submitted complaint, authenticating with
     * the preference credentials and sending no CSRF token.
     */
    public void getSummary(){
        progressDialog = ProgressDialog.show(getActivity(), "", "loading..", true);
        String userName = Helper.getPreferences(getActivity(), "userauthname");
        String password = Helper.getPreferences(getActivity(), "password");
        String url = Helper.getSummaryURL(String.valueOf(complaint.getQmnum()));
        String userpass = userName + ":" + password;
        String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", basicAuth);

        headers.put("Accept", "application/json");
        GsonRequest<SummaryResponse> gsonRequest = new GsonRequest<>(url
                , SummaryResponse.class, headers, new com.android.volley.Response.Listener() {
            @Override
            public void onResponse(Object response) {
                SummaryResponse res = (SummaryResponse) response;

                // Each result is added as a row, while an empty list only shows a toast; the
                // dialog is closed in both branches and in the error listener.
                if (res.getD().getResults().size() > 0) {
                    Log.i(TAG, "in response success list size: " + res.getD().getResults().size());
                    Log.i(TAG, "in response success list item: " + res.getD().getResults().get(0).getSalvageRm());

                    sumItem = res.getD().getResults();

                    for(SummaryItem item : sumItem) {
                        add(item);
                    }

                } else {
                    Toast.makeText(getActivity(),"unable to fetch details",Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.i(TAG, "in response error : " + error.getMessage());
                progressDialog.dismiss();
            }
        });
        RequestManager.addRequest(gsonRequest);

    }
    /**
     * Fills the header fields from the complaint. Stockist and complaint-from both show the bill
     * name, and the general observation text comes from the first observation only.
     */
    public void setDetails(){
        dealerTv.setText("");
        stockistTv.setText("" + complaint.getBillName());
        cmplFromTv.setText(complaint.getBillName());
       atndByTv.setText(complaint.getQualInsp());
        // The visit date is reformatted by getDate before it is shown.
        doiTv.setText(getDate(complaint.getVisitDate()));
        natureTv.setText("" + complaint.getQmtxt());
         invoiceTv.setText(complaint.getRefnum());
        if(obvList.size()>0) {
            genObvTv.setText(""+obvList.get(0).getRemarks());
        }
        notifNoTv.setText(""+complaint.getQmnum());
    }

    /**
     * Turns a yyyyMMdd-style string into day-month-year: characters 0–3 are the year, 4–5 the
     * month and the rest the day, so "12345678" becomes "78-56-1234". Null or empty input gives
     * "", and a non-empty string shorter than six characters throws from substring.
     */
    public String getDate(String mdate){
        String date="";
        if (mdate != null && !mdate.isEmpty()) {
            String day = mdate.substring(6);
            String month = mdate.substring(4, 6);
            String year = mdate.substring(0, 4);
            date = day + "-" + month + "-" + year;
        }
        return date;
    }

    /**
     * Hides the soft keyboard on any touch of the summary container and returns false, so the
     * touch is not consumed and still reaches other handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow( myView.getWindowToken(), 0);
        return false;
    }


    /**
     * Groups sheet rows by material code and adds one summary row per code. For example, two rows
     * with code C, quantities 3 and 2, mat size 4 and net losses 6 and 2 give qiNos 5, qiRm 20,
     * netlossRm 8 and netLossNo 2. The codes come from a HashSet, so row order need not match the
     * sheet order.
     */
    public void addSummary(List<SheetWiseDetails> list){

        if(list.size()!=0){

            Set<String> mCodeList =new HashSet<>();

                for(SheetWiseDetails   obj:  list)
                    mCodeList.add(obj.getMaterialCode());

            int mCodes = mCodeList.size();

            Log.i(TAG,"mCodes"+mCodeList);
            for(String mcode : mCodeList){
            double qiNos = 0;
            double matSize = 0;
            double netlossRm = 0;
            double salvageRm =0;
            double qiRm=0;
            for(SheetWiseDetails item : list){

                if(item.getMaterialCode().equals(mcode)){
                    qiNos +=item.getQuantity();
                    // Mat size is taken from a matching row, not summed; if rows of one code
                    // differ, the last one wins.
                    matSize = item.getMatSize();
                    netlossRm += item.getNetloss();
                    salvageRm +=item.getTotSalvage();

                }
            }

             // Quantity in running metres is the summed count times the mat size.
             qiRm=qiNos * matSize;
            // Divides in double arithmetic, so a mat size of 0 yields Infinity or NaN instead of
            // throwing.
            double netLossNo = netlossRm / matSize;

            Log.i(TAG,"qiNos: "+qiNos+" MCode: "+mcode+" size: "+matSize+" qiRm: "+qiRm+" netlossNo: "+netLossNo+" salvageRm:" +" "+salvageRm+ " netLossRm: "+netlossRm);
            // Numbers are converted through string concatenation, so they show with decimals, for
            // example 5.0.
            add(new SummaryItem(""+matSize,mcode,""+qiNos,""+qiRm, ""+salvageRm,""+netLossNo,""+netlossRm));
            }
        }


    }


}
