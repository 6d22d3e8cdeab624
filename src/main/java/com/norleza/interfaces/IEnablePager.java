/*
 * Three callbacks, each passing one boolean on a general, competitor or attendees submit.
 */
package com.norleza.interfaces;

public interface IEnablePager {

    void onSubmitGeneral(boolean flag);

    void onSubmitCOmpetitor(boolean flag);

    void onSubmitAttendees(boolean flag);
}
