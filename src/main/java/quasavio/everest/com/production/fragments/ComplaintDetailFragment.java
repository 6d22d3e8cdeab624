/*
 * Shows one complaint passed in the fragment arguments and drives its actions: scheduling a visit,
 * reassigning it, recording invoice numbers, opening the investigation form and closing the
 * complaint. onCreateView binds the views, reads GPS once, and sets button visibility from the
 * stored user_type, the complaint's inspector, its visit date and its submitted flag. Server calls
 * go through Volley's RequestManager with Basic auth built from stored preferences, and both posts
 * first fetch a CSRF token, then send a JSON payload built by string concatenation. Per-complaint
 * state lives in preferences keyed by the complaint number, with "INV" and "INVES" suffixes for
 * invoices, and in the local database. Offline visit schedules are queued in TinyDB under
 * "syncvisit".
 */
package quasavio.everest.com.production.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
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

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quasavio.everest.com.production.R;
import quasavio.everest.com.production.activities.InvestigationFormActivity;
import quasavio.everest.com.production.activities.ParentActivity;
import quasavio.everest.com.production.db.DataBaseManager;
import quasavio.everest.com.production.models.Complaint;
import quasavio.everest.com.production.models.HeaderResponse;
import quasavio.everest.com.production.models.InvoiceResponse;
import quasavio.everest.com.production.models.ItemResponse;
import quasavio.everest.com.production.models.Observation;
import quasavio.everest.com.production.models.QI;
import quasavio.everest.com.production.models.QiReassignResponse;
import quasavio.everest.com.production.models.QiResponse;
import quasavio.everest.com.production.models.SheetWiseDetails;
import quasavio.everest.com.production.models.SyncVisitScheduleData;
import quasavio.everest.com.production.services.GPSTracker;
import quasavio.everest.com.production.services.GsonRequest;
import quasavio.everest.com.production.utils.GlobalClass;
import quasavio.everest.com.production.utils.Helper;
import quasavio.everest.com.production.utils.TinyDB;

/**
 * The fragment is its own click, touch and date-change listener, and is passed as the IScreen to
 * every EverestErrorListener it creates. The token request for scheduling reports back through its
 * updateUi.
 */
public class ComplaintDetailFragment extends Fragment implements View.OnClickListener,DatePicker.OnDateChangedListener,IScreen,View.OnTouchListener{
    private final String TAG = ComplaintListFragment.class.getSimpleName();
    TextView qiname_tv, so_tv, sofficer_tv, complaintId_tv, customerName_tv, add_cusName_tv, complaintDesc_tv,invoice_tv,scheduled_tv,status_tv;
    TextView address1,address2,city,state_tv,pin_tv,tele_tv;
    RelativeLayout schedule_bt, sched_bt,inspectionAdd_bt,billingAdd_bt,form_bt,close_bt,reassign_bt,inv_bt;
    private RelativeLayout invoice_bt;
    View myView;
    String qiName;
    private String appcid;
    boolean isDateinit=false;
    DatePicker datePicker;
    EditText reason_et;
    /**
     * Last built visit payload. The offline branch of the date dialog and postVisitDate both write
     * it, and only postVisitDate sends it.
     */
    String payload;
    TextView ins_add_tv, bill_add_tv;
    Complaint complaint;
    /**
     * Holds the date dialog so that its OK and cancel listeners can dismiss it. The other dialogs
     * are held in locals.
     */
    Dialog dialog;
    /**
     * Read once in onCreateView from GPSTracker. They stay at 0.0 when no location is available,
     * and they are written as strings into every visit payload.
     */
    double latitude;
    double longitude;
    private View popUpView;
    private DataBaseManager staticDataDBManager;
    private String userName;
    private String password;
    /**
     * Remark typed in the date dialog. It is read both when the offline payload is built and in
     * postVisitDate.
     */
    private String reason;
    private Handler reassignHandler;
    private Handler invoiceHandler;
    private Handler errorHandler;
    /**
     * Starts with the rows already in the local database. getQis replaces it with the server list
     * after a successful insert, and showReassignDialog builds its radio buttons from whichever
     * list is current.
     */
    private List<QI> qiList;
    /**
     * Set by either setCSRFTOKEN overload and sent as the token header of the visit and close
     * posts. It keeps its previous value when a response carries no usable token.
     */
    private String XCSFR_TOKEN;
    /**
     * Last invoice the server accepted in validateInvoice. invoiceHandler copies it into
     * invoice_tv.
     */
    private String invoiceNo;
    ImageView iv_action_btn;
    ImageView iv_filter_btn;
    private TinyDB tinydb;
    private Toolbar toolbar;
    Date currentDate;
    GlobalClass globalVariable;
    /**
     * Visit date as yyyyMMdd, built in the date dialog from the picker. The same value feeds the
     * payload, scheduled_tv through getDate, scheduleDate and checkFormPost.
     */
    String visitDate;
    private Calendar date = new GregorianCalendar();
    private Resources system;
    /**
     * visitTime holds the "H:m:00" form and mTime the "PT..H..M00S" form of the picked time. Both
     * are sent in the visit payload.
     */
    String visitTime;
    private String mTime;
    private long time;
    private float dps;
    private String remark;
    /**
     * Sheet detail rows stored locally for this complaint. A non-empty list lets checkForForm show
     * the form buttons even when the visit is not today.
     */
    private List<SheetWiseDetails> detailsList;
    /**
     * Set to true when a submitted complaint has no category stored, or when getHeaderSet gets no
     * rows. Nothing in this class sets it back to false, and it is passed to
     * InvestigationFormActivity as an extra.
     */
    private boolean detailsNotFound=false;
    /**
     * Shared by every request method, and each ProgressDialog.show replaces the reference. In the
     * getQis, getHeaderSet and getItemSet chain, a later method that opens no dialog of its own
     * dismisses the one opened first.
     */
    private ProgressDialog progressDialog;
    /**
     * Reference invoice taken from the complaint. When it is set, showInvoiceDialog writes it
     * under the "INV" key, and that key is what allows extra invoices to be saved.
     */
    String refNum=null;
    /**
     * Keeps the two schedule buttons from opening a second date dialog while one is showing. The
     * dialog's OK and cancel buttons reset it.
     */
    boolean isDialogVisible=false;
    /**
     * Update flag for the visit payload. It is "M" when a visit date exists and "X" when none
     * does, and it is set by checkForForm and checkFormPost. Because checkFormPost runs after the
     * payload is built, the first schedule sends "X" and later ones send "M".
     */
    String update;
    static final boolean VALIDINV=false;
    /**
     * Current visit date as yyyyMMdd, or null when there is none. Null makes the date dialog
     * prefill the first-schedule remark.
     */
    String scheduleDate=null;
    boolean hasDuplicate=false;
    /**
     * Add-more button of the most recently opened invoice dialog. invoiceHandler makes it visible.
     */
    ImageView add_bt;
    ScrollView sContainer;
    /**
     * Captured when the fragment object is created. The cyear, month and day fields read from it
     * stand for today in onDateChanged.
     */
    Calendar c = Calendar.getInstance();
    /**
     * Queue of offline visit payloads. It is loaded from TinyDB and saved back under "syncvisit".
     */
    ArrayList<SyncVisitScheduleData> visitSyncList;


    /**
     * Builds the whole screen state in one pass. Any exception is rethrown unchecked, so a missing
     * argument or view stops fragment creation instead of leaving a half-built screen.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            myView = inflater.inflate(R.layout.complaint_details_fragment, container, false);
            // Records "complaintdetails" in a static field on ParentActivity before anything else
            // runs.
            ParentActivity.frag = "complaintdetails";
            globalVariable = (GlobalClass) getActivity().getApplicationContext();
            // The complaint must arrive as a Serializable under "complaint". Without it, the first
            // use of complaint throws and the catch below rethrows.
            complaint = (Complaint) getArguments().getSerializable("complaint");
            toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
            popUpView = myView.findViewById(R.id.action_popup_window);
            iv_filter_btn = (ImageView) toolbar.findViewById(R.id.iv_filter);
            iv_action_btn = (ImageView) toolbar.findViewById(R.id.iv_actionmenu);
            iv_action_btn.setOnClickListener(this);
            sContainer=(ScrollView) myView.findViewById(R.id.container_detail);
            sContainer.setOnTouchListener(this);
            // When the action-menu icon is hidden, the filter icon is swapped for it. The action
            // icon then toggles popUpView through onClick.
            if (iv_action_btn.getVisibility() == View.GONE) {
                iv_filter_btn.setVisibility(View.GONE);
                iv_action_btn.setVisibility(View.VISIBLE);
            }

            // This is only a warning. The screen still loads, and the request methods below run
            // without checking the connection themselves.
            if (!Helper.isNetworkConnected(getActivity())) {
                Toast.makeText(getActivity(), "please check your internet", Toast.LENGTH_SHORT).show();
            }

            tinydb = new TinyDB(getActivity());

            GPSTracker gps;
            // Location is taken once here, so later payloads reuse these coordinates even if the
            // device moves while the screen is open.
            gps = new GPSTracker(getActivity());
            // check if GPS enabled
            if (gps.canGetLocation()) {

                latitude = gps.getLatitude();
                longitude = gps.getLongitude();

                Log.i(TAG, "latitude: " + latitude + " longitude: " + longitude);

            } else {
                // can't get location
                // GPS or Network is not enabled
                // Ask user to enable GPS/network in settings
                gps.showSettingsAlert();
            }

            // The reassign, invoice and schedule entries live in the popup menu. The other buttons
            // are found in the main layout.
            reassign_bt = (RelativeLayout) popUpView.findViewById(R.id.reassign_bt);
            reassign_bt.setOnClickListener(this);
            invoice_bt= (RelativeLayout) popUpView.findViewById(R.id.invoice_bt);
            invoice_bt.setOnClickListener(this);
            schedule_bt = (RelativeLayout) popUpView.findViewById(R.id.schedule_bt);
            schedule_bt.setOnClickListener(this);
            inspectionAdd_bt = (RelativeLayout) myView.findViewById(R.id.inspectionadd_bt);
            inspectionAdd_bt.setOnClickListener(this);
            sched_bt = (RelativeLayout) myView.findViewById(R.id.sched_bt);
            sched_bt.setOnClickListener(this);
            ins_add_tv= (TextView) myView.findViewById(R.id.inspec_add_tv);
            bill_add_tv= (TextView) myView.findViewById(R.id.bill_add_tv);
            inv_bt = (RelativeLayout) myView.findViewById(R.id.inv_bt);
            inv_bt.setOnClickListener(this);
            form_bt = (RelativeLayout) myView.findViewById(R.id.form_bt);
            form_bt.setOnClickListener(this);
            billingAdd_bt = (RelativeLayout) myView.findViewById(R.id.billingadd_bt);
            billingAdd_bt.setOnClickListener(this);
            address1=(TextView) myView.findViewById(R.id.address1);
            address2=(TextView) myView.findViewById(R.id.address2);
            city=(TextView) myView.findViewById(R.id.city);
            appcid=Helper.getPreferences(getActivity(),"appcid");
            // Loaded before checkForForm runs below, which reads it.
            detailsList= DataBaseManager.getInstance(getActivity()).fetchSheetDetailsList(complaint.getQmnum());
            // initUI must come before setValues, which writes into the views that initUI looks up.
            initUI();
            setValues();
            close_bt = (RelativeLayout) myView.findViewById(R.id.closecomplaint_bt);
            close_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCloseCompDialog();
                }
            });

            // Local list, used until getQis stores the server list and replaces it.
            qiList=DataBaseManager.getInstance(getActivity()).fetchQIsList();

            // With user_type "qh", reassignment is offered and getQis runs. The scheduling, form
            // and close actions stay only when the complaint's inspector matches the stored
            // userName ignoring case. Otherwise all of those actions are hidden.
            if (Helper.getPreferences(getActivity(), "user_type").equals("qh")) {
                getQis();
                reassign_bt.setVisibility(View.VISIBLE);

                if(complaint.getQualInsp().equalsIgnoreCase(Helper.getPreferences(getActivity(),"userName"))) {
                    schedule_bt.setVisibility(View.VISIBLE);
                    sched_bt.setVisibility(View.VISIBLE);
                    checkForForm();
                }else{
                    invoice_bt.setVisibility(View.GONE);
                    schedule_bt.setVisibility(View.GONE);
                    sched_bt.setVisibility(View.GONE);
                    inv_bt.setVisibility(View.GONE);
                    form_bt.setVisibility(View.GONE);
                    close_bt.setVisibility(View.GONE);
                }

            } else {
                // Any other user_type can schedule and cannot reassign. inv_bt is shown here, but
                // checkForForm may hide it again when the visit is not today and no sheet details
                // are stored.
                schedule_bt.setVisibility(View.VISIBLE);
                reassign_bt.setVisibility(View.GONE);
                inv_bt.setVisibility(View.VISIBLE);
                checkForForm();
                // A submitted complaint needs its observation and items from the server. For "qh"
                // users the same chain starts from getQis's response instead.
                if (complaint.isSubmitted()) {

                    getHeaderSet();
                }
            }
            // Applied last, so it overrides both branches above. A submitted complaint only offers
            // the form and inv buttons.
            if (complaint.isSubmitted()) {
                sched_bt.setVisibility(View.GONE);
                schedule_bt.setVisibility(View.GONE);
                reassign_bt.setVisibility(View.GONE);
                form_bt.setVisibility(View.VISIBLE);
                inv_bt.setVisibility(View.VISIBLE);
                invoice_bt.setVisibility(View.GONE);
                close_bt.setVisibility(View.GONE);
            }


            // The views are updated through these handlers after the network callbacks finish:
            // reassignHandler for a reassignment, invoiceHandler for a valid invoice, and
            // errorHandler for a failed visit post.
            reassignHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // qiName was set from the chosen radio label just before the request was sent.
                    qiname_tv.setText(qiName);
                    ParentActivity.wantRerfresh = true;
                    setReassign();
                    Toast.makeText(getActivity(), "reassigned successfully", Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "Got a new message");
                }
            };
            invoiceHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    invoice_tv.setText(invoiceNo);
                    ParentActivity.wantRerfresh = true;
                    // add_bt belongs to the invoice dialog opened last. Showing it allows more
                    // invoice fields once a valid invoice is stored.
                    add_bt.setVisibility(View.VISIBLE);

                    Log.i(TAG, "Got a new message");
                }
            };

            errorHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Shown when the visit post fails, or when a token request fails without
                    // returning a token.
                    Toast.makeText(getActivity(),"Some error ocurred",Toast.LENGTH_SHORT).show();
                }
            };



        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return myView;
    }

    /**
     * Runs after a reassignment. The scheduling and form actions stay visible only if the new
     * inspector name is the logged-in userName. Submitted complaints are left unchanged.
     */
    public void setReassign(){


        if(!complaint.isSubmitted()) {
            String fullname =Helper.getPreferences(getActivity(),"userName");
            // qiName comes from the radio label text before "(", so it keeps the trailing space.
            if (qiName.trim().equalsIgnoreCase(fullname)) {
            // The new inspector is the logged-in user, so scheduling and invoice entry return.
            // checkForForm then decides the form, inv and close buttons from the visit date.
            sched_bt.setVisibility(View.VISIBLE);
            schedule_bt.setVisibility(View.VISIBLE);
            invoice_bt.setVisibility(View.VISIBLE);
                checkForForm();
        } else {
            // Someone else now owns the complaint, so all actions except reassignment are hidden.
            invoice_bt.setVisibility(View.GONE);
                sched_bt.setVisibility(View.GONE);
                schedule_bt.setVisibility(View.GONE);
                form_bt.setVisibility(View.GONE);
                inv_bt.setVisibility(View.GONE);
        }



    }}

    /**
     * Sets update and the form, inv and close buttons from the complaint's stored visit date. With
     * a date, the buttons show when that date is today or local sheet details exist. Without a
     * date, update becomes "X" and the buttons are hidden.
     */
    private void checkForForm(){

        if (complaint.getVisitDate()!=null && !complaint.getVisitDate().isEmpty()){
            update="M";

            // isDateEqual is called only after the visit date was found non-empty, which it needs
            // in order to split the date.
            if(isDateEqual() || !detailsList.isEmpty()) {
                form_bt.setVisibility(View.VISIBLE);
                inv_bt.setVisibility(View.VISIBLE);
                close_bt.setVisibility(View.VISIBLE);
            }else {
                form_bt.setVisibility(View.GONE);
                inv_bt.setVisibility(View.GONE);
                close_bt.setVisibility(View.GONE);
            }
        }else {
            update = "X";
            form_bt.setVisibility(View.GONE);
            inv_bt.setVisibility(View.GONE);
            close_bt.setVisibility(View.GONE);
        }
    }

    /**
     * Variant run after a new visit date is picked. Unlike checkForForm, it ignores detailsList,
     * keeps close_bt visible when the date is not today, and leaves visibility untouched when the
     * date is empty.
     */
    private void checkFormPost(String visitDate){

        if (visitDate!=null && !visitDate.isEmpty()){
            update="M";

            if(isDateEqualAfterPost(visitDate)) {
                form_bt.setVisibility(View.VISIBLE);
                inv_bt.setVisibility(View.VISIBLE);
                close_bt.setVisibility(View.VISIBLE);
            }else {
                form_bt.setVisibility(View.GONE);
                inv_bt.setVisibility(View.GONE);
                close_bt.setVisibility(View.VISIBLE);
            }
        }else {
            update = "X";
        }
    }

    /**
     * One handler for every registered view, dispatched on view id. Popup entries also hide
     * popUpView after acting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.schedule_bt:
                // When a date dialog is already showing, no second one is opened, but the popup
                // still closes.
                if(!isDialogVisible)
                showDateDialog();

                popUpView.setVisibility(View.GONE);
                break;
            case R.id.reassign_bt:
                showReassignDialog();
                popUpView.setVisibility(View.GONE);
                break;
            case R.id.form_bt:

                // A submitted complaint with no category stored under its number is marked
                // detailsNotFound, so the form opens in that mode.
                if (Helper.getPreferences(getActivity(),String.valueOf(complaint.getQmnum()))==null && complaint.isSubmitted()){
                    detailsNotFound=true;
                }
                // When offline and the complaint is submitted, the form opens straight away with
                // the current flag, and nothing is prompted.
                if (!Helper.isNetworkConnected(getActivity()) && complaint.isSubmitted()){
                    startActivity(new Intent(getActivity(), InvestigationFormActivity.class).putExtra("Complaint", complaint).putExtra("Complaint", complaint).putExtra("detailsNotFound",detailsNotFound));

                }else {
                    // No category is stored yet. An open complaint first asks for one through
                    // showObvSelDialog, which stores the choice and then opens the form.
                    if (Helper.getPreferences(getActivity(), String.valueOf(complaint.getQmnum())) == null && !detailsNotFound) {

                        if(!complaint.isSubmitted()) {

                            showObvSelDialog();
                        }
                        else {
                            Toast.makeText(getActivity(),"please reopen the page",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A category is stored or details are missing, so the form opens. The
                        // detailsNotFound extra is attached only when details are missing.
                        if (detailsNotFound){
                            startActivity(new Intent(getActivity(), InvestigationFormActivity.class).putExtra("Complaint", complaint).putExtra("Complaint", complaint).putExtra("detailsNotFound",detailsNotFound));
                        }

                        else
                            startActivity(new Intent(getActivity(), InvestigationFormActivity.class).putExtra("Complaint", complaint));
                    }
                }
                popUpView.setVisibility(View.GONE);
                break;

            case R.id.invoice_bt:
                showInvoiceDialog();
                popUpView.setVisibility(View.GONE);
                break;
            // Shows the inspection address and highlights its tab. Both typefaces and both
            // backgrounds are set each time, so the two tabs stay exclusive. The billing case
            // below mirrors this with the billing fields.
            case R.id.inspectionadd_bt:
                ins_add_tv.setTypeface(null, Typeface.BOLD);
                bill_add_tv.setTypeface(null, Typeface.NORMAL);
                inspectionAdd_bt.setBackgroundColor(Color.parseColor("#E53935"));
                billingAdd_bt.setBackgroundColor(Color.parseColor("#9e9e9e"));
                add_cusName_tv.setText(complaint.getKunnr()+"-"+complaint.getInsName());
                address1.setText(complaint.getInsHousenum());
                address2.setText(complaint.getInsStreet());
                city.setText(complaint.getInsCity());
                state_tv.setText(complaint.getInsState());
                pin_tv.setText(complaint.getInsPin());
                tele_tv.setText(complaint.getInsTele());

                break;
            case R.id.billingadd_bt:
                bill_add_tv.setTypeface(null, Typeface.BOLD);
                ins_add_tv.setTypeface(null,Typeface.NORMAL);
                billingAdd_bt.setBackgroundColor(Color.parseColor("#E53935"));
                inspectionAdd_bt.setBackgroundColor(Color.parseColor("#9e9e9e"));
                add_cusName_tv.setText(complaint.getKunnr()+"-"+complaint.getBillName());
                address1.setText(complaint.getBillStreet());
                address2.setText(complaint.getBillAddress2());
                city.setText(complaint.getBillCity());
                state_tv.setText(complaint.getBillState());
                pin_tv.setText(complaint.getBillPin());
                tele_tv.setText(complaint.getBillTele());
                break;
            case R.id.sched_bt:
                if(!isDialogVisible)
                showDateDialog();
                popUpView.setVisibility(View.GONE);
                break;
            // Same flow as form_bt. The inv button opens the same InvestigationFormActivity with
            // the same extras.
            case R.id.inv_bt:
                if (Helper.getPreferences(getActivity(),String.valueOf(complaint.getQmnum()))==null && complaint.isSubmitted()){
                    detailsNotFound=true;
                }
                if (!Helper.isNetworkConnected(getActivity()) && complaint.isSubmitted()){
                    startActivity(new Intent(getActivity(), InvestigationFormActivity.class).putExtra("Complaint", complaint).putExtra("Complaint", complaint).putExtra("detailsNotFound",detailsNotFound));

                }else {
                    if (Helper.getPreferences(getActivity(), String.valueOf(complaint.getQmnum())) == null && !detailsNotFound) {

                        if(!complaint.isSubmitted()) {

                            showObvSelDialog();
                        }
                        else {
                            Toast.makeText(getActivity(),"please reopen the page",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (detailsNotFound)
                            startActivity(new Intent(getActivity(), InvestigationFormActivity.class).putExtra("Complaint", complaint).putExtra("detailsNotFound",detailsNotFound));
                        else
                            startActivity(new Intent(getActivity(), InvestigationFormActivity.class).putExtra("Complaint", complaint));
                    }
                }
                popUpView.setVisibility(View.GONE);

                break;
            // Toggles the popup menu. onTouch on the scroll container also hides it.
            case R.id.iv_actionmenu:
                if (popUpView.getVisibility() == View.GONE) {


                    popUpView.setVisibility(View.VISIBLE);
                } else {
                    popUpView.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * Builds the scheduling dialog. OK turns the picks into a yyyyMMdd date plus two time strings.
     * Offline it queues the payload in TinyDB; online it starts the token-then-post sequence
     * through getCSRFVisitEvent.
     */
    public void showDateDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_time_picker);
        dialog.setTitle("");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the screen behind it, and the
        // dim is removed. The two cancel settings above keep back presses and outside taps from
        // closing the dialog.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // set the custom dialog components - text, image and button
        currentDate = new Date();
        reason_et = (EditText) dialog.findViewById(R.id.remark_et);
        // Prefilled only for a complaint with no visit date yet. A reschedule starts with an empty
        // remark, which must be filled before OK goes on.
        if (scheduleDate==null){
            reason_et.setText("First time Schedule");
        }
        datePicker=(DatePicker)dialog.findViewById(R.id.date_picker);
        isDialogVisible=true;
        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.time_picker);
        // Recolours the time picker's wheels through reflection, as described at
        // set_numberpicker_text_colour.
        set_timepicker_text_colour(timePicker);



        Calendar c=Calendar.getInstance();
        int year=c.get(Calendar.YEAR);
        int month=c.get(Calendar.MONTH);
        int day=c.get(Calendar.DAY_OF_MONTH);
        // init registers this fragment as the date listener. updateDate then moves the picker to
        // today's date from Calendar, which is the date the user sees first.
        datePicker.init(currentDate.getYear(), currentDate.getMonth(), currentDate.getDay(), this);
        datePicker.updateDate(year,month,day);
        datePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The time starts at the current hour and minute. The empty listeners here and above add
        // no behaviour.
        timePicker.setCurrentHour(currentDate.getHours());
        timePicker.setCurrentMinute(currentDate.getMinutes());
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            }
        });
        RelativeLayout dialogButton = (RelativeLayout) dialog.findViewById(R.id.date_time_set);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the remark is checked. With an empty remark, the toast
                // below is shown and the dialog has to be opened again.
                dialog.dismiss();
                Log.i("DateDialog", " ok button clicked");
                isDialogVisible=false;
                // DatePicker months are zero-based, hence the +1. The branches zero-pad month and
                // day to two digits: picker month 2 with day 5 gives the year followed by "0305",
                // and month 10 with day 20 gives the year followed by "1120".
                int month=datePicker.getMonth()+1;
                String s=datePicker.getDayOfMonth() + "/" + month + "/" + datePicker.getYear() + "\n" + timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute();
                if (month<10){
                    if(datePicker.getDayOfMonth()<10){
                        visitDate=""+datePicker.getYear()+"0"+month+"0"+datePicker.getDayOfMonth();
                    }else
                    visitDate=""+datePicker.getYear()+"0"+month+datePicker.getDayOfMonth();
                }else{
                    if(datePicker.getDayOfMonth()<10){
                        visitDate=""+datePicker.getYear()+month+"0"+datePicker.getDayOfMonth();
                    }else
                    visitDate=""+datePicker.getYear()+month+datePicker.getDayOfMonth();
                }
                // Hour and minute are not padded. 9 and 5 give "9:5:00" here and "PT9H5M00S" in
                // mTime.
                visitTime= timePicker.getCurrentHour()+":"+timePicker.getCurrentMinute()+":00";
                mTime= "PT"+timePicker.getCurrentHour()+"H"+timePicker.getCurrentMinute()+"M00S";
                reason = reason_et.getText().toString();
                Log.i(TAG, "reason: " + reason);
                if (reason != null && !reason.isEmpty()) {

                    // When offline, the payload is built here and queued. When online,
                    // postVisitDate builds the same payload later from the same fields.
                    if (!Helper.isNetworkConnected(getActivity())) {

                        // Only the remark is JSON-escaped. The other values are inserted as they
                        // are, and VisitDate joins the yyyyMMdd date and the time with "T".
                        payload = "{\n" +
                                "\t\"d\": {\n" +
                                "\n" +
                                "\t\t\"ComplaintId\": \"" + complaint.getQmnum() + "\",\n" +
                                "\t\t\"CreatedBy\": \"" + Helper.getPreferences(getActivity(), "userId") + "\",\n" +
                                "\t\t\"CreatedOn\": \"" + getCreatedOnDate() + "\",\n" +
                                "\t\t\"Kunnr\": \"" + complaint.getKunnr() + "\",\n" +
                                "\t\t\"Latitude\": \"" + latitude + "\",\n" +
                                "\t\t\"Longitude\": \"" + longitude + "\",\n" +
                                "\t\t\"Status\": \"S\",\n" +
                                "\t\t\"Update\": \"" + update + "\",\n" +
                                "\t\t\"Remarks\": \"" + escapeJson(reason) + "\",\n" +
                                "\t\t\"VisitDate\": \"" + visitDate + "T" + visitTime + "\",\n" +
                                "\t\t\"VisitTime\": \"" + mTime + "\"\n" +
                                "\t}\n" +
                                "}";


                        // A null list from TinyDB means nothing is queued yet. Otherwise, queued
                        // entries with this complaint number are dropped before the new payload is
                        // appended, so the newest schedule replaces earlier ones.
                        if (tinydb.getListObjectVisit("syncvisit") == null) {
                            visitSyncList = new ArrayList<SyncVisitScheduleData>();
                            visitSyncList.add(new SyncVisitScheduleData(complaint.getQmnum(), payload, complaint));

                        } else {
                            visitSyncList = tinydb.getListObjectVisit("syncvisit");
                            for (int i = 0; i < visitSyncList.size(); i++) {
                                if (visitSyncList.get(i).getComplaintnum() == complaint.getQmnum()) {
                                    visitSyncList.remove(i);

                                }
                            }
                            visitSyncList.add(new SyncVisitScheduleData(complaint.getQmnum(), payload, complaint));
                        }

                        // The whole list is written back, so the queue survives until whatever
                        // reads "syncvisit" sends it.
                        tinydb.putListObjectVisit("syncvisit", visitSyncList);

                        // Mirrors what postVisitDate does on success: the label, scheduleDate, the
                        // form buttons and the refresh flag.
                        scheduled_tv.setText(getDate(visitDate));
                        scheduleDate=visitDate;
                        checkFormPost(visitDate);
                        ParentActivity.wantRerfresh = true;

                    } else {

                        // Online scheduling fetches a token first. The post is sent from that
                        // request's success path or from its error path.
                        getCSRFVisitEvent();

                    }
                    // Runs only for a non-empty remark. With an empty remark the popup is left as
                    // it was.
                    popUpView.setVisibility(View.GONE);
                    isDateinit = false;
                }else{
                    Toast.makeText(getActivity(),"please enter the reason for Rescheduling",Toast.LENGTH_SHORT).show();
                }
            }
        });
        RelativeLayout cancelButton = (RelativeLayout) dialog.findViewById(R.id.date_cancel_bt);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isDialogVisible=false;
            }
        });
        dialog.show();
    }

    /**
     * Lists each entry of qiList as a radio button. The label is the full name followed by the
     * zone in parentheses, and the tag holds the id that is sent to reassignQis.
     */
    public void showReassignDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.reassign_dialog);
        dialog.setCanceledOnTouchOutside(false);
        final RadioGroup rGroup = (RadioGroup) dialog.findViewById(R.id.radiogroupcontainer);

        Log.i(TAG, "qilist size: " + qiList.size());
        for(QI qi:qiList){
            RadioButton r = new RadioButton(getActivity());
            r.setText(qi.getFullname()+" ("+qi.getZoneQi()+")");
            r.setTag(qi.getQualityInsp());
            rGroup.addView(r);
        }
        RelativeLayout dialogButton = (RelativeLayout) dialog.findViewById(R.id.reassign_done_bt);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(rGroup.getCheckedRadioButtonId()!=-1) {
                    int id= rGroup.getCheckedRadioButtonId();
                    View radioButton = rGroup.findViewById(id);
                    // The checked id is turned into a child index and back into the button. Its
                    // tag gives the id to send, and its text up to "(" gives qiName for the label.
                    int radioId = rGroup.indexOfChild(radioButton);
                    RadioButton btn = (RadioButton) rGroup.getChildAt(radioId);
                    String selection = (String) btn.getTag();
                    String[] s=btn.getText().toString().split("\\(");
                    qiName=s[0];
                    // Without a connection nothing is sent, and the dialog still closes.
                    if (!Helper.isNetworkConnected(getActivity())) {
                        Toast.makeText(getActivity(), "please check your internet", Toast.LENGTH_SHORT).show();
                    } else {
                        reassignQis(String.valueOf(complaint.getQmnum()), selection);
                    }
                    dialog.dismiss();

                }else {
                    Toast.makeText(getActivity(),"please select an option ",Toast.LENGTH_SHORT).show();
                }
                // Runs whether or not a button was selected. With no selection the dialog stays
                // open behind the toast.
                popUpView.setVisibility(View.GONE);
            }
        });
        RelativeLayout cancelButton = (RelativeLayout) dialog.findViewById(R.id.reassign_cancel_bt);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();


            }
        });
        dialog.show();
    }

    /**
     * Collects extra invoice numbers for this complaint and stores them comma-joined under the
     * complaint number plus "INVES". Saving happens only once some value is stored under the "INV"
     * key, written either from refNum here or by validateInvoice.
     */
    public void showInvoiceDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.invoice_dialog);
        dialog.setCanceledOnTouchOutside(false);
        final LinearLayout container=(LinearLayout) dialog.findViewById(R.id.inv_container);
        final EditText invoice_et = (EditText) dialog.findViewById(R.id.invoice_et);
        add_bt=(ImageView)dialog.findViewById(R.id.inv_addmore_bt);
        if (refNum!=null && !refNum.isEmpty()){
            // Writing refNum here makes the save step below proceed for complaints that already
            // carry a reference number.
            Helper.setPreferences(getActivity(),complaint.getQmnum()+"INV",refNum);
        }


        add_bt.setVisibility(View.VISIBLE);
        // Counts the stored invoices, because split drops the trailing empty string. "A,B,C,D"
        // plus the comma gives 4 and keeps the add button, while five stored values give 5 and
        // hide it. With nothing stored, the preference concatenates as "null," and gives one
        // element.
        String[] s=(Helper.getPreferences(getActivity(),complaint.getQmnum()+"INVES")+",").split(",");
        if (s.length>4){
            add_bt.setVisibility(View.GONE);
        }
        add_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap adds one EditText to the container. Its size is 200 by 40 dp converted
                // to pixels with rounding, so at density 2.0 it is 400 by 80 px. The margins and
                // padding are raw pixels.
                EditText et = new EditText(getActivity());
                final float scale = getActivity().getResources().getDisplayMetrics().density;
                int widthPx = (int) (200* scale + 0.5f);
                int heightPx = (int) (40* scale + 0.5f);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthPx,heightPx);
                lp.setMargins(0,10,0,10);
                et.setPadding(15,0,0,0);
                et.setLayoutParams(lp);
                et.setHint("InvoiceNo.");

                et.setBackgroundResource(R.drawable.item_border);
                container.addView(et);
            }
        });
        RelativeLayout dialogButton = (RelativeLayout) dialog.findViewById(R.id.inv_done_bt);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = invoice_et.getText().toString();
                dialog.dismiss();
                // Nothing is saved unless an "INV" value exists for this complaint. The dialog
                // still closes.
                if(Helper.getPreferences(getActivity(),complaint.getQmnum()+"INV")!=null){


                    List<EditText> allEds = new ArrayList<EditText>();
                    int count=container.getChildCount();
                    String joinedInvoices;
                    // Stored invoices are kept, and a comma is added after them before the new
                    // ones are appended.
                    if(Helper.getPreferences(getActivity(),complaint.getQmnum()+"INVES")==null){
                        joinedInvoices="";
                        }else{
                            joinedInvoices=Helper.getPreferences(getActivity(),complaint.getQmnum()+"INVES")+",";
                        }

                    // Every child of the container is read as an EditText. Non-empty fields are
                    // appended with a comma after each one except the last child. If the last
                    // field is empty, the string ends with the comma added before it.
                    for (int i = 0; i < count; i++) {
                        EditText et = (EditText)container.getChildAt(i);
                        if (count>0){

                            if(i==(count-1)) {
                                if(!et.getText().toString().isEmpty()&& !et.getText().toString().equalsIgnoreCase("")) {
                                    joinedInvoices += et.getText().toString();
                                }
                                joinedInvoices= joinedInvoices.substring(0,joinedInvoices.length());
                                Log.i(TAG,"in else con urlAppend");
                            }
                            else{
                                if(!et.getText().toString().isEmpty()&& !et.getText().toString().equalsIgnoreCase("")) {
                                    joinedInvoices += et.getText().toString() + ",";
                                }}

                        }
                    }
                    // The joined string must stay under 41 characters to be stored. Longer input
                    // is dropped with a toast, and the old value remains.
                    if (joinedInvoices.length()<41) {
                        Helper.setPreferences(getActivity(), complaint.getQmnum() + "INVES", joinedInvoices);
                    }
                    else {
                        Toast.makeText(getActivity(),"Maximum invoice limit reached",Toast.LENGTH_SHORT).show();
                    }
                    Log.i(TAG,"invoices: "+joinedInvoices);


            }
                popUpView.setVisibility(View.GONE);
            }
        });
        RelativeLayout cancelButton = (RelativeLayout) dialog.findViewById(R.id.inv_cancel_bt);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Asks for a closing remark. A non-empty remark starts getCSRFEvent, which fetches a token and
     * then posts the close through postCloseComplaint. The dialog closes either way.
     */
    public void showCloseCompDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.closecomplaint_dialog);
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout layout=(LinearLayout) dialog.findViewById(R.id.inv_container);
        final EditText remark_et=(EditText) dialog.findViewById(R.id.remarks_et);

        RelativeLayout dialogButton = (RelativeLayout) dialog.findViewById(R.id.inv_done_bt);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remark= remark_et.getText().toString();
                if ( remark!=null && !remark.isEmpty()){
                    // remark is kept in a field because postCloseComplaint reads it later, after
                    // the token request returns.
                    getCSRFEvent();
                }else{
                    Toast.makeText(getActivity(),"please enter remark",Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
                popUpView.setVisibility(View.GONE);
            }
        });
        RelativeLayout cancelButton = (RelativeLayout) dialog.findViewById(R.id.inv_cancel_bt);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Asks for an observation category. The chosen radio text is stored under the complaint
     * number, which is the key onClick checks and getHeaderSet also writes. The investigation form
     * then opens.
     */
    public void showObvSelDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.obs_selection_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("Reassign");
        final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radiogrp);
        RelativeLayout dialogButton = (RelativeLayout) dialog.findViewById(R.id.obvsel_bt);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection, getCheckedRadioButtonId returns -1 and the dialog stays open
                // with a toast.
                int selectedId = radioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(selectedId);
                if(radioGroup.getCheckedRadioButtonId()!=-1) {

                    String selectedBreakage = (String) radioButton.getText();
                    if (!selectedBreakage.isEmpty()) {
                        // Storing the category first means the next tap on form_bt or inv_bt opens
                        // the form directly instead of asking again.
                        Helper.setPreferences(getActivity(), String.valueOf(complaint.getQmnum()), selectedBreakage);
                        Toast.makeText(getActivity(), selectedBreakage, Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getActivity(), InvestigationFormActivity.class).putExtra("Complaint", complaint));
                        dialog.dismiss();

                    }

                    popUpView.setVisibility(View.GONE);

                }else {
                    Toast.makeText(getActivity(),"Please select a category",Toast.LENGTH_SHORT).show();

                }
            }
        });
        RelativeLayout cancelButton = (RelativeLayout) dialog.findViewById(R.id.obvsel_can_bt);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Finds the hour, minute and AM/PM NumberPickers inside the TimePicker by their framework ids,
     * looked up through Resources.getSystem, and recolours each one with the accent colour.
     */
    private void set_timepicker_text_colour(TimePicker time_picker) {
        system = Resources.getSystem();
        int hour_numberpicker_id = system.getIdentifier("hour", "id", "android");
        int minute_numberpicker_id = system.getIdentifier("minute", "id", "android");
        int ampm_numberpicker_id = system.getIdentifier("amPm", "id", "android");

        NumberPicker hour_numberpicker = (NumberPicker) time_picker.findViewById(hour_numberpicker_id);
        NumberPicker minute_numberpicker = (NumberPicker) time_picker.findViewById(minute_numberpicker_id);
        NumberPicker ampm_numberpicker = (NumberPicker) time_picker.findViewById(ampm_numberpicker_id);

        set_numberpicker_text_colour(hour_numberpicker);
        set_numberpicker_text_colour(minute_numberpicker);
        set_numberpicker_text_colour(ampm_numberpicker);
    }
    /**
     * Same lookup for the month, day and year pickers inside a DatePicker.
     */
    private void set_datepicker_text_colour(DatePicker date_picker) {
        system = Resources.getSystem();
        int month_numberpicker_id = system.getIdentifier("month", "id", "android");
        int day_numberpicker_id = system.getIdentifier("day", "id", "android");
        int year_numberpicker_id = system.getIdentifier("year", "id", "android");

        NumberPicker month_numberpicker = (NumberPicker) date_picker.findViewById(month_numberpicker_id);
        NumberPicker day_numberpicker = (NumberPicker) date_picker.findViewById(day_numberpicker_id);
        NumberPicker year_numberpicker = (NumberPicker) date_picker.findViewById(year_numberpicker_id);

        set_numberpicker_text_colour(month_numberpicker);
        set_numberpicker_text_colour(day_numberpicker);
        set_numberpicker_text_colour(year_numberpicker);
    }

    /**
     * Colours the selection wheel by reaching NumberPicker's private mSelectorWheelPaint field
     * through reflection, and colours each child as an EditText. If the field is missing or cannot
     * be accessed, the warning is logged and that child keeps its colour.
     */
    private void set_numberpicker_text_colour(NumberPicker number_picker) {
        final int count = number_picker.getChildCount();
        final int color = getResources().getColor(R.color.colorAccent);
        for (int i = 0; i < count; i++) {
            View child = number_picker.getChildAt(i);
            try {
                // The field lookup is repeated for every child, and each pass sets the same paint
                // colour before recolouring that child.
                Field wheelpaint_field = number_picker.getClass().getDeclaredField("mSelectorWheelPaint");
                wheelpaint_field.setAccessible(true);
                ((Paint) wheelpaint_field.get(number_picker)).setColor(color);
                ((EditText) child).setTextColor(color);
                // invalidate forces a redraw so the new paint colour shows without waiting for the
                // next scroll.
                number_picker.invalidate();
            } catch (NoSuchFieldException e) {
                Log.w("setNumberPickerTextCol", e);
            } catch (IllegalAccessException e) {
                Log.w("setNumberPickerTextCol", e);
            } catch (IllegalArgumentException e) {
                Log.w("setNumberPickerTextCol", e);
            }
        }
    }

    /**
     * Today's date as of fragment creation. onDateChanged resets the picker to it when a past date
     * is chosen.
     */
    int cyear = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH), day = c.get(Calendar.DAY_OF_MONTH);
    /**
     * Rejects a past date by showing a toast and moving the picker back to the stored date. The
     * check is isValidDate.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Log.i("datePicker", "currentYear: " + cyear + " year: " + year + " currentMonth: " + month + " month: " + monthOfYear + " currentDay: " + day + " day: " + dayOfMonth);
        if (!isValidDate(dayOfMonth, monthOfYear,year)){
            Toast.makeText(getActivity(), "selected date must be equal or greater than current date", Toast.LENGTH_SHORT).show();
            // updateDate calls onDateChanged again with the reset date, which passes isValidDate
            // unless the day has changed since the fragment was created.
            datePicker.updateDate(cyear, month, day);
        }
    }


    /**
     * Compares the selection with today one field at a time. A later year is valid and an earlier
     * one is not; an equal year goes on to the month and then the day. Months are zero-based on
     * both sides. With today in month 5 on day 10 of the same year, (day 9, month 5) is invalid,
     * while (10, 5) and (1, 6) are valid.
     */
    public static boolean isValidDate(int selDay, int selMonth, int selYear){

        boolean valid = false;

        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH);
        int currentDay = c.get(Calendar.DAY_OF_MONTH);

        System.out.println("year: " + currentYear + " currentMonth: " + currentMonth + " currentDay: " + currentDay);

        if (selYear < currentYear){

            System.out.println("Selected date is less year");

        }else if(selYear == currentYear){

            if (selMonth < currentMonth){

                System.out.println("Selected date is less month");

            }else if (selMonth == currentMonth){

                if (selDay < currentDay){
                    System.out.println("Selected date is less day");
                }else{
                    valid = true; //Selected date is Greater or equal to current date
                }
            }
            else{
                valid = true;
            }

        }else{
            valid = true;
        }

        return valid;
    }

    /**
     * Looks up the views that setValues and the address tabs fill. It needs myView to be inflated
     * first.
     */
    public void initUI(){
        complaintId_tv = (TextView) myView.findViewById(R.id.complaintid);
        qiname_tv = (TextView) myView.findViewById(R.id.qi);
        so_tv = (TextView) myView.findViewById(R.id.salesoffice);
        sofficer_tv = (TextView) myView.findViewById(R.id.salesofficer);
        customerName_tv = (TextView) myView.findViewById(R.id.customername);
        invoice_tv=(TextView) myView.findViewById(R.id.invoiceno);
        add_cusName_tv = (TextView) myView.findViewById(R.id.customernameadd);
        state_tv=(TextView) myView.findViewById(R.id.state);
        pin_tv=(TextView) myView.findViewById(R.id.pincode);
        tele_tv=(TextView) myView.findViewById(R.id.phoneno);
        complaintDesc_tv = (TextView) myView.findViewById(R.id.complaint_desc);
        scheduled_tv=(TextView)myView.findViewById(R.id.scheduled_tv);
        status_tv=(TextView) myView.findViewById(R.id.status_tv);
        status_iv=(ImageView) myView.findViewById(R.id.status_iv);
    }
    ImageView status_iv;

    /**
     * Copies the complaint into the views. The address block starts on the inspection address,
     * matching the inspectionadd_bt case in onClick.
     */
    public void setValues(){
        complaintId_tv.setText(complaint.getQmnum() + "-"+complaint.getPortalId());
        qiname_tv.setText(complaint.getQualInsp());
        so_tv.setText(complaint.getVkbur());
        sofficer_tv.setText(complaint.getSalesrep());
        // With a reference number, the invoice line shows it before the slash, and the number is
        // also stored under the "INV" key. Otherwise the line starts with the slash.
        if (complaint.getRefnum()!=null && !complaint.getRefnum().isEmpty() && !(complaint.getRefnum().equalsIgnoreCase(""))) {
            invoice_tv.setText(complaint.getRefnum()+"/"+complaint.getRkmng());
            refNum=complaint.getRefnum();
            Helper.setPreferences(getActivity(),complaint.getQmnum()+"INV",refNum);
        }else{
            invoice_tv.setText("/"+complaint.getRkmng());
        }
        customerName_tv.setText(complaint.getKunnr()+"-"+complaint.getBillName());
        add_cusName_tv.setText(complaint.getKunnr()+"-"+complaint.getInsName());
        address1.setText(complaint.getInsHousenum());
        address2.setText(complaint.getInsStreet());
        city.setText(complaint.getInsCity());
        state_tv.setText(complaint.getInsState());
        pin_tv.setText(complaint.getInsPin());
        tele_tv.setText(complaint.getInsTele());
        complaintDesc_tv.setText(complaint.getQmtxt());
        // scheduleDate comes from the complaint, so the date dialog skips the first-schedule
        // remark for a complaint that is already scheduled.
        if(complaint.getVisitDate()!=null && !complaint.getVisitDate().isEmpty()) {
                scheduled_tv.setText(getDate(complaint.getVisitDate()));
            scheduleDate=complaint.getVisitDate();
        }
        // Status colouring is handed to Helper.setStatusBG along with both status views.
        Helper.setStatusBG(complaint.getStatus(),status_iv,status_tv);
    }

    /**
     * Downloads the list used for reassignment, numbers its entries by position from 0, stores
     * them in the local database, and then uses them as qiList. For a submitted complaint it goes
     * on to getHeaderSet, which keeps this progress dialog open until the item set returns.
     */
    public void getQis(){
        progressDialog = ProgressDialog.show(getActivity(), "", "loading..", true);
        String userName = Helper.getPreferences(getActivity(), "userauthname");
        String password = Helper.getPreferences(getActivity(),"password");
        String url= Helper.getQiURL(userName);

        // Basic auth joins the user and password with a colon and encodes them in Base64 without
        // line wraps. Every request method in this class builds its header this way.
        String userpass = userName + ":" + password;
        String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", basicAuth);
        headers.put("Accept", "application/json");
        GsonRequest gsonRequest = new GsonRequest<>(url, QiResponse.class, headers, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                QiResponse res=(QiResponse)response;
                Log.i(TAG,"in response success list size: "+res.getD().getResults().size());
                // An empty result leaves both the database and qiList untouched.
                if(res.getD().getResults().size()>0){
                    Log.i(TAG,"in response success list item: "+res.getD().getResults().get(0).getQualityInsp());
                    ArrayList<QI> list = res.getD().getResults();
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setId(i);
                    }
                    staticDataDBManager = DataBaseManager.getInstance(getActivity().getApplicationContext());
                    try {
                        // qiList is replaced only if the insert does not throw. On an SQLException
                        // the earlier list stays in use.
                        boolean st=staticDataDBManager.insertQIsData(res.getD().getResults());
                        qiList=res.getD().getResults();
                        Log.i(TAG," DB insert status: "+st);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        Log.i(TAG,"error in DB insert error: "+e.getMessage());
                    }

                }if (complaint.isSubmitted()){
                    // Dismissing here is skipped for submitted complaints, because getItemSet or
                    // getHeaderSet closes the dialog at the end of the chain.
                    getHeaderSet();
                }else {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG,"in response error : "+error.getMessage());
                progressDialog.dismiss();
            }
        });
        RequestManager.addRequest(gsonRequest);
    }

    /**
     * Checks Invoice against the server, using a URL built from the complaint's Kunnr and the
     * invoice number. A valid answer stores it under the "INV" key, which makes the invoice dialog
     * save extra invoices.
     */
    public void validateInvoice(final String Invoice){
        progressDialog = ProgressDialog.show(getActivity(), "", "Validting..", true);
        String userName = Helper.getPreferences(getActivity(), "userauthname");
        String password = Helper.getPreferences(getActivity(),"password");
        String url= Helper.getInvoiceURL(complaint.getKunnr(),Invoice);

        String userpass = userName + ":" + password;
        String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", basicAuth);
        headers.put("Accept", "application/json");
        GsonRequest gsonRequest = new GsonRequest<>(url, InvoiceResponse.class, headers, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                InvoiceResponse res=(InvoiceResponse)response;
                Log.i(TAG,"in response success list size: "+res.getD().getResponse());
                // Only the literal response "TRUE" (any letter case) accepts the invoice. It is
                // then stored under the "INV" key, and invoiceHandler updates the view.
                if(res.getD().getResponse().equalsIgnoreCase("TRUE")){
                    invoiceNo=Invoice;
                    Helper.setPreferences(getActivity(), complaint.getQmnum() + "INV", Invoice);

                    invoiceHandler.sendEmptyMessage(0);
                    Toast.makeText(getActivity(),"InvoiceNo is valid ",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getActivity(),"InvoiceNo is Invalid ",Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG,"in response error : "+error.getMessage());
                progressDialog.dismiss();
            }
        });
        RequestManager.addRequest(gsonRequest);
    }

    /**
     * Sends the reassignment of notifNo to usrId. A success closes the progress dialog and hands
     * the view update to reassignHandler; an error only logs and closes the dialog.
     */
    public void reassignQis(String notifNo, final String usrId){
        progressDialog = ProgressDialog.show(getActivity(), "", "Reassigning Qi..", true);
        String userName = Helper.getPreferences(getActivity(), "userauthname");
        final String password = Helper.getPreferences(getActivity(),"password");
        String url= Helper.getQiModifyURL(usrId,notifNo);

        String userpass = userName + ":" + password;
        String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", basicAuth);
        headers.put("Accept", "application/json");
        GsonRequest gsonRequest = new GsonRequest<>(url, QiReassignResponse.class, headers, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                QiReassignResponse res=(QiReassignResponse)response;
                progressDialog.dismiss();
                Log.i(TAG,"INotifNo: "+res.getD().getINotifNo());
                Log.i(TAG,"IUsrid: "+res.getD().getIUsrid());
                // The response fields are only logged. The label, the button visibility and the
                // toast are updated through reassignHandler on the main thread.
                reassignHandler.sendEmptyMessage(0);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG,"in response error : "+error.getMessage());
                progressDialog.dismiss();

            }
        });
        RequestManager.addRequest(gsonRequest);
    }

    /**
     * First step of online scheduling: a request carrying the token header set to FETCH. A success
     * stores the token and calls updateUi with the token event, which calls postVisitDate.
     */
    private void getCSRFVisitEvent() {
        progressDialog = ProgressDialog.show(getActivity(), "", "Rescheduling Visit..", true);
        RequestManager.addRequest(new GsonXmlObjectRequest(IWebServices.BEAT_PLAN_TABLE_SYNC_TOKEN,
                null, new EverestErrorListener(this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC_token)) {
            @Override
            protected void deliverResponse(Object response) {
                // The result of setCSRFTOKEN is not checked here, so postVisitDate runs with
                // whatever value XCSFR_TOKEN holds.
                setCSRFTOKEN(mResponse);
                updateUi(true, Event.BEAT_ACTIVITY_PLAN_DB_SYNC_token, response);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                // The token may arrive on an error response. The post is sent only when a usable
                // token was found in it; otherwise the dialog closes and the error is shown.
                if (setCSRFTOKEN(volleyError)) {
                    postVisitDate();
                } else {
                    progressDialog.dismiss();
                    errorHandler.sendEmptyMessage(0);
                }

                // The parent handling still runs after the token check, so the request's error
                // listener also receives the error.
                return super.parseNetworkError(volleyError);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                String userName = Helper.getPreferences(getActivity(),"userauthname");
                String password = Helper.getPreferences(getActivity(),"password");
                String userpass = userName + ":" + password;
                String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization",basicAuth );
                // The literal FETCH asks for a token in the response headers, which setCSRFTOKEN
                // reads.
                headers.put("X-CSRF-TOKEN", "FETCH");
                return headers;
            }
        });
    }

    /**
     * Second step of online scheduling. It rebuilds the payload from the fields the date dialog
     * set and posts it with the token. Success updates the label, scheduleDate and form buttons as
     * the offline path does. Failure shows the error toast through errorHandler.
     */
    private void postVisitDate() {

        payload = "{\n" +
                "\t\"d\": {\n" +
                "\n" +
                "\t\t\"ComplaintId\": \"" + complaint.getQmnum() + "\",\n" +
                "\t\t\"CreatedBy\": \"" + Helper.getPreferences(getActivity(), "userId") + "\",\n" +
                "\t\t\"CreatedOn\": \"" + getCreatedOnDate() + "\",\n" +
                "\t\t\"Kunnr\": \"" + complaint.getKunnr() + "\",\n" +
                "\t\t\"Latitude\": \"" + latitude + "\",\n" +
                "\t\t\"Longitude\": \"" + longitude + "\",\n" +
                "\t\t\"Status\": \"S\",\n" +
                "\t\t\"Update\": \"" + update + "\",\n" +
                "\t\t\"Remarks\": \"" + escapeJson(reason) + "\",\n" +
                "\t\t\"VisitDate\": \"" + visitDate +"T"+visitTime+ "\",\n" +
                "\t\t\"VisitTime\": \""+mTime+"\"\n" +
                "\t}\n" +
                "}";

        Log.d(TAG, payload+"  createdOn: "+ Helper.getCurrentDateTime());
            RequestManager.addRequest(new GsonXmlObjectRequest(IWebServices.BEAT_PLAN_TABLE_SYNC, payload,
                    new EverestErrorListener(this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC)) {
                @Override
                protected void deliverResponse(Object response) {
                    // updateUi with the sync event only logs, so this does not start another post.
                    updateUi(true, Event.BEAT_ACTIVITY_PLAN_DB_SYNC, response);

                    Log.i(TAG, "postVisit response: " + response.toString());
                    Toast.makeText(getActivity(), "Visit Successfully scheduled ", Toast.LENGTH_SHORT).show();
                    scheduled_tv.setText(getDate(visitDate));
                    scheduleDate = visitDate;
                    checkFormPost(visitDate);
                    ParentActivity.wantRerfresh=true;
                    progressDialog.dismiss();

                }

                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.i("TestActivity", "VolleyError");


                    progressDialog.dismiss();
                    // The error toast goes through errorHandler so that it is shown through the
                    // fragment's main-thread Handler.
                    errorHandler.sendEmptyMessage(0);
                    return super.parseNetworkError(volleyError);
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    String userName =Helper.getPreferences(getActivity(),"userauthname");
                    String password = Helper.getPreferences(getActivity(),"password");
                    String userpass = userName + ":" + password;
                    String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", basicAuth);
                    // XCSFR_TOKEN was set by one of the setCSRFTOKEN overloads during the token
                    // request that started this post.
                    headers.put(Constant.X_CSRF_TOKEN_KEY, XCSFR_TOKEN);
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }
            });
        }

    // Escapes user text for use inside a JSON string literal; null stays null.
    private static String escapeJson(String value) {
        // Null passes through unchanged, because the payload builders concatenate the result
        // directly.
        if (value == null) {
            return null;
        }
        // JSONObject.quote escapes the text and wraps it in double quotes, and the substring
        // removes those quotes. Input a"b becomes "a\"b" and then a\"b.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Reads the token from a failed response's headers. A missing response, a missing header or
     * the value "Required" leaves XCSFR_TOKEN unchanged and returns false.
     */
    public boolean setCSRFTOKEN(VolleyError volleyError) {
        boolean result = false;

        if (null != volleyError && null != volleyError.networkResponse && null != volleyError.networkResponse.headers && volleyError.networkResponse.headers.containsKey("X-CSRF-TOKEN")) {
            if (!volleyError.networkResponse.headers.get("X-CSRF-TOKEN").equals("Required")) {
                XCSFR_TOKEN = volleyError.networkResponse.headers.get("X-CSRF-TOKEN");
                result = true;
            }
        }
        return result;
    }

    /**
     * Same check for a successful response. The header name is matched exactly as "X-CSRF-TOKEN".
     */
    public boolean setCSRFTOKEN(NetworkResponse mResponse) {
        boolean result = false;

        if (null != mResponse && null != mResponse.headers && mResponse.headers.containsKey("X-CSRF-TOKEN")) {
            if (!mResponse.headers.get("X-CSRF-TOKEN").equals("Required")) {
                XCSFR_TOKEN = mResponse.headers.get("X-CSRF-TOKEN");
                result = true;
            }
        }
        return result;
    }

    /**
     * Only the token event with status true leads to postVisitDate. Every other call only logs,
     * including the visit post's own success.
     */
    @Override
    public void updateUi(boolean status, int actionID, Object serviceResponse) {
        Log.d("response", " " + serviceResponse);
        if (status) {

            if (actionID==Event.BEAT_ACTIVITY_PLAN_DB_SYNC_token){
                postVisitDate();
            } else if (!status) {
                postVisitDate();
            } else {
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

    /**
     * Turns yyyyMMdd into dd-MM-yyyy by position, so the year followed by "0305" becomes "05-03-"
     * plus the year. Null or empty input gives an empty string. Everything from index 6 onward is
     * treated as the day.
     */
    public String getDate(String mdate){
        String s="";
        if ( mdate!=null && !mdate.isEmpty()) {
            String day = mdate.substring(6);
            String month = mdate.substring(4, 6);
            String year = mdate.substring(0, 4);



            s=day + "-" + month + "-" + year;
        }
        return s;
    }

    /**
     * Today's date as dd/MM/yyyy. isDateEqual and isDateEqualAfterPost split it on "/".
     */
    public String getCurrentDate(){
        Timestamp stamp = new Timestamp(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return simpleDateFormat.format(stamp);
    }

    /**
     * Touching the scroll view hides the popup menu, and hides the keyboard once the date dialog's
     * remark field exists. Returning false lets the scroll view handle the touch as usual.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (popUpView.getVisibility()==View.VISIBLE){
            popUpView.setVisibility(View.GONE);
        }
        if (reason_et!=null){
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(reason_et.getWindowToken(), 0);
        }
        Log.i(TAG, "on touch called");
        return false;
    }
    /**
     * Fetches the observation header of a submitted complaint. From the first row it stores a
     * category text under the complaint number, saves the observation locally and chains to
     * getItemSet. The progress dialog is opened here only for "qi" users; for "qh" users it is the
     * one getQis opened.
     */
    public void getHeaderSet(){

        if(Helper.getPreferences(getActivity(), "user_type").equals("qi")) {
            progressDialog = ProgressDialog.show(getActivity(), "", "Fetching Details..", true);
        }
        String userName = Helper.getPreferences(getActivity(), "userauthname");
        String password = Helper.getPreferences(getActivity(),"password");
        String url= Helper.getHeadersetURL(String.valueOf(complaint.getQmnum()));

        String userpass = userName + ":" + password;
        String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", basicAuth);
        headers.put("Accept", "application/json");
        GsonRequest gsonRequest = new GsonRequest<>(url, HeaderResponse.class, headers, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                HeaderResponse res=(HeaderResponse)response;

                // Only the first result row is used, even when more rows are returned.
                if(res.getD().getResults().size()>0){
                Log.i(TAG,"in response success list size: "+res.getD().getResults().size());
                Log.i(TAG,"in response success list item: "+res.getD().getResults().get(0).getICreatedBy());
                    Observation obv=res.getD().getResults().get(0);

                    // Breaktyp "S", matched ignoring case, maps to "Stack Breakages", and any
                    // other value maps to "After Fixing Breakages".
                    if (obv.getBreaktyp().equalsIgnoreCase("S")){
                        Helper.setPreferences(getActivity(), String.valueOf(complaint.getQmnum()), "Stack Breakages");
                    }
                    else {
                        Helper.setPreferences(getActivity(), String.valueOf(complaint.getQmnum()), "After Fixing Breakages");
                    }

                    DataBaseManager staticDataDBManager = DataBaseManager.getInstance(getActivity().getApplicationContext());
                    List<Observation> obvList=new ArrayList<Observation>();
                    obvList.add(obv);
                    try {
                        staticDataDBManager.insertObservationData(obvList);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // The same observation is attached to every item row, so the stored items link
                    // back to it.
                    getItemSet(obv);

                }else{
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(),"Unable to fetch details for this Notification",Toast.LENGTH_SHORT).show();
                    detailsNotFound=true;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG,"in response error : "+error.getMessage());
                progressDialog.dismiss();
            }
        });
        RequestManager.addRequest(gsonRequest);
    }
    /**
     * Fetches the item rows, links each one to the given observation and stores them locally. The
     * progress dialog closes whether the list is empty, filled or the request fails.
     */
    public void getItemSet(final Observation obv){
        String userName = Helper.getPreferences(getActivity(), "userauthname");
        String password = Helper.getPreferences(getActivity(),"password");
        String url= Helper.getItemsetURL(String.valueOf(complaint.getQmnum()));

        String userpass = userName + ":" + password;
        String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", basicAuth);
        headers.put("Accept", "application/json");
        GsonRequest gsonRequest = new GsonRequest<>(url, ItemResponse.class, headers, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ItemResponse res=(ItemResponse)response;
                if(res.getD().getResults().size()>0){
                    Log.i(TAG,"in response success list size: "+res.getD().getResults().size());
                    Log.i(TAG,"in response success list item: "+res.getD().getResults().get(0).getIdNo());
                    ArrayList<SheetWiseDetails> responseList = res.getD().getResults();
                    SheetWiseDetails d;
                    ArrayList<SheetWiseDetails> finalItemList= new ArrayList<SheetWiseDetails>();

                    for (int i=0;i<responseList.size();i++)
                    {
                        d=responseList.get(i);
                        d.setObservation(obv);
                        finalItemList.add(d);
                    }
                    DataBaseManager staticDataDBManager = DataBaseManager.getInstance(getActivity().getApplicationContext());
                    try {
                        boolean st=staticDataDBManager.insertSheetDetailData(finalItemList);
                        Log.i("OBSERVATION"," DB insert status: "+st);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        Log.i("OBSERVATION","error in DB insert error: "+e.getMessage());
                    }

                }
                // Runs even for an empty list, which ends the chain that getQis or getHeaderSet
                // started.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG,"in response error : "+error.getMessage());
                progressDialog.dismiss();
            }
        });
        RequestManager.addRequest(gsonRequest);
    }

    /**
     * Reformats the complaint's visit date through getDate and compares its day, month and year
     * strings with today's. Both sides use two-digit day and month, taken from the yyyyMMdd and
     * dd/MM/yyyy layouts. The visit date must be non-empty, because an empty one splits into a
     * single element.
     */
    public boolean isDateEqual(){

        String sDate=getDate(complaint.getVisitDate());
        String[] sDateVar=sDate.split("-");
        String sDay=sDateVar[0];
        String sMonth=sDateVar[1];
        String sYear=sDateVar[2];
        String cDate=getCurrentDate();
        String[] cDateVar=cDate.split("/");
        String cDay=cDateVar[0];
        String cMonth=cDateVar[1];
        String cYear=cDateVar[2];

        return  (sDay.equals(cDay) && sMonth.equals(cMonth) && sYear.equals(cYear)) ;
    }

    /**
     * Splits visitDate at fixed positions. Day and month are compared with contains and the year
     * with equals, so a picked "05" and "03" match the same strings in today's date.
     */
    public boolean isDateEqualAfterPost(String visitDate){

        String sDay=visitDate.substring(6);
        String sMonth=visitDate.substring(4,6);
        String sYear=visitDate.substring(0, 4);
        String cDate=getCurrentDate();
        String[] cDateVar=cDate.split("/");
        String cDay=cDateVar[0];
        String cMonth=cDateVar[1];
        String cYear=cDateVar[2];

        return  (cDay.contains(sDay) && cMonth.contains(sMonth) && sYear.equals(cYear)) ;
    }

    /**
     * Device date as yyyyMMdd, sent as CreatedOn in the visit payloads.
     */
    public String getCreatedOnDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String datetime = dateFormat.format(c.getTime());
        Log.i(TAG, "current time :" + datetime);
        return datetime;
    }


    /**
     * Closing a complaint follows the same token-then-post sequence as scheduling.
     * postCloseComplaint sends the post once a token is available.
     */
    private void getCSRFEvent() {
        progressDialog = ProgressDialog.show(getActivity(), "", "Submitting Request...", true);
        RequestManager.addRequest(new GsonXmlObjectRequest(IWebServices.BEAT_PLAN_TABLE_SYNC_TOKEN,
                null, new EverestErrorListener(this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC_token)) {
            @Override
            protected void deliverResponse(Object response) {
                // Unlike the visit flow, the success path posts directly and does not go through
                // updateUi.
                setCSRFTOKEN(mResponse);
                postCloseComplaint();
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                if (setCSRFTOKEN(volleyError)) {
                    postCloseComplaint();
                }
                // The dialog is dismissed even when the post was started. postCloseComplaint
                // dismisses it again when the post completes.
                progressDialog.dismiss();
                return super.parseNetworkError(volleyError);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                String userName = Helper.getPreferences(getActivity(),"userauthname");
                String password = Helper.getPreferences(getActivity(),"password");
                String userpass = userName + ":" + password;
                String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization",basicAuth );
                headers.put("X-CSRF-TOKEN", "FETCH");
                return headers;
            }
        });
    }


    /**
     * Posts the closing remark for this complaint. The complaint number appears at the top level
     * and again in a single itemSet entry. A success marks the complaint submitted in the local
     * database, starts a fresh ParentActivity and finishes the current activity.
     */
    private void postCloseComplaint() {


        // Only the remark goes through escapeJson. The complaint number is inserted as it is.
        String payload = "{\n" +
                "\t\"d\": {\n" +
                "\t\t\"INotifNo\": \""+complaint.getQmnum()+"\",\n" +
                "\t\t\"Remarks\": \""+escapeJson(remark)+"\",\n" +
                "\t\t\"itemSet\": [{\n" +
                "\t\t\t\n" +
                "\t\t\t\"INotifNo\": \""+complaint.getQmnum()+"\"\n" +
                "\t\t\t\n" +
                "\t\t}]\n" +
                "\t}\n" +
                "}";



        Log.d("beatplan payload", payload);
        RequestManager.addRequest(new GsonXmlObjectRequest(IWebServices.CREATE_INSP, payload,
                new EverestErrorListener(this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC)) {
            @Override
            protected void deliverResponse(Object response) {


                Log.i(TAG,"response: "+response.toString());

                staticDataDBManager = DataBaseManager.getInstance(getActivity().getApplicationContext());


                // Marking the complaint submitted locally means the next screen shows it as
                // submitted without another download.
                staticDataDBManager.updateComplaintbySubmit(complaint.getQmnum(),true);


                Toast.makeText(getActivity(), "Form submitted successfully ", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                Log.i(TAG,"defect response: "+response.toString());
                ParentActivity.wantRerfresh=true;
                // Starting ParentActivity and finishing this activity replaces the screen stack,
                // and the refresh flag set just above is raised for it.
                startActivity(new Intent(getActivity(), ParentActivity.class));
                getActivity().finish();
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                Log.i("TestActivity", "VolleyError");
                progressDialog.dismiss();
                return super.parseNetworkError(volleyError);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // These header builders write the userName and password fields, unlike the other
                // builders, which use locals.
                userName = Helper.getPreferences(getActivity(), "userauthname");
                password = Helper.getPreferences(getActivity(), "password");
                String userpass = userName + ":" + password;
                String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", basicAuth);
                headers.put(Constant.X_CSRF_TOKEN_KEY, XCSFR_TOKEN);
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
        });

    }



}
