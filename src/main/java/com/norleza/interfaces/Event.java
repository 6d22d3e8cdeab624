/*
 * Integer codes naming each kind of request or step; EverestErrorListener stores one as its
 * action, returns it through IScreen.updateUi and compares it with == against several of them.
 * Because of those comparisons every code must stay unique, since two names sharing a value could
 * not be told apart.
 */
package com.norleza.interfaces;

public interface Event {
    /**
     * Interface fields are implicitly public static final, so these are compile-time constants
     * inlined into callers; changing a value needs every user recompiled.
     */
    int LOGIN_EVENT                = 1;
    int COUNTRY_SET                = 2;
    int STATE_SET                  = 3;
    int CITY_SET                   = 4;
    int ACTIVITY_SET               = 5;
    int BEAT_SET                   = 6;
    int CUSTOMER_SET               = 7;
    int BRAND_SET                  = 8;
    int SKU_SET                    = 9;
    int PRODUCT_SET                = 10;
    int ADHOC_CUSTOMER             = 11;
    int CALENDER_MAIN_DB_SYNC      = 12;
    int BEAT_ACTIVITY_PLAN_DB_SYNC        = 13;
    int PROFESSION_SET        = 14;
    int EXPENSE_CREATE        = 15;
    int CSRF_TOKEN			  = 16;
    int DIVISION_SET          = 17;
    int DISTRIBUTION_SET      = 18;
    int INCO_SET              = 19;
    int LORRY_SET             = 20;
    int PRICE_LIST            = 21;
    int SO_TYPE         	  = 22;
    int MANAGE_BEAT		      = 23;
    int BEAT_DATA_SET_SYNC    = 24;
    int BEAT_CHECKLIST_SYNC    = 25;
    int COMPETIOR_SYNC           = 26;
    int ACTIVITY_SYNC     	   = 27;
    int ACTIVITY_ATTENDEES        = 28;
    int BEAT_APPROVE_REJECT              = 29;
    int MANAGE_BEAT_PLAN_ACTIVITY= 30;
    int BEAT_GENERAL           = 31;
    int BEAT_CHECKLIST         = 32;
    int BEAT_COMPETITOR         = 33;
    int Expense_create_submit         = 34;
    int ACTIVITY_GENERAL         = 35;
    int ACTIVITY_ATTENDEES_RESP         = 36;
    int ACTIVITY_COMPETITOR         = 37;
    /**
     * Numbering skips values: none here is 38, 39, 54 or 57 to 59, so a new code can take one of
     * those or a value from 72 upward.
     */
    int ManageExpense        = 40;
    int ManageExpenseApprove        = 41;
    /**
     * Codes 42 to 50 reuse earlier names with a TOKEN suffix, e.g. BEAT_DATA_SET_SYNC is 24 and
     * BEAT_DATA_SET_SYNC_TOKEN is 43, so each pair differs only by number.
     */
    int BEAT_ACTIVITY_PLAN_DB_SYNC_token          = 42;
    int BEAT_DATA_SET_SYNC_TOKEN          = 43;
    int BEAT_APPROVE_REJECT_TOKEN    = 44;
    int BEAT_CHECKLIST_SYNC_TOEKN          = 45;
    int COMPETIOR_SYNC_TOKEN         = 46;
    int ACTIVITY_SYNC_TOKEN          = 47;
    int ACTIVITY_ATTENDEES_TOKEN         = 48;
    int Expense_create_submit_TOKEN           = 49;
    int ManageExpenseApproveToken         = 50;
    int plant_set           = 51;
    int MANAGE_SALES_APPROVAL_TOKEN           = 52;
    int MANAGE_SALES_APPROVAL_EVENT           = 53;
    int COMPETOTOR_SYNC_ACTIVITY = 55;
    int COMPETOTOR_SYNC_ACTIVITY_TOKEN = 56;
    int GET_APPCID = 60;
    int REGISTER_APPCID_1	  = 61;
    int REGISTER_APPCID_2	  = 62;
    int PUSH_APPCID	 	  = 63;
    int PUSH_APPCID_TOKEN	 	  = 64;
    int CALENDER_SET	 	  = 65;
    int BEAT_PLAN_USER		  = 66;
    int BEAT_PLAN_DELETE_TOKEN = 67;
    int BEAT_PLAN_DELETE = 68;
    int EXPENSE_APPROVAL = 69;
    int REGISTER_APPCID_3 = 70;
    int REGISTER_APPCID_4 = 71;
}
