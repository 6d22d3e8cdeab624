/*
 * Intent extra keys, request codes and format patterns shared between screens. The int codes run
 * from 85 to 101, each value used exactly once, so no two collide; a new code needs a number
 * outside that range to stay distinct.
 */
package com.norleza.utils;

public class constants {
    public static final String CUSTOMER_CODE = "customer_code";
    public static final String PRE_SELECTED_CUSTOMER = "pre_selected_customer";
    public static final String CUSTOMER_NAME = "customer_name";
    public static final String SO_TYPE = "so_type";
    public static final String INVOICE_ID = "invoice_id";
    public static final String SO_ID = "sales_order_ID";
    public static final int I_CUSTOMER_SEARCH = 85;
    public static final String SALES_STATUS_CODE = "sales_status_code";
    public static final String SALES_PROJECT_DETAILS_MANAGE = "sales_project_details_manage";
    public static final String SALES_DISCOUNT_MANAGE = "sales_discount_manage";
    public static final String SALES_HEADER_MANAGE = "sales_header_manage";
    public static final String SALES_ITEM_LIST_MANAGE = "sales_item_list_manage";
    public static final int SHIP_TO_PARTY_EXTRA = 86;


    /**
     * Date-format patterns: two-digit day, short month name and four-digit year; 12-hour hour and
     * minutes with an AM/PM marker; and a server timestamp with a literal T, 24-hour time and no
     * zone or fractional seconds.
     */
    public static String DATE_FORMATTER_STYLE= "dd MMM yyyy";
    public static String TIME_FORMATTER_STYLE= "hh:mm a";
    public static String SERVER_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Keys in this block are plain static fields, not final, so their values are read at run time
     * rather than inlined into callers.
     */
    public static String KEY_INTENT_IS_USER_EDIT = "isUserEdit";
    public static String KEY_ExpenseCreateDataModel  = "expenseCreateDataModel";
    public static String KEY_MANAGEEXPENSEODEL = "expenseMANAGEDataModel";
    public static String KEY_Places_VISIT  = "placeVisit";
    public static String KEY_date  = "date";
    public static String KEY_TOTAL  = "total";
    public static final String ORDER_COMMING_FROM_MANAGE  = "order_comming_from_manage";

    /**
     * Role titles held as exact text, including spaces and capitals.
     */
    public static final String EMPLOYEE_ROLE = "Sales Representative";
    public static final String SALES_HEAD = "Sales Head";
    public static final String ZONAL_HEAD = "Zonal Head";
    public static final String BU_HEAD = "BU Head";

    public static final String MULTIPLE_SELECT = "multiple_select";
    public static final String BEAT_FILTER_TYPE = "beat_filter_type";
    public static final String FROM_DATE = "from_date";
    public static final String TO_DATE = "to_date";
    /**
     * Unlike the codes around it, MANAGE_SALES_ORDER_ROW is not final, so it can be reassigned at
     * run time.
     */
    public static int MANAGE_SALES_ORDER_ROW = 91;
    public static final int FROM_MANAGE_SALES_ORDER_LIST = 92;
    public static final int MANAGE_EXPENSE_FILTER1 = 90;
    public static final int MANAGE_EXPENSE_FILTER2 = 89;
    public static final int SALE_ORDER_FILTER_CUSTOMER_DATA = 88;

    public static final int DELETE_ORDERF_ITEM_API = 93;
    public static final int CREATE_ORDER_API = 94;
    public static final int MANAGE_ORDER_FILTER = 95;
    public static final int ITEM_SEARCH = 96;
    public static final int OCR_2_PARTY = 97;
    public static final int OCR_1_PARTY = 98;
    public static final String HEADER_SALES_ORDER = "header_sales_order";
    public static final String ITEM_DATA = "item_data";
    public static final String CUSTOMER_DETAIL = "customer_detail";
    public static final int  CUSTOMER_SELCTION_CONSTANT_REPORT = 87;

    public static final String CUSTOMER_LIST = "customer_list";
    public static final int SHIP_TO_PARTY = 99;
    public static final int SOLD_TO_PARTY = 100;
    public static final String CREATE_SALES_ORDER = "create_sales_order";
    public static final String SALES_ORDER_MODEL = "sales_order_model";
    public static final String PLANT_CODE = "plant_code";
    public static final int MANAGE_EXPENSE_FILTER = 101;
}
