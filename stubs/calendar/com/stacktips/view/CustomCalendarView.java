// Stand-in for the unavailable calendar library's CustomCalendarView: a small replacement month view.
package com.stacktips.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A month grid: a title between previous and next arrows, the weekday names, then one DayView per
 * day of the month, each run through every decorator.
 */
public class CustomCalendarView extends LinearLayout {

    private List<DayDecorator> decorators = new ArrayList<>();
    private CalendarListener calendarListener;
    private Calendar month;

    public CustomCalendarView(Context context, AttributeSet attrs) {
        // Only LinearLayout receives the attribute set here, so the library's own calendar
        // attributes set in XML (colours, typeface and the like) are not read in this stub.
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshCalendar(Calendar.getInstance(Locale.getDefault()));
    }

    public void setDecorators(List<DayDecorator> decorators) {
        this.decorators = decorators;
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    public void refreshCalendar(Calendar calendar) {
        month = (Calendar) calendar.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        removeAllViews();

        LinearLayout header = row();
        header.addView(arrow("<", -1), weight());
        TextView title = cell(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(arrow(">", 1), weight());

        LinearLayout names = row();
        SimpleDateFormat weekday = new SimpleDateFormat("EEE", Locale.getDefault());
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_WEEK, month.getFirstDayOfWeek());
        for (int i = 0; i < 7; i++) {
            names.addView(cell(weekday.format(day.getTime())), weight());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }

        int blanks = (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout week = row();
        for (int i = 0; i < blanks; i++) {
            week.addView(new View(getContext()), weight());
        }
        day = (Calendar) month.clone();
        for (int d = 1; d <= days; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            DayView dayView = new DayView(getContext(), this, day.getTime(), d);
            style(dayView);
            week.addView(dayView, weight());
            for (DayDecorator decorator : decorators) {
                decorator.decorate(dayView);
            }
            if ((blanks + d) % 7 == 0 && d < days) {
                week = row();
            }
        }
        while (week.getChildCount() < 7) {
            week.addView(new View(getContext()), weight());
        }
    }

    void onDayTapped(Date date) {
        if (calendarListener != null) {
            calendarListener.onDateSelected(date);
        }
    }

    private TextView arrow(String text, final int step) {
        TextView arrow = cell(text);
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar next = (Calendar) month.clone();
                next.add(Calendar.MONTH, step);
                refreshCalendar(next);
                if (calendarListener != null) {
                    calendarListener.onMonthChanged(month.getTime());
                }
            }
        });
        return arrow;
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        style(cell);
        return cell;
    }

    private void style(TextView cell) {
        cell.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, pad, 0, pad);
    }

    private static LayoutParams weight() {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
    }
}
