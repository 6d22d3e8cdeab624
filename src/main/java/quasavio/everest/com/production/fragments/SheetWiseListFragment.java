/*
 * Lists the saved sheet-wise records for the complaint held by the hosting
 * InvestigationFormActivity, read from the local database by its getQmnum. Tapping a row opens
 * SheetWiseDetailActivity for that record's idNo, the add button opens it with no id, and a long
 * press offers deletion; each of these finishes the host activity. The dialogShown flag makes
 * onItemClick ignore taps while the delete dialog is open. The host must be
 * InvestigationFormActivity, as onCreateView casts to it.
 */
package quasavio.everest.com.production.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import quasavio.everest.com.production.R;
import quasavio.everest.com.production.activities.InvestigationFormActivity;
import quasavio.everest.com.production.activities.SheetWiseDetailActivity;
import quasavio.everest.com.production.adapters.SheetWiseAdapter;
import quasavio.everest.com.production.db.DataBaseManager;
import quasavio.everest.com.production.models.Complaint;
import quasavio.everest.com.production.models.SheetWiseDetails;

public class SheetWiseListFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    View myView;
    ListView lv;
    List<SheetWiseDetails> list = new ArrayList<>();
    private Complaint complaint;
    ImageView add_bt;
    RelativeLayout help_bt;
    /**
     * Copied from the host; when true the list area is hidden and the automatic jump to the entry
     * screen is skipped.
     */
    boolean detailsNotFound = false;

    RelativeLayout sheetlist_Container;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        myView = inflater.inflate(R.layout.sheetwise_list_fragment, container, false);

        // Throws ClassCastException if the fragment is placed in any other activity.
        complaint = ((InvestigationFormActivity) getActivity()).getComplaint();

        detailsNotFound = ((InvestigationFormActivity) getActivity()).isDetailsNotFound();

        staticDataDBManager = DataBaseManager.getInstance(getActivity().getApplicationContext());
        list = staticDataDBManager.fetchSheetDetailsList(complaint.getQmnum());

        sheetlist_Container = (RelativeLayout)myView.findViewById(R.id.sheetlist_container);

        if(detailsNotFound){

            sheetlist_Container.setVisibility(View.GONE);

        }

        // Without any saved sheet details, go straight to the entry screen
        if (list.size() == 0 && !detailsNotFound) {

            // The rest of onCreateView still runs and returns a view after finish() is requested.
            startActivity(new Intent(getActivity(), SheetWiseDetailActivity.class).putExtra("Complaint", complaint));
            getActivity().finish();


        }


        lv = (ListView) myView.findViewById(R.id.sheetwiselistview);
        lv.setOnItemClickListener(this);
        lv.setOnItemLongClickListener(this);
        lv.setAdapter(new SheetWiseAdapter(getActivity(), R.layout.sheetwise_item, list, complaint));

        help_bt = (RelativeLayout) myView.findViewById(R.id.help_bt);
        help_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Helpfragment is a platform Fragment, so it goes through the activity's platform
                // fragment manager over android.R.id.content; addToBackStack lets Back remove it.
                getActivity().getFragmentManager().beginTransaction().add(android.R.id.content, new Helpfragment()).addToBackStack(null).commit();
            }
        });


        add_bt = (ImageView) myView.findViewById(R.id.addmore_bt);
        add_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), SheetWiseDetailActivity.class).putExtra("Complaint", complaint));

                getActivity().finish();
            }
        });

        // A submitted complaint gets no add button, so no new sheet can be started from this list.
        if(complaint.isSubmitted()){

            add_bt.setVisibility(View.GONE);
        }

        return myView;
    }


    private DataBaseManager staticDataDBManager;
    private boolean dialogShown;


    /**
     * Taps are ignored while the delete dialog is open; otherwise the record's idNo goes as a
     * String in the "idno" extra.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        final SheetWiseDetails obj;

        if (!dialogShown) {

            obj = (SheetWiseDetails) parent.getItemAtPosition(position);
            String IdNo = String.valueOf(obj.getIdNo());

            startActivity(new Intent(getActivity(), SheetWiseDetailActivity.class).putExtra("Complaint", complaint).putExtra("idno", IdNo));

            getActivity().finish();

        }
    }


    /**
     * Sets dialogShown before showing; OK deletes the record by idno, then restarts
     * InvestigationFormActivity with the same complaint and finishes this one so the list is read
     * again. Cancel and dismissal clear the flag without deleting.
     */
    public void showDeleteDialog(final long idno) {

        dialogShown = true;

        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        View v = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.deleteitem_dialog, null);
        adb.setView(v);
        adb.setTitle("Delete");

        adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialogShown = false;

                staticDataDBManager.deleteSheetItem(idno);

                startActivity(new Intent(getActivity(), InvestigationFormActivity.class).putExtra("Complaint", complaint));

                getActivity().finish();

            }
        });

        adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialogShown = false;
                dialog.dismiss();
            }
        });

        // Back key or a tap outside cancels the dialog; item taps work again.
        adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogShown = false;
            }
        });

        adb.show();
    }


    /**
     * Returning false leaves the long press unconsumed, so the list may still deliver a tap on
     * release; showDeleteDialog has already set dialogShown, so onItemClick ignores it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        final SheetWiseDetails obj = (SheetWiseDetails) parent.getItemAtPosition(position);

        showDeleteDialog(obj.getIdNo());

        return false;
    }

}
