// Stand-in for the unavailable calendar library's DayView: a small replacement.
package com.stacktips.view;

import android.content.Context;
import android.widget.TextView;

import java.util.Date;

/**
 * One day cell of CustomCalendarView, showing its day number. getDate() is the view's own Date,
 * free for decorators to change; a tap reports the day itself to the calendar.
 */
public class DayView extends TextView {

    private final CustomCalendarView calendarView;
    private final Date day;
    private final Date date;

    DayView(Context context, CustomCalendarView calendarView, Date day, int dayOfMonth) {
        super(context);
        this.calendarView = calendarView;
        this.day = day;
        this.date = new Date(day.getTime());
        setText(String.valueOf(dayOfMonth));
        setClickable(true);
    }

    public Date getDate() {
        return date;
    }

    @Override
    public boolean performClick() {
        // a decorator's own click listener runs first, then the calendar's listener is told
        boolean handled = super.performClick();
        calendarView.onDayTapped(new Date(day.getTime()));
        return handled;
    }
}
