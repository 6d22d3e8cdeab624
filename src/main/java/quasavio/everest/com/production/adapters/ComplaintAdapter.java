/*
 * Binds a list of complaints to RecyclerView rows, each showing the complaint and portal ids,
 * sales and billing details, a reformatted visit date, a status badge and a background colour. The
 * constructor runs setColor, which writes alternating grey and white colour strings into the
 * complaint objects themselves; onBindViewHolder later parses those strings, so colouring follows
 * list position at the time setColor ran. A row tap goes from the holder to the optional
 * ClickListener with the adapter position. When the stored user_type preference is "qi", the
 * inspector heading and name are hidden.
 */
package quasavio.everest.com.production.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import quasavio.everest.com.production.R;
import quasavio.everest.com.production.listeners.ClickListener;
import quasavio.everest.com.production.models.Complaint;
import quasavio.everest.com.production.utils.Helper;

public class ComplaintAdapter extends RecyclerView.Adapter<ComplaintAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied; setColor mutates these same complaint objects.
     */
    private List<Complaint> complaintList;
    private ClickListener clickListener;
    /**
     * Used on every bind to read the user_type preference.
     */
    Context con;
    int count=0;


    /**
     * Caches the row's views once per inflated row, so binding does no view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView complaintId,qiName;

        public TextView salesOffice,qiheader;
        public TextView salesOfficerName;
        public TextView customerName;
        public TextView address1;
        public TextView address2;
        public TextView city;
        public TextView schedule_tv;
        RelativeLayout container;
        ImageView status_iv;
        public TextView status_tv;


        public MyViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            complaintId = (TextView) view.findViewById(R.id.complaintid);
            qiheader=(TextView)view.findViewById(R.id.qi_heading_tv);
            qiName = (TextView) view.findViewById(R.id.qi);
            salesOffice=(TextView)view.findViewById(R.id.salesoffice);
            salesOfficerName=(TextView)view.findViewById(R.id.salesofficer);
            customerName=(TextView)view.findViewById(R.id.customername);
            address1=(TextView)view.findViewById(R.id.address1);
            address2=(TextView)view.findViewById(R.id.address2);
            city=(TextView)view.findViewById(R.id.city);
            schedule_tv=(TextView)view.findViewById(R.id.schedule_tv);
            container=(RelativeLayout)view.findViewById(R.id.complistcon);
            status_iv=(ImageView)view.findViewById(R.id.status_iv);
            status_tv=(TextView)view.findViewById(R.id.status_tv);
        }

        @Override
        public void onClick(View v) {
            // Taps before setClickListener is called are ignored instead of failing.
            if (clickListener != null)
                clickListener.onClick(v, getAdapterPosition());
        }


    }


    public ComplaintAdapter(Context c,List<Complaint> list) {
        this.complaintList = list;
        this.con=c;
        // Must run before any bind, because onBindViewHolder passes each complaint's colour to
        // Color.parseColor.
        setColor();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.complaint_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Complaint complaint = complaintList.get(position);
        // Shows the two ids joined by a hyphen, for example "A" and "B" become "A-B".
        holder.complaintId.setText(complaint.getQmnum()+"-"+complaint.getPortalId());
        // Read from preferences on every bind, and equals is called on the returned value, so that
        // value must not be null.
        if(Helper.getPreferences(con,"user_type").equals("qi"))
        {
            holder.qiheader.setVisibility(View.GONE);
            holder.qiName.setVisibility(View.GONE);
        }
        else {
            holder.qiName.setText(complaint.getQualInsp());
            }
        holder.salesOffice.setText(complaint.getVkbur());
        holder.salesOfficerName.setText(complaint.getSalesrep());
        holder.customerName.setText(complaint.getBillName());
        holder.address1.setText(complaint.getBillStreet());
        // The second address line is always blanked; no complaint field is shown there.
        holder.address2.setText("");
        holder.city.setText(complaint.getBillCity());
        holder.schedule_tv.setText(getDate(complaint.getVisitDate()));
        // The colour string comes from setColor, grey for even positions and white for odd ones.
        holder.container.setBackgroundColor(Color.parseColor(complaint.getColor()));

        // Helper picks the icon and text for the status code and applies them to both views.
        Helper.setStatusBG(complaint.getStatus(), holder.status_iv, holder.status_tv);


    }




    public void setClickListener(ClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return complaintList.size();
    }
    /**
     * Stripes by index: j = 0 gets "#e8e8e8", j = 1 gets "#ffffff", j = 2 grey again, and so on.
     */
    public void setColor(){
        for (int j=0;j<complaintList.size();j++){
            if(j%2==0){
                complaintList.get(j).setColor("#e8e8e8");
            }
            else {
                complaintList.get(j).setColor("#ffffff");
            }
        }


    }



    /**
     * Treats the first four characters, the next two and the rest as three parts and reverses
     * their order, for example "12345678" becomes "78-56-1234". Null or empty input returns "",
     * and a string shorter than six characters makes substring throw.
     */
    public String getDate(String mdate) {
        String d = "";
        if (null != mdate && !mdate.isEmpty()) {
            String day = mdate.substring(6);
            String month = mdate.substring(4, 6);
            String year = mdate.substring(0, 4);
            return day + "-" + month + "-" + year;
        } else {
            return d;
        }
    }





}
