/*
 * Callback receiving a DatePicker together with the chosen year, month and day.
 */
package com.norleza.interfaces;

import android.widget.DatePicker;

public interface OnDatePickerShow {
    public void onSelectDate(DatePicker view,int year, int month, int day);
}
