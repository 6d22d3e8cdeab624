/*
 * Callback for a submit click, carrying a boxed change flag that can be null.
 */
package com.norleza.interfaces;

public interface OnSubmitButtonClick {
    public void onSubmitClick(Boolean isChange);
    
}
