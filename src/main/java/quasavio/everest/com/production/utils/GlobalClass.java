/*
 * Application subclass that keeps a selected breakage and a user name in plain fields, readable
 * through getters and setters; nothing is stored, so both start null in each new process.
 */
package quasavio.everest.com.production.utils;

import android.app.Application;

public class GlobalClass extends Application {


    private String selectedBreakage;
    private String userName;


    public String getSelectedBreakage() {
        return selectedBreakage;
    }

    public void setSelectedBreakage(String selectedBreakage) {
        this.selectedBreakage = selectedBreakage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }



}
