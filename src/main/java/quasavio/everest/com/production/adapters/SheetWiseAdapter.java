/*
 * Fills one list row per SheetWiseDetails record with its size, batch, ul, dl and vc values, two
 * salvage pairs, net salvage, net loss and material code. Recycled rows are reused when given. The
 * complaint passed in is checked with isSubmitted, and both branches fill the salvage views the
 * same way.
 */
package quasavio.everest.com.production.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import quasavio.everest.com.production.R;
import quasavio.everest.com.production.models.Complaint;
import quasavio.everest.com.production.models.SheetWiseDetails;

public class SheetWiseAdapter extends ArrayAdapter<SheetWiseDetails>{

    /**
     * Its isSubmitted flag chooses the branch used for the salvage text.
     */
    Complaint com;

    public SheetWiseAdapter(Context context, int resource, List<SheetWiseDetails> items, Complaint c) {
        super(context, resource, items);
        this.com = c;
    }

    @Override
    public SheetWiseDetails getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        // A row is inflated only when there is none to recycle; a recycled row keeps its old text
        // until the setText calls below overwrite it.
        if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.sheetwise_item, null);
        }

        SheetWiseDetails p = getItem(position);

        // A null item leaves the row showing whatever it held before.
        if (p != null) {
            TextView size =(TextView) v.findViewById(R.id.size_tv);
            TextView batch =(TextView) v.findViewById(R.id.batchno_tv);
            TextView ul =(TextView) v.findViewById(R.id.ul_tv);
            TextView dl =(TextView) v.findViewById(R.id.dl_tv);
            TextView vc =(TextView) v.findViewById(R.id.vc_tv);
            TextView s1 =(TextView) v.findViewById(R.id.s1_tv);
            TextView s2 =(TextView) v.findViewById(R.id.s2_tv);
            TextView s3 = (TextView) v.findViewById(R.id.s3_tv);
            TextView s4 = (TextView) v.findViewById(R.id.s4_tv);
            TextView netSal=(TextView) v.findViewById(R.id.net_sal_tv);
            TextView netLoss=(TextView) v.findViewById(R.id.net_loss_tv);
            TextView mCode = (TextView) v.findViewById(R.id.mcode_tv);

            // Concatenating with "" turns a numeric value into text, so the CharSequence overload
            // of setText is used rather than the one that takes an int resource id.
            size.setText(""+p.getMatSize());
            batch.setText(p.getBatchNo());
            ul.setText(p.getUl());
            dl.setText(p.getDl());
            vc.setText(p.getVc());
            if(com.isSubmitted()){
                // The second number of each pair is cast to int and so truncated, for example a
                // second value of 3.9 is shown as 3.
                s1 .setText(p.getSalvage1()+"-"+(int)p.getSalvage2());
                // A third salvage of exactly zero leaves s2 empty. s3 and s4 are never filled.
                if(p.getSalvage3()!=0.00)
                s2 .setText(p.getSalvage3()+"-"+(int)p.getSalvage4());
                else s2 .setText("");
                }
            else {
                s1 .setText(p.getSalvage1()+"-"+(int)p.getSalvage2());
                if(p.getSalvage3()!=0.00)
                    s2 .setText(p.getSalvage3()+"-"+(int)p.getSalvage4());
                else s2 .setText("");
            }


            // Net salvage, net loss and material code are shown as their string forms.
            netSal.setText(""+p.getTotSalvage());
            netLoss.setText(""+p.getNetloss());
            mCode.setText(""+p.getMaterialCode());
        }

        return v;
    }



}
