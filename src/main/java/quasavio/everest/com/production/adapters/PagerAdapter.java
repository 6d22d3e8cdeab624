/*
 * Supplies a new fragment for each ViewPager tab: position 0 is the sheet-wise list, 1 the
 * observation form, 2 the summary and 3 the complaint images. The tab count is passed in
 * separately, and FragmentStatePagerAdapter saves and restores the fragments' state as pages are
 * removed and re-added.
 */
package quasavio.everest.com.production.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import quasavio.everest.com.production.fragments.ComplaintImageFragment;
import quasavio.everest.com.production.fragments.ObservationFormFragment;
import quasavio.everest.com.production.fragments.SheetWiseListFragment;
import quasavio.everest.com.production.fragments.SummaryFragment;

public class PagerAdapter  extends FragmentStatePagerAdapter {
    /**
     * Returned by getCount; any position from 4 up to this count gets null from getItem.
     */
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        switch (position) {
            case 0:
                 fragment = new SheetWiseListFragment();
                return fragment;
            case 1:
                ObservationFormFragment tab2 = new ObservationFormFragment();
                return tab2;
            case 2:
                SummaryFragment tab3 = new SummaryFragment();
                return tab3;
            case 3:
                ComplaintImageFragment tab4 = new ComplaintImageFragment();
                return tab4;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }


}
