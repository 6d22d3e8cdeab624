/*
 * Shared string constants: key and header names, short id tags, the error messages sent to screens
 * and status words.
 */
package com.norleza.interfaces;

public class Constant {

    public static String X_CSRF_TOKEN_KEY 				="X-CSRF-TOKEN";

    public static final String FETCH_KEY              	="FETCH";
    public static final String CSRF_TOKEN_KEY           ="csrf_token";
    public static final String CSRF_TOKEN_TIME_KEY      ="csrf_token_time";
    public static final String APPCID_KEY             	="appcid";
    public static final String SORTING_KEY             	="sorting";
    public static final String LOGIN_KEY             	="login";
    public static final String LOGIN_TIME_KEY          	="login_time";
    public static final String WEEKLY_TIME_KEY         	="weekly_time";

    public static final String BEAT_ID 				   = "beat";
    public static final String BEAT_PLAN_ID 		   = "plan";
    public static final String COMPETITOR_ID 		   = "comp";
    public static final String ATTENDEES_ID 		   = "atd";
    public static final String ACTIVITY_ID 		 	   = "act";
    public static final String CHECKLIST_ID 		   = "che";

    /**
     * Messages EverestErrorListener hands to IScreen.updateUi, one for each Volley error subclass
     * it checks, with OTHEREROR for every other error; a screen can compare the text it receives
     * against these fields.
     */
    public static final String NoConnectionError              ="Network Failure";
    public static final String AuthFailureError               ="Authentication Failure";
    public static final String NetworkError                   ="Network Error";
    public static final String ParseError                     ="Parse Error";
    public static final String ServerError                    ="Server Error";
    public static final String TimeoutError                   ="Timeout Error";
    public static final String OTHEREROR                   	  ="Other Error";


    public static final String REMEMBER              ="remember";
    public static final String CAL_ID              	              ="cal";
    /**
     * KEY_all to KEY_Reject hold capitalised words such as Approved rather than lowercase key
     * names like those above.
     */
    public static final String KEY_all              	          ="All";
    public static final String KEY_PENDING                        ="Pending";
    public static final String KEY_Approve                        ="Approved";
    public static final String KEY_Reject                          ="Rejected";
    public static final String IS_SALES_ORDER_EDITABLE    		="is_sales_order_editable";
    public static final String DASHBORDRECIEVER    		="dashbord_receiver";

}
