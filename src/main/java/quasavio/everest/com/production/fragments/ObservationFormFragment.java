/*
 * Records the site observation for one breakage complaint, using either a stack-breakage form or
 * an after-fixing form chosen by the breakage-type label saved in shared preferences under the
 * complaint number. onCreateView binds the widgets, loads the complaint's sheetwise detail rows
 * and any stored observation, and shows only the matching section. It then prefills that section
 * and, for a submitted complaint, fills it from the host's response list and locks it. On submit,
 * setDetails copies the widgets into fields and isDataValid checks them; the observation is saved
 * before its detail rows, and then the host activity is restarted.
 */
package quasavio.everest.com.production.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import quasavio.everest.com.production.R;
import quasavio.everest.com.production.activities.InvestigationFormActivity;
import quasavio.everest.com.production.db.DataBaseManager;
import quasavio.everest.com.production.models.Complaint;
import quasavio.everest.com.production.models.Observation;
import quasavio.everest.com.production.models.SheetWiseDetails;
import quasavio.everest.com.production.utils.Helper;

/**
 * Implements the touch listener only so that touching the form containers hides the soft keyboard;
 * the touch is never consumed.
 */
public class ObservationFormFragment extends Fragment implements View.OnTouchListener{

    /**
     * Outer container of the whole form; it is hidden when the host reports that no sheetwise
     * details exist.
     */
    LinearLayout obv_container;
    EditText breakdays_et, sheetno_et, packingno_et,roofslope_et,purintype_et,
            alignpurin_et,zsize_et,purlindis_et,lasend_et,lasside_et,
            bolttight_et,genobv_et,stackdays_et;

    RadioGroup radioGroupMat,radioGroupground,radioGroupdef,radioGrouplong,radioGroupstan,
            radioGroupsmooth,radioGroupmit,radioGrouphole,radioGroupbiru;

    /**
     * obv_sub_bt is the submit control; stackTitle and afterTitle are the headers hidden together
     * with their sections.
     */
    RelativeLayout obv_sub_bt,stackTitle, afterTitle;
    Complaint complaint;
    /**
     * Read again in onCreateView only to choose which section to show; Breaktyp holds the same
     * preference value for the submit path.
     */
    String breakageType;
    /**
     * Sheetwise rows for this complaint; when it is empty the submit only shows a toast.
     */
    List<SheetWiseDetails> detailsList;
    LinearLayout stackLayout, afterLayout;
    /**
     * Built on each valid submit; every detail row is pointed at it before the details are
     * inserted.
     */
    Observation mObv;

    /**
     * Receives the new observation before the insert; after both inserts succeed it is replaced by
     * the list read back from the database.
     */
    List<Observation> obvList=new ArrayList<>();; //list of observations to be stored in the DB
    List<SheetWiseDetails> finalDetailsList = new ArrayList<>();  //list of sheetwise details to be stored in the DB
    /**
     * Copied from the host; when true, the whole observation container is hidden and nothing is
     * prefilled.
     */
    boolean detailsNotFound = false;

    Observation obj;
    /**
     * Observations already stored for this complaint; only the first one is used, and only to
     * decide on and perform prefilling.
     */
    List<Observation> editObvList = new ArrayList<>();
    private View myView;
    /**
     * Shared DataBaseManager instance used for the observation fetch and insert.
     */
    DataBaseManager staticDataDBManager;
    /**
     * Holds the one-letter code "A" or "S" set by setDetails and passed to the Observation
     * constructors.
     */
    private  String breaktyp;
    /**
     * Filled by setDetails and read by isDataValid and the constructors; as fields they keep their
     * values from one submit attempt to the next.
     */
    private int INotifNo, RoofSlope,Zsize, StackDays;
    private String ICreatedOn, ICreatedBy, Smooth, Purin, AlingPurin,PurlinDistance,MitrinDone,
            HoleDril,LasEnd,LasSide,Washer,BoldTight,Remarks,
            MatStore,GrdCon,DaysBreakage,SheetNo,PackingNo,DefGood,LongShort,StdPrac,Breaktyp;
    /**
     * Observations supplied by the host activity; used to prefill the form only once the complaint
     * is submitted.
     */
    private ArrayList<Observation> responseList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is kept in myView so that onTouch can take its window token when hiding the
        // keyboard.
        myView =  inflater.inflate(R.layout.observation_form_fragment, container, false);

        // The host is cast directly, so this fragment only works inside InvestigationFormActivity;
        // any other host throws ClassCastException.
        complaint = ((InvestigationFormActivity) getActivity()).getComplaint();
        detailsNotFound =  ((InvestigationFormActivity) getActivity()).isDetailsNotFound();

        staticDataDBManager = DataBaseManager.getInstance(getActivity().getApplicationContext());
        // Breaktyp decides which section setEditDetails fills; setDetails reads it again before
        // each submit, so a changed preference is picked up on the next press.
        Breaktyp = Helper.getPreferences(getActivity(), String.valueOf(complaint.getQmnum()));    //retrieve breakage type from sharedpreferences

        // Fetched before the views are bound; it is only consulted below when details were found.
        editObvList = staticDataDBManager.fetchObservationList(complaint.getQmnum());

        stackTitle = (RelativeLayout) myView.findViewById(R.id.stack_title);
        afterTitle = (RelativeLayout) myView.findViewById(R.id.after_title);
        stackLayout = (LinearLayout) myView.findViewById(R.id.stack_layout);
        afterLayout= (LinearLayout) myView.findViewById(R.id.after_layout);
        obv_container = (LinearLayout) myView.findViewById(R.id.obv_container);
        // Touching the form background calls onTouch, which hides the keyboard.
        obv_container.setOnTouchListener(this);

        //Stack layout EditText
        breakdays_et = (EditText) myView.findViewById(R.id.breakdays_et);
        sheetno_et = (EditText) myView.findViewById(R.id.sheetno_et);
        packingno_et = (EditText) myView.findViewById(R.id.packingno_et);

        //After layout edittext
        roofslope_et = (EditText) myView.findViewById(R.id.roofslope_et);
        purintype_et=(EditText) myView.findViewById(R.id.purintype_et);
        alignpurin_et=(EditText) myView.findViewById(R.id.alignpurin_et);
        zsize_et=(EditText) myView.findViewById(R.id.zsize_et);
        purlindis_et=(EditText) myView.findViewById(R.id.purlindis_et);
        lasend_et=(EditText) myView.findViewById(R.id.lasend_et);
        lasside_et=(EditText) myView.findViewById(R.id.lasside_et);
        bolttight_et=(EditText) myView.findViewById(R.id.bolttight_et);

        //general observation
        genobv_et=(EditText) myView.findViewById(R.id.genobv_et);
        stackdays_et=(EditText) myView.findViewById(R.id.stackdays_et);

        //RadioButton Groups
        radioGroupMat = (RadioGroup) myView.findViewById(R.id.radioGroupMat);
        radioGroupground = (RadioGroup) myView.findViewById(R.id.radioGroupground);
        radioGroupdef = (RadioGroup) myView.findViewById(R.id.radioGroupdef);
        radioGrouplong = (RadioGroup) myView.findViewById(R.id.radioGrouplong);
        radioGroupstan = (RadioGroup) myView.findViewById(R.id.radioGroupstan);
        radioGroupsmooth = (RadioGroup) myView.findViewById(R.id.radioGroupsmooth);
        radioGroupmit = (RadioGroup) myView.findViewById(R.id.radioGroupmit);
        radioGrouphole = (RadioGroup) myView.findViewById(R.id.radioGrouphole);
        radioGroupbiru = (RadioGroup) myView.findViewById(R.id.radioGroupbiru);

        //fetch the details List
        detailsList = DataBaseManager.getInstance(getActivity()).fetchSheetDetailsList(complaint.getQmnum());

        // mObv is not built at this point, so these links are replaced in the submit handler;
        // finalDetailsList holds the same objects as detailsList, so that later relinking reaches
        // the rows that get inserted.
        for(SheetWiseDetails d: detailsList){
            d.setObservation(mObv);
            finalDetailsList.add(d);
            Log.i("OBSERVATION","Idno: "+d.getIdNo()+" detailList notifNo. "+d.getINotifNo()+" netLoss :"+d.getNetloss()+" quantity: "+d.getQuantity());
        }


        // The submit control is a layout, not a button, so it gets a plain click listener;
        // disableViews removes it again.
        obv_sub_bt = (RelativeLayout) myView.findViewById(R.id.obv_sub_bt);
        obv_sub_bt.setOnClickListener(new View.OnClickListener() {


                                              @Override
                                              public void onClick(View v) {
                                                  // Without any sheetwise rows the observation is not
                                                  // saved and the user is asked to fill them first.
                                                  if(detailsList.size()>0){
                                                      // setDetails returns nothing and on a missing field
                                                      // only shows a toast, so isDataValid alone decides
                                                      // whether the save goes ahead.
                                                      setDetails();

                                                      if(isDataValid()) {
                                                          // The label must match exactly; any other value,
                                                          // including "Stack Breakages", takes the stack
                                                          // constructor.
                                                          if(Breaktyp.equals("After Fixing Breakages")) {
                                                              mObv = new Observation(INotifNo, ICreatedOn, ICreatedBy, RoofSlope, Smooth, Purin, AlingPurin,
                                                                      PurlinDistance, MitrinDone, HoleDril, LasEnd, LasSide, Washer, BoldTight, breaktyp, Zsize, Remarks);
                                                          }
                                                          else{
                                                              // Stack form: material store, ground condition,
                                                              // stack days, breakage days, sheet and packing
                                                              // counts and the three yes/no answers.
                                                              mObv = new Observation(INotifNo, ICreatedOn, ICreatedBy, MatStore, GrdCon, StackDays,
                                                                      DaysBreakage, SheetNo, PackingNo, DefGood, LongShort, StdPrac,breaktyp, Remarks);
                                                          }
                                                          // The list given to the insert carries the new
                                                          // observation; it is overwritten further down by the
                                                          // database copy.
                                                          obvList.add(mObv);

                                                          // An insert failure is shown and stops the submit,
                                                          // so nothing is linked to an unsaved observation.
                                                          try{
                                                              // The returned status is only logged; only an
                                                              // SQLException stops the submit.
                                                              boolean st = staticDataDBManager.insertObservationData(obvList);
                                                              Log.i("OBSERVATION", "Obv DB insert status: "+st);
                                                          }
                                                          catch (SQLException e){
                                                              e.printStackTrace();
                                                              Log.i("OBSERVATION", "error in DB insert error: "+e.getMessage());
                                                              Toast.makeText(getActivity(), "unable to save observation", Toast.LENGTH_SHORT).show();
                                                              return;
                                                          }

                                                          // Each detail row is linked to the new observation
                                                          // before the details are inserted. finalDetailsList
                                                          // already holds the rows added in onCreateView.
                                                          for(SheetWiseDetails d: detailsList){
                                                              d.setObservation(mObv);
                                                              Log.i("OBSERVATION","detailList notifNo. "+d.getINotifNo()+" netLoss :"+d.getNetloss()+" quantity: "+d.getQuantity());
                                                          }


                                                          // This local variable shadows the field; both come
                                                          // from DataBaseManager.getInstance.
                                                          DataBaseManager staticDataDBManager = DataBaseManager.getInstance(getActivity().getApplicationContext());
                                                          boolean st;
                                                          try{
                                                              // If this insert fails, the observation inserted
                                                              // above stays in the database and the form remains
                                                              // open.
                                                              st = staticDataDBManager.insertSheetDetailData(finalDetailsList);
                                                              Log.i("OBSERVATION", " DB insert status: "+st);
                                                          }
                                                          catch (SQLException e){
                                                              e.printStackTrace();
                                                              Log.i("OBSERVATION", "error in DB insert error: "+e.getMessage());
                                                              Toast.makeText(getActivity(), "unable to save observation", Toast.LENGTH_SHORT).show();
                                                              return;
                                                          }

                                                          // Read back only for logging; the loop prints each
                                                          // observation's date and the size of its item set.
                                                          obvList = DataBaseManager.getInstance(getActivity()).fetchObservationList(
                                                                  complaint.getQmnum());
                                                          for(Observation d: obvList){
                                                              Log.i("OBSERVATION","obv list notifNo. "+d.getINotifNo()+" createdon :"+d.getICreatedOn()+" detailList size: "+d.getItemSet().size());
                                                          }

                                                          // The host is finished and started again with the
                                                          // same complaint and a "swipe" extra; putExtra
                                                          // accepts Complaint only because it is Parcelable or
                                                          // Serializable.
                                                          getActivity().finish();
                                                          startActivity(new Intent(getActivity(), InvestigationFormActivity.class)
                                                                  .putExtra("Complaint", complaint)
                                                                  .putExtra("swipe", "swipe"));
                                                      }
                                                  }
                                                  else  Toast.makeText(getActivity(), "please fill sheetwise details", Toast.LENGTH_SHORT).show();
                                              }
                                          }
        );
        // Both sections also hide the keyboard when touched, through the same onTouch.
        stackLayout.setOnTouchListener(this);
        afterLayout.setOnTouchListener(this);
        // When details were not found, the else branch hides the whole container instead of
        // choosing a section.
        if(!detailsNotFound){
            // A null preference value would throw on the equals call below, so a breakage type
            // must have been saved for this complaint.
            breakageType = Helper.getPreferences(getActivity(), String.valueOf(complaint.getQmnum()));
            Log.i("OBSERVATION","breakageType: "+breakageType);
            // Only an exact "Stack Breakages" shows the stack section; every other label shows the
            // after-fixing section.
            if(breakageType.equals("Stack Breakages")){
                afterTitle.setVisibility(View.GONE);
                afterLayout.setVisibility(View.GONE);
            }
            else{
                stackTitle.setVisibility(View.GONE);
                stackLayout.setVisibility(View.GONE);
            }
            // Prefilling and locking happen only when a stored observation exists; otherwise the
            // form stays blank and editable even for a submitted complaint.
            if(editObvList.size()>0) {

                obj = editObvList.get(0);

                // An unsubmitted complaint is prefilled from the first stored observation and
                // stays editable.
                if(!complaint.isSubmitted()) {
                    setEditDetails(obj);
                }
                // A submitted complaint is shown from the activity's response list instead of the
                // local database, when the server sent one, and then locked read-only.
                if(complaint.isSubmitted()){
                    // The list comes from the host activity; its first entry overrides the stored
                    // observation when present.
                    responseList = ((InvestigationFormActivity)getActivity()).getResponseList();
                    if(responseList.size()>0)
                   setEditDetails(responseList.get(0));
                    // Runs even when the response list is empty, leaving the fields blank but
                    // locked.
                    disableViews();
                }

            }
        }
        else {
            // The container is hidden, but the views were still bound above, so the submit
            // listener exists even though it cannot be reached.
            obv_container.setVisibility(View.GONE);
        }
        return myView;
    }



    //to set edit details.
    private void setEditDetails(Observation obj) {
        // Fills the section chosen by Breaktyp, compared here without regard to case.
        // Concatenating with "" turns numbers into text, and a null value is shown as the word
        // null.
        genobv_et.setText(""+obj.getRemarks());
        if(Breaktyp.equalsIgnoreCase("After Fixing Breakages")) {
            roofslope_et.setText(""+obj.getRoofSlope());
            // Every yes/no group selects its yes button only for "Y", ignoring case; any other
            // value selects no.
            if(obj.getSmooth().equalsIgnoreCase("Y")){
                radioGroupsmooth.check(R.id.smooth_yes_rb);
            }else radioGroupsmooth.check(R.id.smooth_no_rb);
            purintype_et.setText(""+obj.getPurin());
            zsize_et.setText(""+obj.getZsize());
            alignpurin_et.setText(""+obj.getAlingPurin());
            purlindis_et.setText(""+obj.getPurlinDistance());
            if(obj.getMitrinDone().equalsIgnoreCase("Y")){
                radioGroupmit.check(R.id.mit_yes_rb);
            }else radioGroupmit.check(R.id.mit_no_rb);
            if(obj.getHoleDril().equalsIgnoreCase("Y")){
                radioGrouphole.check(R.id.hole_yes_rb);
            }else radioGrouphole.check(R.id.hole_no_rb);
            // These two are set directly from the observation, without the "" concatenation used
            // for the other fields.
            lasend_et.setText(obj.getLasEnd());
            lasside_et.setText(obj.getLasSide());
            if(obj.getWasher().equalsIgnoreCase("Y")){
                radioGroupbiru.check(R.id.biru_yes_rb);
            } else radioGroupbiru.check(R.id.biru_no_rb);
            bolttight_et.setText(""+obj.getBoldTight());
        } else {
            // "S" selects shade and "O" open area, ignoring case; anything else selects covered.
            // These letters match what setDetails stores, the first character of the chosen
            // button's label.
            if(obj.getMatStore().equalsIgnoreCase("S")){
                radioGroupMat.check(R.id.shade_rb);
            } else if(obj.getMatStore().equalsIgnoreCase("O")){
                radioGroupMat.check(R.id.openarea_rb);
            } else radioGroupMat.check(R.id.covered_rb);
            // Ground condition uses the same scheme: "F" flat, "E" even, anything else uneven.
            if(obj.getGrdCon().equalsIgnoreCase("F")){
                radioGroupground.check(R.id.flat_rb);
            } else if(obj.getGrdCon().equalsIgnoreCase("E")){
                radioGroupground.check(R.id.even_rb);
            } else radioGroupground.check(R.id.uneven_rb);
            if(obj.getDefGood().equalsIgnoreCase("Y")){
                radioGroupdef.check(R.id.def_yes_rb);
            } else radioGroupdef.check(R.id.def_no_rb);
            if(obj.getLongShort().equalsIgnoreCase("Y")){
                radioGrouplong.check(R.id.lon_yes_rb);
            } else radioGrouplong.check(R.id.lon_no_rb);
            if(obj.getStdPrac().equalsIgnoreCase("Y")){
                radioGroupstan.check(R.id.stan_yes_rb);
            } else radioGroupstan.check(R.id.stan_no_rb);
            // Stack days is an int in the observation, so it goes through "" concatenation to
            // become text.
            stackdays_et.setText(""+obj.getStackDays());
            breakdays_et.setText(""+obj.getDaysBreakage());
            sheetno_et.setText(""+obj.getSheetNo());
            packingno_et.setText(""+obj.getPackingNo());
        }
    }



    //set details in variables
    public void setDetails(){
        // Copies the visible section into fields. Each check stops at the first missing value with
        // a toast, so fields after it keep whatever they held from an earlier attempt.
        INotifNo = complaint.getQmnum();
        // The creation date is stored as yyyyMMdd text built by getCurrentDate.
        ICreatedOn = getCurrentDate();
        // The user id comes from preferences; isDataValid rejects the submit when it is missing or
        // empty.
        ICreatedBy = Helper.getPreferences(getActivity(), "userId");
        Breaktyp = Helper.getPreferences(getActivity(), String.valueOf(complaint.getQmnum()));
        // Exact match on "After Fixing Breakages" selects the after-fixing fields; every other
        // label is handled as a stack breakage.
        if(Breaktyp.equals("After Fixing Breakages")) {

             // The after-fixing code is set before any check, so it is already set even when a
             // later check returns early.
             breaktyp="A";

            // Pattern used for every radio group: -1 means nothing is chosen; otherwise the chosen
            // button's label is cut to its first character and stored as the code, e.g. a label
            // "Yes" gives "Y", which setEditDetails maps back to the yes button.
            if(radioGroupsmooth.getCheckedRadioButtonId() ==-1){
                Toast.makeText(getActivity(), "please choose whether smooth side is up", Toast.LENGTH_SHORT).show();
                return;
            }
            else{
                int id= radioGroupsmooth.getCheckedRadioButtonId();
                View radioButton = radioGroupsmooth.findViewById(id);
                // The index lookup returns the same button that findViewById found; getText is
                // cast to String before its first character is taken.
                int radioId = radioGroupsmooth.indexOfChild(radioButton);
                RadioButton btn = (RadioButton) radioGroupsmooth.getChildAt(radioId);
                String s =  (String) btn.getText();
                // An empty label would make substring(0, 1) throw StringIndexOutOfBoundsException.
                s = s.substring(0, 1);
                Smooth = s;
            }
            // Roof slope here and the size below are parsed as whole numbers; the remaining text
            // fields are stored as typed.
            if(roofslope_et.getText().toString().isEmpty()){
                Toast.makeText(getActivity(), "please enter Roof Slope", Toast.LENGTH_SHORT).show();
                return;
            }else RoofSlope = Integer.parseInt(roofslope_et.getText().toString());

            if(zsize_et.getText().toString().isEmpty()){
                Toast.makeText(getActivity(), "please enter Purin and Bolt size", Toast.LENGTH_SHORT).show();
                return;
            }else Zsize = Integer.parseInt(zsize_et.getText().toString());

            // Purin type, alignment and distance are kept as free text.
            if(purintype_et.getText().toString().isEmpty()){
                Toast.makeText(getActivity(), "please enter type of purin", Toast.LENGTH_SHORT).show();
                return;
            }else Purin= purintype_et.getText().toString();

            if(alignpurin_et.getText().toString().isEmpty()){
                Toast.makeText(getActivity(), "please enter Alignment of Purin", Toast.LENGTH_SHORT).show();
                return;
            }else AlingPurin= alignpurin_et.getText().toString();

            if(purlindis_et.getText().toString().isEmpty()){
                Toast.makeText(getActivity(), "please enter Purlin distance", Toast.LENGTH_SHORT).show();
                return;
            }else PurlinDistance= purlindis_et.getText().toString();
            // Mitring answer uses the same first-letter code as the smooth-side group.
            if(radioGroupmit.getCheckedRadioButtonId() ==-1){
                Toast.makeText(getActivity(), "please choose Mitring done or not", Toast.LENGTH_SHORT).show();
                return;
            }
            else{
                int id= radioGroupmit.getCheckedRadioButtonId();
                View radioButton = radioGroupmit.findViewById(id);
                int radioId = radioGroupmit.indexOfChild(radioButton);
                RadioButton btn = (RadioButton) radioGroupmit.getChildAt(radioId);
                String s =  (String) btn.getText();
                s = s.substring(0, 1);
                MitrinDone = s;
            }
            // Las at end and side are stored as typed text.
            if(lasend_et.getText().toString().isEmpty()){
                Toast.makeText(getActivity(), "please enter how much las provided at end", Toast.LENGTH_SHORT).show();
                return;
            }else LasEnd= lasend_et.getText().toString();

            if(lasside_et.getText().toString().isEmpty()){
                Toast.makeText(getActivity(), "please enter how much las provided at side", Toast.LENGTH_SHORT).show();
                return;
            }else LasSide= lasside_et.getText().toString();

            // Hole drilling and the washer group below follow the same first-letter pattern.
            if(radioGrouphole.getCheckedRadioButtonId() ==-1){
                Toast.makeText(getActivity(), "please choose if holes are drilled", Toast.LENGTH_SHORT).show();
                return;
            }
            else{
                int id= radioGrouphole.getCheckedRadioButtonId();
                View radioButton = radioGrouphole.findViewById(id);
                int radioId = radioGrouphole.indexOfChild(radioButton);
                RadioButton btn = (RadioButton) radioGrouphole.getChildAt(radioId);
                String s =  (String) btn.getText();
                s = s.substring(0, 1);
                HoleDril = s;
            }
            if(radioGroupbiru.getCheckedRadioButtonId() ==-1){
                Toast.makeText(getActivity(), "please choose is Birumen washer used", Toast.LENGTH_SHORT).show();
                return;
            }
            else{
                int id= radioGroupbiru.getCheckedRadioButtonId();
                View radioButton = radioGroupbiru.findViewById(id);
                int radioId = radioGroupbiru.indexOfChild(radioButton);
                RadioButton btn = (RadioButton) radioGroupbiru.getChildAt(radioId);
                String s =  (String) btn.getText();
                s = s.substring(0, 1);
                Washer = s;
            }
            // Bolt tightening is the last after-fixing field; the remarks check below is shared by
            // both sections.
            if(bolttight_et.getText().toString().isEmpty()){
                Toast.makeText(getActivity(), "please enter how are bolts tightened", Toast.LENGTH_SHORT).show();
                return;
            }else BoldTight= bolttight_et.getText().toString();

        }
        //otherwise STACK breakage
        else{
             // The stack code is set before any check, like the after-fixing code.
             breaktyp="S";

            // The first letter of the material-store label becomes the S, O or other code that
            // setEditDetails reads back.
            if(radioGroupMat.getCheckedRadioButtonId() ==-1){
                Toast.makeText(getActivity(), "please choose material stored in", Toast.LENGTH_SHORT).show();
                return;
            }
        else{
                int id= radioGroupMat.getCheckedRadioButtonId();
                View radioButton = radioGroupMat.findViewById(id);
                int radioId = radioGroupMat.indexOfChild(radioButton);
                RadioButton btn = (RadioButton) radioGroupMat.getChildAt(radioId);
                String s =  (String) btn.getText();
                s = s.substring(0, 1);
                MatStore = s;
            }

            // Ground condition yields the F, E or other code read back by setEditDetails.
            if(radioGroupground.getCheckedRadioButtonId() ==-1){
                Toast.makeText(getActivity(), "please choose Ground Condition", Toast.LENGTH_SHORT).show();
                return;
            }
            else{
                int id= radioGroupground.getCheckedRadioButtonId();
                View radioButton = radioGroupground.findViewById(id);
                int radioId = radioGroupground.indexOfChild(radioButton);
                RadioButton btn = (RadioButton) radioGroupground.getChildAt(radioId);
                String s =  (String) btn.getText();
                s = s.substring(0, 1);
                GrdCon = s;
            }
            // The defective-mixed, longer-on-shorter and standard-practice groups each store a
            // yes/no first letter.
            if(radioGroupdef.getCheckedRadioButtonId() ==-1){
                Toast.makeText(getActivity(), "please choose whether defective sheets mixed with good", Toast.LENGTH_SHORT).show();
                return;
            }
            else{
                int id= radioGroupdef.getCheckedRadioButtonId();
                View radioButton = radioGroupdef.findViewById(id);
                int radioId = radioGroupdef.indexOfChild(radioButton);
                RadioButton btn = (RadioButton) radioGroupdef.getChildAt(radioId);
                String s =  (String) btn.getText();
                s = s.substring(0, 1);
                DefGood = s;
            }
            if(radioGrouplong.getCheckedRadioButtonId() ==-1){
                Toast.makeText(getActivity(), "please choose whether longer size is stacked on shorter", Toast.LENGTH_SHORT).show();
                return;
            }
            else{
                int id= radioGrouplong.getCheckedRadioButtonId();
                View radioButton = radioGrouplong.findViewById(id);
                int radioId = radioGrouplong.indexOfChild(radioButton);
                RadioButton btn = (RadioButton) radioGrouplong.getChildAt(radioId);
                String s =  (String) btn.getText();
                s = s.substring(0, 1);
                LongShort = s;
            }
            if(radioGroupstan.getCheckedRadioButtonId() ==-1){
                Toast.makeText(getActivity(), "please choose if sheets handled as per standard practice", Toast.LENGTH_SHORT).show();
                return;
            }
            else{
                int id= radioGroupstan.getCheckedRadioButtonId();
                View radioButton = radioGroupstan.findViewById(id);
                int radioId = radioGroupstan.indexOfChild(radioButton);
                RadioButton btn = (RadioButton) radioGroupstan.getChildAt(radioId);
                String s =  (String) btn.getText();
                s = s.substring(0, 1);
                StdPrac = s;
            }

            // Only stack days is parsed as an int in this section; breakage days, sheet count and
            // packing count stay text.
            if(stackdays_et.getText().toString().isEmpty()){
                Toast.makeText(getActivity(), "plesae fill a stack days value", Toast.LENGTH_SHORT).show();
                return;
            }else StackDays= Integer.parseInt(stackdays_et.getText().toString());

            // Breakage days, sheet count and packing count are checked only for being non-empty.
            if(breakdays_et.getText().toString().isEmpty()){
                Toast.makeText(getActivity(), "plesae fill breakage noticed field", Toast.LENGTH_SHORT).show();
                return;
            }else DaysBreakage= breakdays_et.getText().toString();

            if(sheetno_et.getText().toString().isEmpty()){
                Toast.makeText(getActivity(), "please fill no. of sheets per stack", Toast.LENGTH_SHORT).show();
                return;
            }else SheetNo= sheetno_et.getText().toString();

            if(packingno_et.getText().toString().isEmpty()){
                Toast.makeText(getActivity(), "please fill No. of packing Material", Toast.LENGTH_SHORT).show();
                return;
            }else PackingNo= packingno_et.getText().toString();
        }

        //set General Remarks
        if(!genobv_et.getText().toString().isEmpty()){
            // Remarks is assigned only when text is present.
            Remarks= genobv_et.getText().toString();
        }
        else{
            // This branch does not return, so Remarks keeps its earlier value and isDataValid is
            // left to judge it.
            Toast.makeText(getActivity(), "please enter General Observations", Toast.LENGTH_SHORT).show();
        }


    }

    //disables views and make them unclickable
    public void disableViews(){
        //After layout EditText
        roofslope_et.setEnabled(false); roofslope_et.setFocusable(false);
        // Locks every input of both sections, whichever one is visible; edit texts lose both their
        // enabled state and their focusability.
        purintype_et.setEnabled(false); purintype_et.setFocusable(false);
        zsize_et.setEnabled(false); zsize_et.setFocusable(false);
        alignpurin_et.setEnabled(false); alignpurin_et.setFocusable(false);
        purlindis_et.setEnabled(false); purlindis_et.setFocusable(false);
        lasend_et.setEnabled(false); lasend_et.setFocusable(false);
        lasside_et.setEnabled(false); lasside_et.setFocusable(false);
        genobv_et.setEnabled(false); genobv_et.setFocusable(false);
        bolttight_et.setEnabled(false); bolttight_et.setFocusable(false);

        // Each radio button is disabled one by one, because disabling a RadioGroup does not
        // disable the buttons inside it.
        for(int i=0;i<radioGroupsmooth.getChildCount();i++){
            radioGroupsmooth.getChildAt(i).setEnabled(false);
        }
        for(int i=0;i<radioGroupmit.getChildCount();i++){
            radioGroupmit.getChildAt(i).setEnabled(false);
        }
        for(int i=0;i<radioGrouphole.getChildCount();i++){
            radioGrouphole.getChildAt(i).setEnabled(false);
        }
        for(int i=0;i<radioGroupbiru.getChildCount();i++){
            radioGroupbiru.getChildAt(i).setEnabled(false);
        }

        for(int i=0;i<radioGroupMat.getChildCount();i++){
            radioGroupMat.getChildAt(i).setEnabled(false);
        }
        for(int i=0;i<radioGroupground.getChildCount();i++){
            radioGroupground.getChildAt(i).setEnabled(false);
        }
        for(int i=0;i<radioGroupdef.getChildCount();i++){
            radioGroupdef.getChildAt(i).setEnabled(false);
        }
        for(int i=0;i<radioGrouplong.getChildCount();i++){
            radioGrouplong.getChildAt(i).setEnabled(false);
        }
        for(int i=0;i<radioGroupstan.getChildCount();i++){
            radioGroupstan.getChildAt(i).setEnabled(false);
        }
        // The stack section's edit texts are locked the same way as the after-fixing ones above.
        stackdays_et.setEnabled(false); stackdays_et.setFocusable(false);
        breakdays_et.setEnabled(false); breakdays_et.setFocusable(false);
        sheetno_et.setEnabled(false); sheetno_et.setFocusable(false);
        packingno_et.setEnabled(false); packingno_et.setFocusable(false);

        // With the listener removed and the control hidden, this view can no longer submit.
        obv_sub_bt.setOnClickListener(null);
        obv_sub_bt.setVisibility(View.GONE);
    }


    /**
     * Builds the date as yyyyMMdd by zero-padding a month or day below 10.
     */
    public String getCurrentDate(){
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1; e.g. month index 2 and day 5 give "03" and
        // "05" after the year.
        int month = c.get(Calendar.MONTH)+1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        String date;
        if(month<10){
            if(day<10)
                date = ""+year+"0"+month+"0"+day;
            else date = ""+year+"0"+month+day;
        }
        else{
            if(day<10)
                date = ""+year+month+"0"+day;
            else  date = ""+year+month+day;
        }

        return date;
    }

    /**
     * Accepts the fields only when every value needed by the current breakage type is non-empty;
     * each branch checks its own section plus creator, date, complaint number and remarks.
     */
    public boolean isDataValid(){
        // The branch again matches the label exactly, the same test used by setDetails and the
        // constructor choice.
        if(Breaktyp.equals("After Fixing Breakages") &&
                (isValid(ICreatedBy) && isValid(ICreatedOn) && isValid(String.valueOf(INotifNo)) && isValid(String.valueOf(RoofSlope))
                        && isValid(Smooth) && isValid(Purin) && isValid(String.valueOf(Zsize)) && isValid(AlingPurin)
                        && isValid(PurlinDistance) && isValid(MitrinDone) && isValid(HoleDril) && isValid(LasEnd)
                        && isValid(LasSide) && isValid(Washer) && isValid(BoldTight) && isValid(Remarks)
                ))
            return true;
        else if(!Breaktyp.equals("After Fixing Breakages") &&
                (isValid(MatStore) && isValid(GrdCon) && isValid(String.valueOf(StackDays)) && isValid(String.valueOf(DaysBreakage))
                        && isValid(SheetNo) && isValid(PackingNo) && isValid(DefGood) && isValid(LongShort) && isValid(StdPrac)
                        && isValid(ICreatedBy) && isValid(ICreatedOn) && isValid(String.valueOf(INotifNo)) && isValid(Remarks)
                ))
            return true;
        else return false;

    }

    /**
     * Null fails first, so the later calls never run on null; s.equals("") and isEmpty test the
     * same condition.
     */
    public boolean isValid(String s){
        if(s==null || s.equals("") || s.isEmpty())
            return false;
        return true;
    }

    /**
     * Called for touches on the container and both sections; hides the soft keyboard through the
     * root view's window token.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(myView.getWindowToken(), 0);
        Log.i("OBSERVATION", "in ontouch");
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
