/*
 * Callback receiving an action type string, a parent position and a boxed flag that may be null.
 */
package com.norleza.interfaces;

public interface AcceptRejectClickListner {
     void onAcceptRejectClick(String actionType,int parentPosition, Boolean isAllChanged);
    
}
