/*
 * Shows a month calendar that paints grey any day cell whose day of month is 10, and checks taps
 * against one fixed date, myDate. onCreateView inflates the layout and hides two icons on the host
 * activity's toolbar. It then builds myDate, attaches DaysDecorator and a CalendarListener, and
 * refreshes the calendar to the current month. The listener and the decorator's click handler both
 * call isDateEqual, so they share myDate and the same day, month and year test.
 */
package quasavio.everest.com.production.fragments;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.stacktips.view.CalendarListener;
import com.stacktips.view.CustomCalendarView;
import com.stacktips.view.DayDecorator;
import com.stacktips.view.DayView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import quasavio.everest.com.production.R;
import quasavio.everest.com.production.activities.ParentActivity;

public class VisitPlanFragment extends Fragment {
    View myView;
    private Toolbar toolbar;

    ImageView iv_filter_btn, iv_action_btn;

    private CustomCalendarView calendarView;
    Date myDate;
    /**
     * Day of month that DaysDecorator paints grey in every month shown.
     */
    int day=10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView=inflater.inflate(R.layout.visit_plan_fragment,container,false);
        // Sets the static ParentActivity.frag marker to "visitplan" each time this view is
        // created.
        ParentActivity.frag="visitplan";

        // The toolbar belongs to the activity rather than to myView, so the lookup goes through
        // getActivity().
        toolbar=(Toolbar) getActivity().findViewById(R.id.toolbar);
        iv_filter_btn=(ImageView) toolbar.findViewById(R.id.iv_filter);
        iv_action_btn=(ImageView) toolbar.findViewById(R.id.iv_actionmenu);

        if(iv_filter_btn.getVisibility()==View.VISIBLE || iv_action_btn.getVisibility()==View.VISIBLE){
            iv_filter_btn.setVisibility(View.GONE);
            iv_action_btn.setVisibility(View.GONE);
        }
        // Month 9 is October, since Date months count from zero. setYear(2016) makes getYear()
        // return 2016, and the year checks below compare against that figure.
        myDate=new Date();
        myDate.setDate(10);
        myDate.setMonth(9);
        myDate.setYear(2016);

        calendarView=(CustomCalendarView) myView.findViewById(R.id.calendar_view);
        //Initialize calendar with date
        Calendar currentCalendar = Calendar.getInstance(Locale.getDefault());

        // The decorator list is handed to the view before the refresh call below.
        List<DayDecorator> decorators = new ArrayList<>();
        decorators.add(new DaysDecorator());
        calendarView.setDecorators(decorators);

        //call refreshCalendar to update calendar the view
        calendarView.refreshCalendar(currentCalendar);

        //Handling custom calendar events
        calendarView.setCalendarListener(new CalendarListener() {
            @Override
            public void onDateSelected(Date date) {
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                // Example: a day in 2016 reports getYear() as 116. Calling setYear(116+1900) makes
                // it report 2016, the same figure myDate reports, so isDateEqual can match.
                date.setYear(date.getYear()+1900);
                Log.i("CustomCalendar","is date equal: "+isDateEqual(myDate,date));

            }

            @Override
            public void onMonthChanged(Date date) {
                SimpleDateFormat df = new SimpleDateFormat("MM-yyyy");
                // Shows the new month as MM-yyyy, for example 10-2016.
                Toast.makeText(getActivity(), df.format(date), Toast.LENGTH_SHORT).show();

            }
        });

        return myView;
    }

    /**
     * Compares only day of month, month and the getYear() value, so the time of day is ignored,
     * and both arguments must be non-null. Example: 10 October at 09:00 and 10 October at 18:00
     * compare equal.
     */
    public boolean isDateEqual(Date myDate,Date date){
        Log.i("CustomCalendar","myDate: "+myDate.getDate()+" date: "+date.getDate()+" myMonth: "+myDate.getMonth()+" month: "+date.getMonth()+" myYear: "+myDate.getYear()+" year: "+date.getYear());
        if(myDate.getDate()==date.getDate() && myDate.getMonth()==date.getMonth() && myDate.getYear()==date.getYear()){
            return true;
        }
        else
            return false;
    }



    /**
     * Called for each DayView being drawn. It shifts the cell's date year the same way
     * onDateSelected does, so isDateEqual compares like with like, then attaches a click handler
     * and the day-10 fill.
     */
    private class DaysDecorator implements DayDecorator {
        Date currentDate=new Date();

        @Override
        public void decorate(final DayView dayView) {
            dayView.getDate().setYear(dayView.getDate().getYear()+1900);

            dayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing first means a tap on any day other than myDate leaves the cell
                    // transparent, even if it had been painted grey for day 10.
                    dayView.setBackgroundColor(Color.TRANSPARENT);

                    if(isDateEqual(myDate,dayView.getDate())) {
                        dayView.setBackgroundColor(Color.parseColor("#dbdbdb"));

                        Toast.makeText(getActivity(),
                                "my date selected",
                                Toast.LENGTH_SHORT).show();
                    }

                }
            });

            if (dayView.getDate().getDate() == day) {
                dayView.setBackgroundColor(Color.parseColor("#dbdbdb"));
                if(dayView.getDate().before(new Date())){

                }
            }
        }
    }

}
