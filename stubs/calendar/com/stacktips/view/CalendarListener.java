// Stand-in for the unavailable calendar library's CalendarListener: a small replacement.
package com.stacktips.view;

import java.util.Date;

public interface CalendarListener {

    void onDateSelected(Date date);

    void onMonthChanged(Date date);
}
