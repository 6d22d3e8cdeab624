/*
 * Single-method callback carrying the list position of a beat entry to delete.
 */
package com.norleza.interfaces;

public interface IDeleteBeatMangeList {

    public void onDeleteBeat(int position);
}
