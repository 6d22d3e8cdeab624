package com.pelvarel.ui;

/**
 * Screen contract: load data per action id, redraw with results, handle events.
 */
public interface IScreen {
    
    void updateUi(boolean flag, int actionId, Object dataObj);
    
    void getData(int actionId);
    
    void onEvent(int eventType, Object dataObj);

}
