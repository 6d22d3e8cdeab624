/*
 * Single-method callback carrying the list position of an activity entry to delete.
 */
package com.norleza.interfaces;

public interface IDeleteActivityMangeList {

    public void onDeleteActivity(int position);
}
