/*
 * Fills one summary row per SheetWiseDetails record with its size and batch number, reusing a
 * recycled row when one is passed in. Only these two views are set.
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
import quasavio.everest.com.production.models.SheetWiseDetails;

public class SummaryAdapter extends ArrayAdapter<SheetWiseDetails> {

    public SummaryAdapter(Context context, int resource, List<SheetWiseDetails> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // Inflates only when no row can be recycled; otherwise the old row's text is overwritten
        // below.
        if (v == null) {

            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.summary_item, null);
        }

        SheetWiseDetails p = getItem(position);

        if (p != null) {
            TextView size_tv =(TextView) v.findViewById(R.id.size_tv);
            TextView prodcode_tv =(TextView) v.findViewById(R.id.prodcode_tv);
            TextView qi_no_tv = (TextView) v.findViewById(R.id.qi_no_tv);

            // Each view is checked for null, so a layout lacking one of them is skipped instead of
            // crashing.
            if (size_tv != null) {
                size_tv.setText("" + p.getMatSize());
            }

            if (prodcode_tv != null) {
                // The batch number is what fills the product-code view.
                prodcode_tv.setText(p.getBatchNo());
            }


        }

        return v;
    }

}
