/*
 * Edits one sheet-wise detail row for a complaint. The form holds material code, batch, size,
 * quantity, defect type, three yes/no radio groups, remarks and up to four salvage size/count
 * pairs, from which a net salvage and a net loss are computed. onCreate wires the views, fills
 * suggestions from preferences and defect types from the local database, and loads a stored row
 * whose id matches the "idno" extra. Salvage edits flow through the text watchers into
 * getNetSalvage, which keeps netSal and the net loss label in step. On submit, setDetailValues
 * validates and copies the form into fields, isDataValid rechecks them, and the row is written to
 * the database before the investigation form opens; a complaint already submitted is instead
 * fetched from the server by getItemSet and shown read-only.
 */
package quasavio.everest.com.production.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import quasavio.everest.com.production.R;
import quasavio.everest.com.production.db.DataBaseManager;
import quasavio.everest.com.production.listeners.OnRowClickedListener;
import quasavio.everest.com.production.models.Complaint;
import quasavio.everest.com.production.models.DefectTypes;
import quasavio.everest.com.production.models.ItemResponse;
import quasavio.everest.com.production.models.Observation;
import quasavio.everest.com.production.models.SheetWiseDetails;
import quasavio.everest.com.production.services.GsonRequest;
import quasavio.everest.com.production.utils.GlobalClass;
import quasavio.everest.com.production.utils.Helper;

/**
 * The activity is its own click, text, item-click and touch listener. Its text and item-click
 * callbacks serve the four salvage size boxes, and its touch callback is registered on the
 * container and the salvage boxes. Much state lives in fields shared by these callbacks: netSal,
 * the chosen defectType, and the sal_AT/salTV pair naming the boxes touched last.
 */
public class SheetWiseDetailActivity extends Activity implements OnClickListener, TextWatcher,OnItemClickListener,OnTouchListener{

	private static final String TAG = "SheetWiseDetailActivity";
	 LinearLayout container;
	 EditText size_et;
	 AutoCompleteTextView mcode_et,batch_et;
	 EditText quantity_et;
	 EditText desc_et;
	RadioGroup rgUl,rgDl,rgVC;
    GlobalClass globalVar;
    	HorizontalScrollView hsv;
    	private RelativeLayout add_bt;
    	private Handler handler;
    	private RelativeLayout submit_bt;
    	Observation obvDetails;
    	 EditText  sal_1_et,sal_2_et;
    	 TextView sal_3_tv,sal_4_tv,netSalv,netLoss,salTV;
		int rowPos=0;
    	AutoCompleteTextView sal_1,sal_2,sal_3,sal_4,sal_AT,defectType_AT;
    	String[] sal_list = {"3.00","2.75","2.50","2.25","2.00","1.75","1.50","1.25","1.00","0.75","0.50"
			};
    	ArrayList<String> defectList=new ArrayList<>();
    	private List<DefectTypes> defectTypelist;
        /**
         * Member copies of form values set by setDetailValues and passed to SheetWiseDetails: sal1
         * and sal2 are the first pair's size and count, sal3 and sal4 the second pair's, and the
         * second pair's copies keep earlier values when that pair is left empty.
         */
        double quantity,size,sal1,sal2,sal3,sal4;
        /**
         * Running net salvage, the sum of size times count over filled pairs; afterTextChanged
         * acts only while it is non-zero, and setEditValue seeds it from the stored total.
         */
        double netSal=0;
		String vc,dl,ul;
		String description;
		double netsalvage;
		double netloss;
    	String mCode; long notifNo;
    	/**
    	 * Whole-number copies of the four pair counts, stored beside the double values in sal2 and
    	 * sal4.
    	 */
    	int s1,s2,s3,s4;
    	String batchNo,createdOn,createdBy,defectType;
    Complaint complaint;
    SheetWiseDetails editDetailObj;
    /**
     * Rows handed to insertSheetDetailData; submit appends the new row and passes the whole list.
     */
    List<SheetWiseDetails> detailsList=new ArrayList<>();
    List<SheetWiseDetails> editDetailsList=new ArrayList<>();
    /**
     * For a new row, the complaint's notification count plus one, computed in setDetailValues and
     * written back with updateComplaintbyNotif.
     */
    int notifCount=0;
    String[] mCodeSuggestions,batchSuggestions;
    /**
     * True when onCreate found a stored row whose id equals currentIdNo; the id is then reused as
     * notifNo and the complaint's count is left unchanged.
     */
    boolean isEdit=false;
    ArrayList<SheetWiseDetails> responseList=new ArrayList<>();
private ProgressDialog progressDialog;
   
	private boolean isDetailSet=false;
	private String currentIdNo;
	OnRowClickedListener event;
	DataBaseManager staticDataDBManager;

	/**
	 * Limits the "please enter quantity" toast to one showing until the handler resets it to 0.
	 */
	private int count=0;
	/**
	 * Codes and batches already in the comma-separated preferences, loaded once in onCreate and
	 * used to avoid appending duplicates.
	 */
	Set<String> mCodeList=new HashSet<>();
	Set<String> batchList=new HashSet<>();
	
	
    /**
     * Builds the form in a fixed order: views and watchers first, then the defect adapter, then
     * stored rows, so setEditValue finds defectList filled and its setText calls reach watchers
     * already attached. The intent must carry a Complaint extra, which is used without a null
     * check.
     */
    @Nullable
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sheetwise_form_activity);
		if(getIntent().getExtras()!=null){
		currentIdNo=getIntent().getStringExtra("idno");
		}
		complaint=(Complaint) getIntent().getSerializableExtra("Complaint");
		complaint.getNotifCount();
		container = (LinearLayout) findViewById(R.id.sw_formcontainer);
		container.setOnTouchListener(this);
		globalVar = (GlobalClass) getApplicationContext();
		size_et = (EditText) findViewById(R.id.size_et);
		mcode_et = (AutoCompleteTextView) findViewById(R.id.mcode_et);
		quantity_et = (EditText) findViewById(R.id.quantity_et);
		mcode_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		batch_et = (AutoCompleteTextView) findViewById(R.id.batch_et);
		batch_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

		if(Helper.getPreferences(this,"mcode")!=null){
			Log.i(TAG, "mCodes: "+Helper.getPreferences(this,"mcode"));
			// The preference holds codes joined by commas, as setDetailValues writes them;
			// splitting gives both the suggestion list and the set used to skip duplicates.
			mCodeSuggestions=Helper.getPreferences(this,"mcode").split(",");
			ArrayAdapter<String> mCodeAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,mCodeSuggestions);
			mcode_et.setAdapter(mCodeAdapter);
			for(int i=0;i<mCodeSuggestions.length;i++){
				mCodeList.add(mCodeSuggestions[i]);
			}

		}
		if(Helper.getPreferences(this,"batchNo")!=null){
			Log.i(TAG, "batches: "+Helper.getPreferences(this,"batchNo"));
			batchSuggestions=Helper.getPreferences(this,"batchNo").split(",");
			ArrayAdapter<String> batchAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,batchSuggestions);
			batch_et.setAdapter(batchAdapter);
			for(int i=0;i<batchSuggestions.length;i++){
				batchList.add(batchSuggestions[i]);
			}
		}
	   // Tracks digits typed after a decimal point: a '.' resets decimalDigits, and when it reaches
	   // 2 the length filter is pinned to the current length so no more characters fit. Delete
	   // lowers decimalDigits and lifts the filter to 100 characters.
	   quantity_et.addTextChangedListener(new TextWatcher() {
			public int decimalDigits=-1;
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>0) {
					String str = quantity_et.getText().toString();
					// Each change installs a new key listener in place of the previous one; it
					// returns false so the delete key still edits the text.
					quantity_et.setOnKeyListener(new OnKeyListener() {

						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_DEL) {
								decimalDigits = decimalDigits - 1;
								InputFilter[] fArray = new InputFilter[1];
								fArray[0] = new InputFilter.LengthFilter(100);
								quantity_et.setFilters(fArray);
							}
							return false;
						}
					});
					// Typing 1, '.', 2, 5: '1' leaves the counter at -1; '1.' sets it to 0 and
					// then 1; '1.2' raises it to 2; '1.25' sees 2, pins the length at 4 and moves
					// it to 3.
					if (str.charAt(s.length() - 1) == '.') {
						decimalDigits = 0;
					}
					if (decimalDigits >= 0) {
						if (decimalDigits == 2) {
							InputFilter[] fArray;
							fArray = new InputFilter[1];
							fArray[0] = new InputFilter.LengthFilter(s.length());
							quantity_et.setFilters(fArray);
						}
						decimalDigits++;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

		// Same two-decimal limit as for quantity, with its own counter.
		size_et.addTextChangedListener(new TextWatcher() {
			public int decimalDigits=-1;
			@Override
			public void afterTextChanged(Editable s) {

				if(s.length()>0) {
					String str = size_et.getText().toString();
					size_et.setOnKeyListener(new OnKeyListener() {

						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_DEL) {
								decimalDigits = decimalDigits - 1;
								InputFilter[] fArray = new InputFilter[1];
								fArray[0] = new InputFilter.LengthFilter(100);
								size_et.setFilters(fArray);
							}
							return false;
						}
					});
					if (str.charAt(s.length() - 1) == '.') {
						decimalDigits = 0;
					}
					if (decimalDigits >= 0) {
						if (decimalDigits == 2) {
							InputFilter[] fArray;
							fArray = new InputFilter[1];
							fArray[0] = new InputFilter.LengthFilter(s.length());
							size_et.setFilters(fArray);
						}
						decimalDigits++;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});
		desc_et = (EditText) findViewById(R.id.desc_et);
		obvDetails=new Observation();
		rgUl=(RadioGroup) findViewById(R.id.rgoup_ul);
		rgDl=(RadioGroup) findViewById(R.id.rgoup_dl);
		rgVC=(RadioGroup) findViewById(R.id.rgoup_vc);
		sal_1=(AutoCompleteTextView) findViewById(R.id.sal_1);
		sal_2=(AutoCompleteTextView) findViewById(R.id.sal_2);
		sal_3=(AutoCompleteTextView) findViewById(R.id.sal_3);
		sal_4=(AutoCompleteTextView) findViewById(R.id.sal_4);
		defectType_AT=(AutoCompleteTextView) findViewById(R.id.defect_atv);
		// One adapter shared by the four size boxes, offering the fixed sizes in sal_list.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sal_list);   
		sal_1.setAdapter(adapter);
		sal_2.setAdapter(adapter);
		sal_3.setAdapter(adapter);
		sal_4.setAdapter(adapter);
		// The activity's afterTextChanged reacts to edits in any of the four size boxes.
		sal_1.addTextChangedListener(this);
		sal_2.addTextChangedListener(this);
		sal_3.addTextChangedListener(this);
		sal_4.addTextChangedListener(this);
		sal_1.setOnTouchListener(this);
		sal_2.setOnTouchListener(this);
		sal_3.setOnTouchListener(this);
		sal_4.setOnTouchListener(this);
		sal_1.setOnItemClickListener(this);
		sal_2.setOnItemClickListener(this);
		sal_3.setOnItemClickListener(this);
		sal_4.setOnItemClickListener(this);
		sal_1_et=(EditText) findViewById(R.id.sal_1_et);
		// Until a box is touched, the first pair is the target for clearing and filling.
		sal_AT=sal_1; salTV=sal_1_et;
		sal_1_et.setOnTouchListener(this);
		sal_1_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Nothing is computed while the count or the quantity is empty, since getNetSalvage
				// parses the quantity.
				if(!s.toString().isEmpty()&&!quantity_et.getText().toString().isEmpty()) {
					netSalv.setText("" + getNetSalvage());
				}
			}
		});
		sal_2_et=(EditText) findViewById(R.id.sal_2_et);
		sal_2_et.setOnTouchListener(this);
		sal_2_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {


			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same rule as the first count box: the total is recomputed only when both the
				// count and the quantity are present.
				if(!s.toString().isEmpty()&&!quantity_et.getText().toString().isEmpty()) {
					netSalv.setText("" + getNetSalvage());
				}
			}
		});
		sal_3_tv=(TextView) findViewById(R.id.sal_3_tv);
		sal_4_tv=(TextView) findViewById(R.id.sal_4_tv);
		netSalv=(TextView) findViewById(R.id.netSal_tv);
		netLoss=(TextView) findViewById(R.id.netLoss_tv);
		 // Created in onCreate, so its messages run on the main thread. Clearing the box by
		 // message defers the setText until the watcher that sent it has returned, and resetting
		 // count allows the next warning.
		 handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				sal_AT.setText("");
				count=0;
			}
		};

		Log.i(TAG, "in oncreate");
		staticDataDBManager = DataBaseManager.getInstance(getApplicationContext());
		// Rows already stored for this complaint number; the one whose id matches currentIdNo is
		// loaded for editing.
		editDetailsList=DataBaseManager.getInstance(this).fetchSheetDetailsList(complaint.getQmnum());
		defectTypelist=staticDataDBManager.fetchDefectsList();
		Log.i(TAG, "defectSize: "+defectTypelist.size());
		// Entries lacking a code or a short text are skipped; each suggestion reads code, a space,
		// then the text.
		for(int i=0;i<defectTypelist.size();i++){
			if(defectTypelist.get(i).getKurztext()!=null&&defectTypelist.get(i).getCode()!=null) {
				defectList.add(defectTypelist.get(i).getCode() + " " + defectTypelist.get(i).getKurztext());
				Log.i(TAG, "item: "+defectList.get(defectList.size()-1));
			}
		}

		ArrayAdapter<String> defectAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, defectList);
		defectType_AT.setAdapter(defectAdapter);

		// Each stored row with the matching id is passed to setEditValue, so the last one wins.
		// For a submitted complaint the form is filled later by getItemSet.
		for(SheetWiseDetails obj:editDetailsList){
			if(String.valueOf(obj.getIdNo()).equals(currentIdNo)) {
				editDetailObj=obj;
				if(!complaint.isSubmitted()){
				setEditValue(obj);}
				isEdit=true;
			}
		}
		
		defectType_AT.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// defectType takes the chosen suggestion's full text; setDetailValues refuses to
				// save while it is null.
				defectType=(String)parent.getItemAtPosition(position);
				Log.i(TAG, "selected: "+defectType);

			}
		});
		add_bt = (RelativeLayout) findViewById(R.id.add_bt);
		add_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addRow();
			}
		});
		submit_bt = (RelativeLayout) findViewById(R.id.submit_bt);
		submit_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// setDetailValues sets isDetailSet only when every check passes; isDataValid then
				// rechecks the copied fields.
				setDetailValues();
				if(isDetailSet&&isDataValid()){
				SheetWiseDetails sd=new SheetWiseDetails(complaint.getQmnum(),notifNo,createdOn,createdBy,mCode,size,quantity,batchNo,ul,vc,dl,description,sal1,sal2,sal3,sal4,netsalvage,netloss,s1,s2,s3,s4,defectType);
				detailsList.add(sd);
					
				boolean st = false;
					staticDataDBManager = DataBaseManager.getInstance(getApplicationContext());
					try {

						st= staticDataDBManager.insertSheetDetailData(detailsList);
						// For a new row the complaint's notification count is raised to the number
						// used in notifNo; an edit keeps its id and leaves the count as it was.
						if(!isEdit) {
							staticDataDBManager.updateComplaintbyNotif(complaint.getQmnum(),notifCount);
						}
						Log.i(TAG, " sheet DB insert status: " + st);

					} catch (SQLException e) {
						e.printStackTrace();
						Log.i(TAG, "error in DB insert error: " + e.getMessage());
						Toast.makeText(SheetWiseDetailActivity.this, "details could not be saved", Toast.LENGTH_SHORT).show();
						// On a database error the activity stays open, so the user can try again.
						return;
					}
				Toast.makeText(SheetWiseDetailActivity.this, "details submitted successfully", Toast.LENGTH_SHORT).show();
				// Control moves to the investigation form with the same complaint, and this
				// activity finishes.
				startActivity(new Intent(SheetWiseDetailActivity.this,InvestigationFormActivity.class).putExtra("Complaint",complaint));
					isEdit=false;

					finish();
				}
				}	
		});
		
		// A submitted complaint is shown from server data, and its submit button is hidden.
		if(complaint.isSubmitted()) {
			getItemSet();
			submit_bt.setVisibility(View.GONE);
		}
	}
    
    
    /**
     * Fills the form from a stored or fetched row. Quantity and size are set before the salvage
     * counts because setting a count fires its watcher, which calls getNetSalvage and needs both.
     * The stored total and loss written at the end then overwrite whatever those recomputations
     * showed.
     */
    private void setEditValue(SheetWiseDetails obj) {
		mcode_et.setText(obj.getMaterialCode());
		quantity_et.setText(String.valueOf(obj.getQuantity()));
		size_et.setText(String.valueOf(obj.getMatSize()));
		batch_et.setText(obj.getBatchNo());
		// Any value other than Y, ignoring case, checks the No button; null or empty leaves the
		// group unchecked.
		if(obj.getUl()!=null&&!obj.getUl().equals("")) {
			if (obj.getUl().equalsIgnoreCase("Y")) {
				rgUl.check(R.id.uly);
			} else {
				rgUl.check(R.id.uln);
			}
		}
		if(obj.getDl()!=null&&!obj.getDl().equals("")) {
			if (obj.getDl().equalsIgnoreCase("Y")) {
				rgDl.check(R.id.dly);
			} else {
				rgDl.check(R.id.dln);
			}
		}
		if(obj.getVc()!=null&&!obj.getVc().equals("")) {
			if (obj.getVc().equalsIgnoreCase("Y")) {
				rgVC.check(R.id.vcy);
			} else {
				rgVC.check(R.id.vcn);
			}
		}
			String defType=null;


		if(obj.getDefectTyp()!=null&&!obj.getDefectTyp().isEmpty())
		{
		// The stored value is matched by substring against the code-and-text entries, and the last
		// entry containing it is shown. With no match the box stays empty, though defectType still
		// takes the stored value.
		for(String def:defectList){
			if(def.contains(obj.getDefectTyp())){
				defType=def;
			}
		}
		}
		defectType_AT.setText(""+nullCheck(defType));

		if(obj.getDefectTyp()!=null&&!obj.getDefectTyp().isEmpty()){
			defectType=obj.getDefectTyp();
		}
		desc_et.setText(obj.getRemarks());
		// For a submitted row the first pair is shown even when its size is zero; for an editable
		// one a zero size leaves the pair empty so it is not counted. Counts are cast to int for
		// display, so 3.0 shows as 3.
		if(complaint.isSubmitted()){
			sal_1.setText(""+obj.getSalvage1());
			sal_1_et.setText(""+(int)obj.getSalvage2());
		if(obj.getSalvage3()!=0) {
			sal_2.setText("" + obj.getSalvage3());
			sal_2_et.setText("" + (int)obj.getSalvage4());
		}
		}else {
			if(obj.getSalvage1()!=0) {
				sal_1.setText("" + obj.getSalvage1());
				sal_1_et.setText("" + (int)obj.getSalvage2());
			}
			if(obj.getSalvage3()!=0){
				sal_2.setText("" + obj.getSalvage3());
				sal_2_et.setText("" + (int)obj.getSalvage4());
			}
		}
			netSalv.setText(""+obj.getTotSalvage());
			netSal=obj.getTotSalvage();
			netLoss.setText(""+obj.getNetloss());

		

	}

	/**
	 * Maps null or empty to an empty string, so the defect box never shows the text null.
	 */
	private String nullCheck(String s){
		return (s==null||s.isEmpty())?"":s;
	}
	/**
	 * Inflates a sheetwise_item row into the form container, with the activity as its click
	 * handler and rowPos as its tag.
	 */
	public void addRow() {
			Log.i(TAG, "in addrow");
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = layoutInflater.inflate(R.layout.sheetwise_item,null);
			v.setBackgroundResource(R.drawable.input_background);
			v.setTag(rowPos);
			v.setOnClickListener(this);
			container.addView(v);
		}

		@Override
		public void onClick(View v) {
			Log.i("TAGG", "onClicked called");
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		/**
		 * Runs for the four size boxes and does nothing while netSal is zero. Without a quantity
		 * it warns once and clears the last touched size box through the handler; with a quantity
		 * it calls refreshViews, which recomputes the total for any emptied size box.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			if(netSal!=0){
				if(quantity_et.getText().toString().isEmpty()||quantity_et.getText().toString().equalsIgnoreCase("")){
					if(count<1) {
						Toast.makeText(this, "please enter quantity", Toast.LENGTH_SHORT).show();
						count++;
						handler.sendEmptyMessage(0);
					}
				}else{
					refreshViews();
				}
				}
		}
		
		/**
		 * Shows a dialog of radio choices. OK writes the chosen label into the last touched count
		 * box and recomputes net salvage, and stays open with a toast when nothing is chosen;
		 * Cancel clears the last touched size box. A touch outside does not dismiss it.
		 */
		public void showSalSelDialog() {
			
			final Dialog dialog = new Dialog(SheetWiseDetailActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.sal_selection_dialog);
			dialog.setTitle("Reassign");
			dialog.setCanceledOnTouchOutside(false);
		
		
			final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radiogrp);
		
			RelativeLayout dialogButton = (RelativeLayout) dialog.findViewById(R.id.salsel_bt);
			dialogButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int selectedId = radioGroup.getCheckedRadioButtonId();
					
					// find the radiobutton by returned id
					RadioButton radioButton = (RadioButton) radioGroup.findViewById(selectedId);
					if(radioGroup.getCheckedRadioButtonId()!=-1){
						salTV.setText((String) radioButton.getText());
						netSalv.setText(""+getNetSalvage());
						
					dialog.dismiss();}
					else { 
						Toast.makeText(SheetWiseDetailActivity.this, "Please select an option", Toast.LENGTH_SHORT) .show(); 
					}
				}
			});
		
			RelativeLayout dialogCancelButton = (RelativeLayout) dialog.findViewById(R.id.salcancel_bt);
			dialogCancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				sal_AT.setText("");
					dialog.dismiss();
					
				}
			});
		
			dialog.show();
		
		
		
		}
		
		/**
		 * Picking a size from the suggestions only warns when quantity is empty; the chosen text
		 * itself is placed in the box by the widget.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String s=parent.getItemAtPosition(position).toString();
			double d=Double.parseDouble(s.toString());
			if(quantity_et.getText().toString().isEmpty()||quantity_et.getText().toString().equalsIgnoreCase("")){
				Toast.makeText(this, "please enter quantity", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Remembers which salvage size box and which count box were touched last, so
			// getNetSalvage and the dialog clear or fill the right pair; before any touch, the first.
			switch (v.getId())
			{
			case R.id.sal_1:
				sal_AT = sal_1;
				break;
			case R.id.sal_1_et:
				salTV = sal_1_et;
				Log.i(TAG, "salTV is sal_1_et");
				break;
			case R.id.sal_2:
				sal_AT = sal_2;
				break;
			case R.id.sal_2_et:
				salTV = sal_2_et;
				Log.i(TAG, "salTV is sal_2_et");
				break;
			case R.id.sal_3:
				sal_AT = sal_3;
				break;
			case R.id.sal_4:
				sal_AT = sal_4;
				break;

			default:
				break;
			}
			// Every touch on a registered view hides the soft keyboard; returning false lets the
			// view handle the touch as usual.
			View view = this.getCurrentFocus();
			if (view != null) {  
			    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			} 
			return false;
		}
		/**
		 * Sums size times count over the four pairs, counting a pair only when both of its boxes
		 * are filled, and checks the sum against quantity times sheet size. Example: size 2.5 and
		 * quantity 4 give a limit of 10; pairs 2.00×3 and 1.50×2 give 9, so the net loss shows 1.0
		 * and 9 is returned.
		 */
		public double getNetSalvage() {
			// value kept when the new salvage total is rejected
			double previousNetSal = netSal;
			  
			// An empty size counts as zero and takes the "size field can not be empty" branch.
			size=size_et.getText().toString().isEmpty()?0:Double.parseDouble(size_et.getText().toString());
			if(size>0) {
				double sheetSize = Double.parseDouble(String.valueOf(size));
				double sal1, sal_1_count, sal2, sal_2_count, sal3, sal_3_count, sal4, sal_4_count;
				sal1 = 0.0;
				sal2 = 0.0;
				sal3 = 0.0;
				sal4 = 0.0;
				sal_1_count = 0.0;
				sal_2_count = 0.0;
				sal_3_count = 0.0;
				sal_4_count = 0.0;

				if (!sal_1.getText().toString().isEmpty() && !sal_1_et.getText().toString().isEmpty()) {
					sal1 = Double.parseDouble(sal_1.getText().toString());
					sal_1_count = Double.parseDouble(sal_1_et.getText().toString());
				}


				if (!sal_2.getText().toString().isEmpty() && !sal_2_et.getText().toString().isEmpty()) {
					sal2 = Double.parseDouble(sal_2.getText().toString());
					sal_2_count = Double.parseDouble(sal_2_et.getText().toString());

				}

				if (!sal_3.getText().toString().isEmpty() && !sal_3_tv.getText().toString().isEmpty()) {
					sal3 = Double.parseDouble(sal_3.getText().toString());
					sal_3_count = Double.parseDouble(sal_3_tv.getText().toString());

				}

				if (!sal_4.getText().toString().isEmpty() && !sal_4_tv.getText().toString().isEmpty()) {
					sal4 = Double.parseDouble(sal_4.getText().toString());
					sal_4_count = Double.parseDouble(sal_4_tv.getText().toString());

				}
				netSal = (sal1 * sal_1_count) + (sal2 * sal_2_count) + (sal3 * sal_3_count) + (sal4 * sal_4_count);
				// quantity_et is parsed without an empty check; the watchers and the submit reach
				// here only when quantity is non-empty.
				double quan=Double.parseDouble(quantity_et.getText().toString());
				if(netSal<=(quan*sheetSize)){
					Log.i("TAGG", "netSal: "+netSal);
					// Rounds the loss to two decimals: a loss of 1.006 becomes
					// Math.round(100.6)/100, which is 1.01.
					double roundOff = (double)Math.round(((quan*sheetSize)-netSal) * 100) / 100;
					netLoss.setText(roundOff+"");
					return netSal;	
					}
				else{
						// Both clears fire watchers that call this method again with the pair now
						// empty, so netSal may be recomputed before this call returns. The
						// assignment below then replaces whatever those nested calls stored.
						// Example: with a limit of 10 and a total of 12, the total is also over a
						// sheet size of 2.5, so the previous total is restored.
						salTV.setText("");
					Toast.makeText(SheetWiseDetailActivity.this, "net salvage should not exceed the limit", Toast.LENGTH_SHORT).show();
						sal_AT.setText("");
						// salvageTotal is the same total that just failed the quantity check, but it
						// is compared against sheetSize alone, so it can still be kept when it fits
						// within one sheet.
						double salvageTotal=(sal1 * sal_1_count) + (sal2 * sal_2_count) + (sal3 * sal_3_count) + (sal4 * sal_4_count);
					if(salvageTotal<=sheetSize){
						netSal=salvageTotal;
						return netSal;}
						// Otherwise the earlier total saved in previousNetSal is restored, so netSal
						// never keeps a rejected value.
						netSal=previousNetSal;
						return netSal;
				}
			}
			else{
					// With no size, the last touched pair is cleared and netSal is returned
					// unchanged; the net loss label is left as it was.
					Toast.makeText(SheetWiseDetailActivity.this, "size field can not be empty", Toast.LENGTH_SHORT).show();
				sal_AT.setText("");
				salTV.setText("");
				return netSal;
			}
		
		}
		  
		
		
		/**
		 * For each size box left empty, clears its count and recomputes the total, so a removed
		 * size never leaves its count in the sum. Each empty box triggers its own recomputation.
		 */
		public void refreshViews(){
			if(sal_1.getText().toString().isEmpty()||sal_1.getText().toString().equalsIgnoreCase("")){
				sal_1_et.setText("");
				netSalv.setText(""+getNetSalvage());
			}
			if(sal_2.getText().toString().isEmpty()||sal_2.getText().toString().equalsIgnoreCase("")){
				sal_2_et.setText("");
				netSalv.setText(""+getNetSalvage());
			}
			if(sal_3.getText().toString().isEmpty()||sal_3.getText().toString().equalsIgnoreCase("")){
				sal_3_tv.setText("");
				netSalv.setText(""+getNetSalvage());
			}
			if(sal_4.getText().toString().isEmpty()||sal_4.getText().toString().equalsIgnoreCase("")){
				sal_4_tv.setText("");
				netSalv.setText(""+getNetSalvage());
			}
		}
			
		/**
		 * Validates the form from top to bottom, stopping with a toast at the first failing check,
		 * and copies each value into the fields used for the row built on submit; isDetailSet
		 * becomes true only at the end. The complaint is reloaded first, so a new row's number
		 * uses the current notification count.
		 */
		public void setDetailValues(){
			isDetailSet=false;
			complaint=staticDataDBManager.fetchComplaintByNo(complaint.getQmnum());
			// The pattern admits letters, digits, '.', '?' and spaces, and an empty code is
			// rejected separately. A new code is appended to the comma-separated preference unless
			// it was among those loaded in onCreate.
			if(mcode_et.getText().toString().isEmpty()||!mcode_et.getText().toString().matches("[a-zA-Z0-9.? ]*")){
				Toast.makeText(this,"plesae fill a valid Material Code input",Toast.LENGTH_SHORT).show();
			}else { mCode=mcode_et.getText().toString();
				if(Helper.getPreferences(this,"mcode")==null){
					Helper.setPreferences(this,"mcode",mCode);
				}else{
					if(!mCodeList.contains(mCode)) {
						String prevMcode = Helper.getPreferences(this, "mcode");
						Helper.setPreferences(this,"mcode",prevMcode+","+mCode);
					}
				}
				if(quantity_et.getText().toString().isEmpty()){
					Toast.makeText(this,"plesae fill a valid quantity input",Toast.LENGTH_SHORT).show();
				}
				else{
					quantity=Double.parseDouble(quantity_et.getText().toString()); 
					if(size_et.getText().toString().isEmpty()){
						Toast.makeText(this,"plesae fill a valid size input",Toast.LENGTH_SHORT).show();
					}
					else {
						size = Double.parseDouble(size_et.getText().toString());
				// Refreshes netSal and writes the net loss label read on the next line; if the
				// total is over the limit it also clears salvage boxes and shows a toast.
				netsalvage=getNetSalvage();
				// netLoss holds a value from getNetSalvage or setEditValue, or is empty after a zero size.
				netloss=netLoss.getText().toString().isEmpty()?0:Double.parseDouble(netLoss.getText().toString());
					// Same pattern as the material code, but the empty string matches it, so the
					// batch may be left blank.
					if(!batch_et.getText().toString().matches("[a-zA-Z0-9.? ]*")){
						Toast.makeText(this,"plesae fill a valid BatchNo",Toast.LENGTH_SHORT).show();
					}else { batchNo=batch_et.getText().toString();
						if(Helper.getPreferences(this,"batchNo")==null){
							Helper.setPreferences(this,"batchNo",batchNo);
						}else{
							if(!batchList.contains(batchNo)) {
								String prevBatchNo = Helper.getPreferences(this, "batchNo");
								Helper.setPreferences(this, "batchNo",prevBatchNo + "," + batchNo);
							}
						}
			if(defectType==null){
				Toast.makeText(this, "plesae select defect type", Toast.LENGTH_SHORT).show();
			}else {
				// ul, dl and vc become Y when the checked button reads yes, ignoring case, and N
				// otherwise; with nothing checked each keeps its earlier value, which starts as
				// null.
				if (rgUl.getCheckedRadioButtonId() != -1) {
					int id = rgUl.getCheckedRadioButtonId();
					View radioButton = rgUl.findViewById(id);
					int radioId = rgUl.indexOfChild(radioButton);
					RadioButton btn = (RadioButton) rgUl.getChildAt(radioId);
					if (((String) btn.getText()).equalsIgnoreCase("yes")) {
						ul = "Y";
					} else {
						ul = "N";
					}
				}
				if (rgDl.getCheckedRadioButtonId() != -1) {
					int id = rgDl.getCheckedRadioButtonId();
					View radioButton = rgDl.findViewById(id);
					int radioId = rgDl.indexOfChild(radioButton);
					RadioButton btn = (RadioButton) rgDl.getChildAt(radioId);
					if (((String) btn.getText()).equalsIgnoreCase("yes")) {
						dl = "Y";
					} else {
						dl = "N";
					}
				}
				if (rgVC.getCheckedRadioButtonId() != -1) {
					int id = rgVC.getCheckedRadioButtonId();
					View radioButton = rgVC.findViewById(id);
					int radioId = rgVC.indexOfChild(radioButton);
					RadioButton btn = (RadioButton) rgVC.getChildAt(radioId);
					if (((String) btn.getText()).equalsIgnoreCase("Yes")) {
						vc = "Y";
					} else {
						vc = "N";
					}
				}
				description = desc_et.getText().toString();


				// The first salvage pair is mandatory; the second must be either complete or
				// wholly empty.
				if ((!sal_1.getText().toString().isEmpty() && !sal_1_et.getText().toString().equalsIgnoreCase(""))) {
					sal1 = Double.parseDouble(sal_1.getText().toString());
					if (!sal_1_et.getText().toString().equalsIgnoreCase("")) {
						sal2 = Double.parseDouble(sal_1_et.getText().toString());
					if (((!sal_2.getText().toString().isEmpty() && sal_2_et.getText().toString().equalsIgnoreCase(""))) || (sal_2.getText().toString().isEmpty() && !sal_2_et.getText().toString().isEmpty())) {
						Toast.makeText(this, "please select the second salvage field or leave it empty", Toast.LENGTH_SHORT).show();
					} else {

						if (!sal_2.getText().toString().isEmpty() && !sal_2_et.getText().toString().equalsIgnoreCase("")) {
							sal3 = Double.parseDouble(sal_2.getText().toString());
							if (!sal_2_et.getText().toString().equalsIgnoreCase("")) {
								sal4 = Double.parseDouble(sal_2_et.getText().toString());
							}
						}

					// Counts are parsed as integers, so each count box must hold whole-number
					// text; sal_3_tv and sal_4_tv are read the same way when they are not empty.
					if(!sal_1_et.getText().toString().isEmpty()){
					s1= Integer.parseInt(sal_1_et.getText().toString());
					}
                   if(!sal_2_et.getText().toString().isEmpty()){
					s2= Integer.parseInt(sal_2_et.getText().toString());
				   }

					if(!sal_3_tv.getText().toString().isEmpty()){
					s3= Integer.parseInt(sal_3_tv.getText().toString());
				   }
					if(!sal_4_tv.getText().toString().isEmpty()){
					s4= Integer.parseInt(sal_4_tv.getText().toString());
					}

						netsalvage = netSal;
						if (isEdit) {
							// An edit keeps its row number by parsing currentIdNo.
							notifNo = Long.parseLong(currentIdNo);
						} else {
							notifCount = complaint.getNotifCount();
							notifCount++;


							// A new row's number is the complaint number followed by the raised
							// count: complaint 4005 with a count of 9 raised to 10 gives 400510.
							String tempNotif = String.valueOf(complaint.getQmnum()) + String.valueOf(notifCount);

							notifNo = Long.parseLong(tempNotif);
						}
						createdOn = getCurrentDate();
						createdBy = Helper.getPreferences(this, "userId");
						Log.i(TAG, "mCode: " + mCode + " quantity: " + quantity + " size: "+ size+ " batchNo: " + batchNo + " vc: " + vc + " dl: " + dl + " ul: " + ul + " desc" + description + " sal1:" + sal1 + " netloss: " + netloss + " netsalvage: " + netsalvage + " notifNo: " + notifNo + " createdBy: " + createdBy + " createdOn: " + createdOn);
						isDetailSet = true;
					}
					} else {
						Toast.makeText(this, "please fill the mandatory salvage field", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "please fill the mandatory salvage field", Toast.LENGTH_SHORT).show();

				}}}}}}
			}
		
		
		/**
		 * Builds a year-month-day string by hand, zero-padding a month or day below 10; Calendar
		 * months start at 0, hence the +1. Month 3, day 7 gives the year followed by 0307; month
		 * 11, day 5 gives the year followed by 1105.
		 */
		public String getCurrentDate(){
            String date = null;


			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH)+1;
			int day = c.get(Calendar.DAY_OF_MONTH);
			if(month<10) {

				if(day<10){
				date=year+"0"+month+"0"+day;}
				else{
					date=year+"0"+month+day;
				}
			}
			else{ 
				if(day<10){
					date=""+year+month+"0"+day;}
					else{
						date=""+year+month+day;
					}	
			}
		return date;
		}
		
		/**
		 * Makes every input, both result labels and each radio button unusable, and removes the
		 * submit handler, so a submitted row can only be viewed.
		 */
		public void disableViews(){
			mcode_et.setEnabled(false);
			mcode_et.setFocusable(false);
			batch_et.setEnabled(false);
			batch_et.setFocusable(false);
			size_et.setEnabled(false);
			size_et.setFocusable(false);
			quantity_et.setEnabled(false);
			quantity_et.setFocusable(false);
			desc_et.setEnabled(false);
			desc_et.setFocusable(false);
			sal_1.setEnabled(false);
			sal_1.setFocusable(false);
			sal_2.setEnabled(false);
			sal_2.setFocusable(false);
			sal_3.setEnabled(false);
			sal_3.setFocusable(false);
			sal_4.setEnabled(false);
			sal_4.setFocusable(false);
			netLoss.setEnabled(false);
			netLoss.setFocusable(false);
			netSalv.setEnabled(false);
			netSalv.setFocusable(false);
			defectType_AT.setEnabled(false);
			defectType_AT.setFocusable(false);
			sal_1_et.setEnabled(false);
			sal_1_et.setFocusable(false);
			sal_2_et.setEnabled(false);
			sal_2_et.setFocusable(false);
			sal_3_tv.setEnabled(false);
			sal_3_tv.setFocusable(false);
			sal_4_tv.setEnabled(false);
			sal_4_tv.setFocusable(false);
			
			
			 for (int i = 0; i < rgUl.getChildCount(); i++) {
			      rgUl.getChildAt(i).setEnabled(false);
			    }
			 for (int i = 0; i < rgDl.getChildCount(); i++) {
			      rgDl.getChildAt(i).setEnabled(false);
			    }
			 for (int i = 0; i < rgVC.getChildCount(); i++) {
			      rgVC.getChildAt(i).setEnabled(false);
			    }
			 
			 
			submit_bt.setOnClickListener(null);
		}
    /**
     * Fetches the complaint's rows from the server with a Basic Authorization header, built from
     * the stored user name and password joined by a colon and Base64-encoded without line breaks.
     * The stored appcid goes in the X-SMP-APPCID header. On success the row whose id matches
     * currentIdNo fills the form and the form is locked; on error only the progress dialog closes.
     */
    public void getItemSet() {
        progressDialog = ProgressDialog.show(this, "", "Fetching Details..", true);
        String userName = Helper.getPreferences(this, "userauthname");
        String password = Helper.getPreferences(this, "password");
        String url = Helper.getItemsetURL(String.valueOf(complaint.getQmnum()));

        String userpass = userName + ":" + password;
        String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
        Map<String, String> headers = new HashMap<String, String>();

        headers.put("Authorization", basicAuth);
        headers.put("X-SMP-APPCID", Helper.getPreferences(this, "appcid"));
        headers.put("Accept", "application/json");

        GsonRequest gsonRequest = new GsonRequest<ItemResponse>(
                url,
                ItemResponse.class,
                headers,
                new Response.Listener<ItemResponse>() {
                    @Override
                    public void onResponse(ItemResponse res) {
                        Log.i(TAG, "in response success list size: " + res.getD().getResults().size());
                        // An empty result list leaves the form blank, but it is still locked
                        // below.
                        if (res.getD().getResults().size() > 0) {
                            Log.i(TAG, "in response success list item: " + res.getD().getResults().get(0).getIdNo());
                                responseList = res.getD().getResults();
                                for (SheetWiseDetails d : responseList) {
                                   if(String.valueOf(d.getIdNo()).equals(currentIdNo)) {
                                       setEditValue(d);
                                   }
                                }

                        }
                        progressDialog.dismiss();
                        disableViews();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "in response error : " + error.getMessage());
                        progressDialog.dismiss();
                    }
                });

        RequestManager.addRequest(gsonRequest);
    }

    /**
     * Rechecks the copied fields: each must be non-null, non-empty and not "0.0", so a zero size
     * or quantity fails. Then at least one salvage pair must be filled on screen.
     */
    public boolean isDataValid(){
				if(isValid(createdBy)&& isValid(createdOn)&& isValid(String.valueOf(notifNo))&& isValid(String.valueOf(mCode))&& isValid(String.valueOf(size))&& isValid(String.valueOf(quantity)))
				{
					if((!sal_1.getText().toString().isEmpty() && !sal_1_et.getText().toString().isEmpty())||(!sal_2.getText().toString().isEmpty() && !sal_2_et.getText().toString().isEmpty()))
					{
						return true;
					}
					else {
						Toast.makeText(this,"plesae fill at least one salvage",Toast.LENGTH_SHORT).show();
						return false;
					}
				}
				else {
					Toast.makeText(this,"plesae fill all the details",Toast.LENGTH_SHORT).show();
					return false;
				}
    }

   /**
    * "0.0" is what String.valueOf gives for a double zero, so it counts as missing; other zero
    * forms such as "0" pass.
    */
   public boolean isValid(String s){
	   if(s!=null&&!s.equals("")&&!s.isEmpty()&&!s.equals("0.0")){
		   return true;
	   }
	   else
		   return false;
   }
}
