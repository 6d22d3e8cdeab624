/*
 * Single-method callback carrying the list position of a customer entry to delete.
 */
package com.norleza.interfaces;

public interface IDeleteCustomerMangeList {

    public void onDeleteCutomer(int position);
}
