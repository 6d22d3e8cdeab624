/*
 * Help screen: inflates the help layout, sets the shared ParentActivity.frag marker and hides the
 * filter icon on the activity's toolbar.
 */
package quasavio.everest.com.production.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import quasavio.everest.com.production.R;
import quasavio.everest.com.production.activities.ParentActivity;

public class Helpfragment extends Fragment {

    private View myView;
    private Toolbar toolbar;
    private ImageView iv_filter_btn;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        myView = inflater.inflate(R.layout.help_activity, container, false);

        ParentActivity.frag = "complaintdetails";
        toolbar = (Toolbar)getActivity().findViewById(R.id.toolbar);

        iv_filter_btn = (ImageView) toolbar.findViewById(R.id.iv_filter);
        // The toolbar is shared, so the icon stays hidden until a screen such as
        // ComplaintListFragment shows it again.
        iv_filter_btn.setVisibility(View.GONE);

        return myView;

    }
}
