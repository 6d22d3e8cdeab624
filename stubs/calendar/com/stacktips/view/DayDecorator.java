// Stand-in for the unavailable calendar library's DayDecorator: a small replacement.
package com.stacktips.view;

public interface DayDecorator {

    void decorate(DayView dayView);
}
