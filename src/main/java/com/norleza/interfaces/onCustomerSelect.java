/*
 * Callback carrying a list position; its one method is named onDeleteActivity.
 */
package com.norleza.interfaces;

public interface onCustomerSelect {

   public  void onDeleteActivity(int position);
}
