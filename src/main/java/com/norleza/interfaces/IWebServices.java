/*
 * Builds the HTTP addresses a client uses to call OData-style services on one server. Every
 * address starts from BASE_URL, which is fixed once at class load. Static String fields hold fixed
 * endpoints. Static methods splice caller values into a $filter condition or an entity key. Filter
 * builders join a literal prefix to filter text run through URLEncoder, so spaces become '+' and
 * quotes '%27'. Key-style addresses such as ('id') are joined without encoding. Nothing is cached
 * between calls, and each method reads only its arguments and the static fields.
 */
package com.norleza.interfaces;

import com.pelvarel.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * LOGIN_URL is the only instance member; everything else is static and can be used without
 * creating an object.
 */
public class IWebServices {

    /** The server's host: the system property server.host, read once, else the app's own address. */
    public static final String HOST = System.getProperty("server.host", "203.0.113.10");

    /**
     * Ends with a slash, so service names are appended with no leading slash. Static field
     * initializers run in textual order, so any field built from BASE_URL must stay below this
     * line.
     */
    public static final String BASE_URL = "http://" + HOST + ":8101/sap/opu/odata/sap/";

    /**
     * Has no trailing slash. getApprovalOfManageExpense, getApprovalOfManageExpenseToken and
     * BEAT_PLAN_DELETE append their text directly to it, with no separator.
     */
    public static final String BASE_URL_pushing=BASE_URL + "ZQA_LOGIN_SRV";
    /**
     * Package-private and not static, so it is only reachable through an IWebServices instance
     * from the same package.
     */
    final String LOGIN_URL = BASE_URL + "ZSRLOGON_SRV;v=1";

    /**
     * userName is inserted unencoded inside the quoted key, so "ab" yields
     * ".../Quality_App_LoginSet('ab')". Callers must pass text that needs no quoting or URL
     * encoding.
     */
    public static String getLoginUrl(String userName) {
        return BASE_URL + "ZQA_LOGIN_SRV/Quality_App_LoginSet('" + userName + "')";
    }

    public static String getPlant_url() {
        // The filter is fixed and encodes to "IAll+eq+%27*%27+and+IEkorg+eq+%271000%27";
        // URLEncoder leaves '*' unchanged.
        String filter = "IAll eq '*' and IEkorg eq '1000'";
        // The one-argument encode uses the platform default charset, which gives the same bytes as
        // UTF-8 for this ASCII text.
        return BASE_URL + "ZMOB_PLANT_MASTER_SRV/ZMOB_plant_MASTERSet?$filter=" + URLEncoder.encode(filter).toString();
    }

    public static String getCustomerListUrl(String uName) {
        String url = "";
        try {
            // Only the filter text is encoded, so the path and "$filter=" stay literal. For uName
            // "AB" the tail is "IUsrid+eq+%27AB%27".
            url = URLEncoder.encode("IUsrid eq '" + uName + "'", "utf-8");
            url = BASE_URL + "ZSRLOGON_NEW_SRV/CustomersSet/?$filter=" + url;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String getAdhocCustomerListUrl(String uName) {
        String url = "";
        try {
            url = URLEncoder.encode("IUsrid eq '" + uName + "'", "utf-8");
            // Uses the same filter as getCustomerListUrl against a different entity set, so a
            // change to one filter usually belongs in both.
            url = BASE_URL + "ZSRLOGON_NEW_SRV/AdhocSet/?$filter=" + url;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }




    /**
     * Both dates go inside datetime'...' literals unchanged, so they must already be in the
     * server's datetime text form. The first piece ends with "' " and the next starts with " and",
     * which leaves two spaces, encoded as "++".
     */
    public static String getExpenseCreateUrl(String fromDate,String toDate) {
        String url = "";
        try {
            url = URLEncoder.encode("VisitDate ge datetime'" + fromDate + "' "+
                    " and VisitDate le datetime'"+toDate+"'", "utf-8");
            // The range is inclusive at both ends (ge, le). $expand=BeatExpenses requests the
            // related BeatExpenses entries inline with each result.
            url = BASE_URL + "ZGET_BEATPLAN_SRV/BeatPlanSet?$format=json&$expand=BeatExpenses&$filter="+url;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * SALES_ORDER_ROW_ITEM ends with "('", so this method adds only the id and the closing "')".
     * For example, id "42" gives ".../SOHeaderSet('42')?$format=json&$expand=SOHeaderItem". The id
     * is not encoded.
     */
    public static String getGetSalesOrderURLnyID(String id) {
        StringBuilder url = new StringBuilder(SALES_ORDER_ROW_ITEM);
        url.append(id);
        url.append("')?$format=json&$expand=SOHeaderItem");
        return url.toString();
    }

    public static String getSearchItemURL(String plant, String code, String group,
                                          String desc, String soType) {
        StringBuilder url = new StringBuilder(BASE_URL);
        url.append("ZBEAT_ITEMSEARCH_SRV/ItemSearchSet?$format=json&$filter=");
        StringBuilder mParam = new StringBuilder();
        try {
            String s;
            // Doubling a quote is how OData writes a quote inside a string literal, so "O'Neil"
            // becomes "O''Neil" and stays one literal. Only desc is treated this way, and a null
            // desc is left null.
            if (desc != null) desc = desc.replace("'", "''");
            // This branch runs only when isNullOrEmpty is false for code, group and desc together,
            // and it sends all five conditions encoded as UTF-8. Otherwise plant and soType are
            // always sent, and each of code, group and desc is added only when it is non-empty.
            if (!StringUtils.isNullOrEmpty(code) &&
                    !StringUtils.isNullOrEmpty(group) &&
                    !StringUtils.isNullOrEmpty(desc)) {
                s = URLEncoder.encode("Werks eq '" + plant + "' and Matnr eq '" + code + "' and Maktx eq '" + desc + "'" +
                        " and Extwg eq '" + group + "' and ImpAuart eq '" + soType + "'", "utf-8");
                url.append(s);
            } else {
                // A null plant or soType is concatenated as the text "null" inside the literal.
                mParam.append("Werks eq '" + plant + "'");
                mParam.append(" and ImpAuart eq '" + soType + "'");
                if (!StringUtils.isNullOrEmpty(code)) {
                    s = " and Matnr eq '" + code + "'";
                    mParam.append(s);
                }
                if (!StringUtils.isNullOrEmpty(group)) {
                    s = " and Extwg eq '" + group + "'";
                    mParam.append(s);
                }
                if (!StringUtils.isNullOrEmpty(desc)) {
                    // The space after the closing quote is kept and ends the filter as a trailing
                    // '+'.
                    s = " and Maktx eq '" + desc + "' ";
                    mParam.append(s);
                }
                // Example: plant "1000", soType "ZOR", code "M1" and nothing else gives
                // "Werks+eq+%271000%27+and+ImpAuart+eq+%27ZOR%27+and+Matnr+eq+%27M1%27".
                url.append(URLEncoder.encode(mParam.toString()));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url.toString();
    }

    /**
     * status is used as a property name that is tested for 'X', not as a value; a null or empty
     * status becomes "All". For example, isSelf true, status null and user "U1" give "IUname eq
     * 'U1' and Team eq '' and All eq 'X'" before encoding.
     */
    public static String getManageBeatUrl(boolean isSelf, String status, String mUserName) {
        if (StringUtils.isNullOrEmpty(status))
            status = "All";
        String url = "";
        if (isSelf) {
            try {
                url = URLEncoder.encode("IUname eq '" + mUserName + "' and Team eq ''"+
                        " and "+status+" eq 'X'", "utf-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The prefix is added outside the try. If encoding failed, the result would be the
            // bare prefix with an empty filter rather than "".
            url = BASE_URL + "ZGET_MANAGEBEAT_SRV/ManageBeatSet?$format=json&$filter=" + url;

        } else {
            try {
                url = URLEncoder.encode("IUname eq '" + mUserName + "' and Team eq 'X'"+
                        " and "+status+" eq 'X'", "utf-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = BASE_URL + "ZGET_MANAGEBEAT_SRV/ManageBeatSet?$format=json&$filter=" + url;
        }
        return url;
    }

    /**
     * Uses the same inclusive date range as getExpenseCreateUrl, with single spacing and no
     * $expand.
     */
    public static String getManageBeatPlanActivityUrl(String gedate,String ledate) {
        String url = "";
        try {
            url = URLEncoder.encode("VisitDate ge datetime'" + gedate + "'"+
                    " and VisitDate le datetime'"+ledate+"'", "utf-8");
            url = BASE_URL + "ZGET_BEATPLAN_SRV/BeatPlanSet?$format=json&$filter="+url;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * name.trim() runs before encoding. A null name throws NullPointerException, which the catch,
     * limited to UnsupportedEncodingException, does not handle.
     */
    public static String getManageBeatPlanActivityUrl1(String gedate,String ledate,String name) {
        String url = "";
        try {
            url = URLEncoder.encode("VisitDate ge datetime'" + gedate + "'"+
                    " and VisitDate le datetime'"+ledate+"'"+" and CreatedBy eq '"+name.trim()+"'", "utf-8");
            url = BASE_URL + "ZGET_BEATPLAN_SRV/BeatPlanSet?$format=json&$filter="+url;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }


    public static String getBeatGeneralUrl(String beatid, String customer, String createdBy, String vdate) {

        String url = "";
        try {
            // The encoded text starts with " eq". The property name BeatId is joined unencoded in
            // the return, so the URL reads "...$filter=BeatId+eq+%27...". IRead eq 'X' is always
            // included.
            url = URLEncoder.encode(" eq '" + beatid + "' and IRead eq 'X'" + " and IUname eq '" + createdBy + "'" +
                    " and Kunnr eq '" + customer + "' and IVisitDate eq datetime'" + vdate + "'", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return BASE_URL + "ZBEATTASK_CREATE_SRV/BeatDataSet?$format=json&$filter=BeatId" + url;
    }

    /**
     * Uses the same filter text as getBeatGeneralUrl against another entity set; the three beat
     * builders change together.
     */
    public static String getBeatCheckList(String beatid, String customer, String createdBy, String vdate) {

        String url = "";
        try {
            url = URLEncoder.encode(" eq '" + beatid + "' and IRead eq 'X'" + " and IUname eq '" + createdBy + "'" +
                    " and Kunnr eq '" + customer + "' and IVisitDate eq datetime'" + vdate + "'", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return BASE_URL + "ZBEATTASK_CREATE_SRV/CheckListReadSet?$format=json&$filter=BeatId" + url;
    }

    /**
     * Uses the same filter as getBeatGeneralUrl and getBeatCheckList; only CompStockSet differs.
     */
    public static String getBeatCompetitors(String beatid, String customer, String createdBy, String vdate) {

        String url = "";
        try {
            url = URLEncoder.encode(" eq '" + beatid + "' and IRead eq 'X'" + " and IUname eq '" + createdBy + "'" +
                    " and Kunnr eq '" + customer + "' and IVisitDate eq datetime'" + vdate + "'", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return BASE_URL + "ZBEATTASK_CREATE_SRV/CompStockSet?$format=json&$filter=BeatId" + url;
    }


    /**
     * getActivityAttendeesUrl and getActivityCompetitor put the same two conditions in the
     * opposite order. The conditions are joined with 'and', so the order does not change which
     * records match.
     */
    public static String getActivityGeneralUrl(String activityid, String mCalId) {
        String url = "";
        try {
            url = URLEncoder.encode("ICalId eq '" + mCalId + "' and IActType eq '" + activityid + "'", "utf-8");
            url = BASE_URL + "ZBEATACT_CREATE_SRV/ActivityDataSet?$format=json&$filter=" + url;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String getActivityAttendeesUrl(String activityid, String mCalId) {
        String url = "";
        try {
            url = URLEncoder.encode("IActType eq '" + activityid + "' and ICalId eq '" + mCalId + "'", "utf-8");
            url = BASE_URL + "ZBEATACT_CREATE_SRV/AttendiesDataUpdSet?$format=json&$filter=" + url;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String getActivityCompetitor(String activityid, String mCalId) {
        String url = "";
        try {
            url = URLEncoder.encode("IActType eq '" + activityid + "' and ICalId eq '" + mCalId + "'", "utf-8");
            url = BASE_URL + "ZBEATACT_CREATE_SRV/CompStkupdateSet?$format=json&$filter=" + url;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * BEAT_REPORT_FILTER_URL ends in "VisitDate" and the appended text starts with " ge", so
     * together they form one condition. type is a property name tested for 'X'.
     */
    public static String getBeatReportFilterURL(String mFromDate, String mToDate, String type) {
        String appendURL = " ge datetime'" + mFromDate + "' and VisitDate le datetime'" + mToDate + "'" + " and " + type + " eq 'X'";
        return BEAT_REPORT_FILTER_URL + URLEncoder.encode(appendURL).toString();
    }

    /**
     * For the same dates, returns exactly what getExpenseCreateUrl returns.
     */
    public static String getManageExpenseUrl(String fromDate, String toDate, String type, String team_self) {
        String url = "";
        try {
            url = URLEncoder.encode("VisitDate ge datetime'" + fromDate + "' "+
                    " and VisitDate le datetime'"+toDate+"'", "utf-8");
            url = BASE_URL + "ZGET_BEATPLAN_SRV/BeatPlanSet?$format=json&$expand=BeatExpenses&$filter="+url;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }


    public static String getManageExpenceFilterUrl(String mfromDate, String mTodate, String type, String team_self) {
        String appendURL = "";
        // team_self must be non-null. "Self" in any letter case selects Team eq '', and every
        // other value selects Team eq 'X'. Vdate comes from the prefix and also closes the range.
        if (team_self.equalsIgnoreCase("Self")) {
            appendURL = " ge datetime'" + mfromDate + "' and Vdate le datetime'" + mTodate + "' and " + type + " eq 'X' and Team eq ''";
        } else {
            appendURL = " ge datetime'" + mfromDate + "' and Vdate le datetime'" + mTodate + "' and " + type + " eq 'X' and Team eq 'X'";
        }
        return MANAGE_EXPENCE_FILTER + URLEncoder.encode(appendURL).toString();
    }


    public static String getManageExpenceFilterBeatUrl(String mfromDate, String mTodate, String createdBy) {
        String appendURL = "";

        // MANAGE_EXPENCE_FILTER1 ends in "VisitDate". createdBy is neither trimmed nor
        // case-changed.
        appendURL = " ge datetime'" + mfromDate + "' and VisitDate le datetime'" + mTodate + "' and CreatedBy eq '" + createdBy + "'";
        return MANAGE_EXPENCE_FILTER1 + URLEncoder.encode(appendURL).toString();
    }

    public static String getManageOrderFilterURL(String mFromDate, String mToDate, String mCustId, String mCreatedBy, String mRole, String mPendingStatus) {
        // Case-insensitive role mapping: "Sales Representative" gives EMPL, "Zonal Head" ZONE,
        // "Sales Head" SALE, and anything else BUSS. A null role throws NullPointerException. The
        // same mapping is repeated in getTakeOffSummaryReportURL and getSalesOfficeLiistURL.
        String mUser = "BUSS";
        if (mRole.equalsIgnoreCase("Sales Representative")) {
            mUser = "EMPL";
        } else if (mRole.equalsIgnoreCase("Zonal Head")) {
            mUser = "ZONE";
        } else if (mRole.equalsIgnoreCase("Sales Head")) {
            mUser = "SALE";
        }
        // All six conditions are always sent, so an empty mCustId still produces Customer eq ''.
        String appendURL = " ge datetime'" + mFromDate + "' and Todate le datetime'" + mToDate + "' and Customer eq '" + mCustId + "' and IUname eq '" + mCreatedBy + "' and ILevel eq '" + mUser + "' and IStatus eq '" + mPendingStatus + "'";
        return MANAGE_SALES_ORDER_FILTER + URLEncoder.encode(appendURL).toString();
    }

    public static String getRPSDurl(String sOffice, String sOrg, String distributionChannel, String item) {
        // GET_RPSD_URL ends with "(ImpVkbur=", so this adds the first quoted value, the three
        // other keys and the closing parenthesis, with nothing encoded. For example,
        // "S1","O1","10","M1" give
        // "(ImpVkbur='S1',ImpVkorg='O1',ImpVtweg='10',ImpMatnr='M1')?$format=json".
        return GET_RPSD_URL + "'" + sOffice + "',ImpVkorg='" + sOrg + "',ImpVtweg='" + distributionChannel + "',ImpMatnr='" + item
                + "')?$format=json";
    }

    public static String getApprovalOfManageExpense(String fromDate, String toDAte, String name) {
        // Both dates and the name are trimmed, and the name is upper-cased in the default locale.
        // Any null argument throws NullPointerException.
        String append_url = "com.everest.expenseapproval/UpdateExpenseSet(Fromdate=datetime'" + fromDate.trim() + "',Todate=datetime'" + toDAte.trim() + "',IUname='"
                + name.trim().toUpperCase() + "')";
        return BASE_URL_pushing + append_url.toString();
    }
    public static String getApprovalOfManageExpenseToken(){
        // Returns the same prefix that getApprovalOfManageExpense uses, without the entity key.
        return BASE_URL_pushing+"com.everest.expenseapproval";
    }

    /**
     * These fields are public static and not final, so any code can reassign them at run time.
     * Builder methods read the current value on every call.
     */
    public static String BEAT_REPORT_FILTER_URL = BASE_URL + "ZBEAT_REPORT_SRV/BeatReportSet?$format=json&$filter=VisitDate";

    public static String MANAGE_SALES_ORDER_FILTER = BASE_URL + "ZSALESORDER_GET_SRV/SalesOrdersSet?$format=json&$filter=Fromdate";

    public static String MANAGE_EXPENCE_FILTER = BASE_URL + "ZGET_MANAGEEXPENSE_SRV/ManageExpenseSet?$format=json&$filter=Vdate";

    public static String MANAGE_EXPENCE_FILTER1 = BASE_URL + "ZGET_BEATPLANEXP_SRV/BeatPlanSet?$format=json&$filter=VisitDate";

    public static String GET_RPSD_URL = BASE_URL + "ZGET_RPSD_SRV/RpsdSet(ImpVkbur=";

    /**
     * Each report prefix that ends in a property name is completed by its get...ReportURL method,
     * whose encoded text starts with " eq" or " ge".
     */
    public static String TAKE_OFF_REPORT_URL = BASE_URL + "ZMOB_OFFTAKE_SRV/OfftakeSet?$format=json&$filter=Date";
    public static String TAKE_OFF_SUMMARY_REPORT_URL = BASE_URL + "ZMOB_OFFTAKE_SRV/OffTake_SummarySet?$format=json&$filter=IUsrid";
    public static String SALES_OFFICE_LIST_URL = BASE_URL + "ZMOB_SALESOFF_SRV/SalesOffSet?$format=json&$filter=UserName";
    public static String SINGLE_CUSTOMER_INFO_URL = BASE_URL + "ZMOB_CUST_MASTER_SRV/ZMOB_CUST_MASTERSet?$format=json&$filter=IKunnr";
    public static String ACCOUNT_STATEMENT_REPORT_URL = BASE_URL + "ZMOB_ZCUST_STMNT_SRV/ZMOB_ZCUST_STMNTSet?$format=json&$filter=IKunnr";
    public static String CUSTOMER_BALANCE_REPORT_URL = BASE_URL + "ZMOB_CUST_BAL_SRV/ZMOB_CUST_BALSet?$format=json&$filter=IKunnr";
    public static String CUSTOMER_INVOICE_REPORT_URL = BASE_URL + "ZMOB_INVOICE_SRV/zmob_invoiceSet?$format=json&$filter=IKunnr";
    public static String ACTIVITY_REPORT_URL = BASE_URL + "ZMOB_CUST_ACTIVITY_SRV/ZMOB_CUST_ACTIVITYSet?$format=json&$filter=IMonth";
    public static String INVOICE_DETAILS_REPORT_URL = BASE_URL + "ZMOB_INV_DETAILS_SRV_02/ZMOB_INV_DETAILSSet?$format=json&$filter=IVbeln";
    /**
     * This and the next field end at "$filter=", so getCustomerVisitReportURL supplies the whole
     * condition.
     */
    public static String CUSTOMER_VISIT_REPORT_SALES_REPRESENTETIVE_URL = BASE_URL + "ZMOB_CUST_VISIT_SRV/ZMOB_cust_visitSet?$format=json&$filter=";
    public static String CUSTOMER_VISIT_REPORT_HIGHER_LEVEL_URL = BASE_URL + "ZMOB_CUST_VISIT_SRV/ZMOB_CUST_TFINALSet?$format=json&$filter=";

    public static String CALENDER_MAIN_TABLE_SYNC = BASE_URL + "ZBEATPLAN_SRV/CalenderSet";
    public static String BEAT_PLAN_TABLE_SYNC = BASE_URL + "ZQA_LOGIN_SRV/Visit_ScheduleSet";

    public static String BEAT_PLAN_TABLE_SYNC_TOKEN = BASE_URL + "ZQA_LOGIN_SRV";
    public static String CREATE_INSP = BASE_URL + "ZQA_LOGIN_SRV/headerSet";
    public static String CREATE_INSPDEFECT = BASE_URL + "ZQA_LOGIN_SRV/header_defectSet";

    public  static String UPLOAD_IMAGE_TOKEN = BASE_URL + "ZQA_LOGIN_SRVcom.everest.image";
    public static String UPLOAD_IMAGE = BASE_URL + "ZQA_LOGIN_SRV/SaveImagestringSet";
    /**
     * Holds the same string as CREATE_INSPDEFECT.
     */
    public static String CREATE_INSP_FINAL = BASE_URL + "ZQA_LOGIN_SRV/header_defectSet";

    /**
     * DELETE_SALES_ORDER_ITEM, CHANGE_SALES_ORDER_TOKEN and CHANGE_SALES_ORDER hold the same
     * string, as do CREATE_SALES_ORDER_TOKEN and CREATE_SALES_ORDER. Reassigning one leaves the
     * others unchanged.
     */
    public static String DELETE_SALES_ORDER_ITEM_TOKEN = BASE_URL + "ZQA_LOGIN_SRVcom.everest.sochange";
    public static String DELETE_SALES_ORDER_ITEM = BASE_URL + "ZQA_LOGIN_SRVcom.everest.sochange/SOHeaderSet";
    public static String CHANGE_SALES_ORDER_TOKEN = BASE_URL + "ZQA_LOGIN_SRVcom.everest.sochange/SOHeaderSet";
    public static String CHANGE_SALES_ORDER = BASE_URL + "ZQA_LOGIN_SRVcom.everest.sochange/SOHeaderSet";
    public static String CREATE_SALES_ORDER_TOKEN = BASE_URL + "ZQA_LOGIN_SRVcom.everest.socreate/SOHeaderSet";
    public static String CREATE_SALES_ORDER = BASE_URL + "ZQA_LOGIN_SRVcom.everest.socreate/SOHeaderSet";

    public static String SECURITY_ACC_BALANCE_URL = BASE_URL + "ZMOB_CUST_LIMIT_SRV/ZMOB_CUST_LIMITSet";
    public static String DISTRIBUTION_CHANNEL = BASE_URL + "ZSALES_WSERVICE_SRV/DistributionChannelSet";
    public static String DIVISION_SET = BASE_URL + "ZSALES_WSERVICE_SRV/DivisionSet";
    public static String INCOTERM_SET = BASE_URL + "ZSALES_WSERVICE_SRV/IncotermSet";
    public static String LORRY_TYPE_SET = BASE_URL + "ZSALES_WSERVICE_SRV/LorryTypeSet";
    public static String PRICE_LIST_SET = BASE_URL + "ZSALES_WSERVICE_SRV/PriceListSet";
    public static String SALES_ORDER_SET = BASE_URL + "ZSALES_WSERVICE_SRV/SoTypeSet";
    public static String BEAT_DATA_SET_SYNC = BASE_URL + "ZQA_LOGIN_SRVcom.everest.beattask/BeatDataSet";
    /**
     * In each data/_TOKEN pair from here to MANAGE_SALES_APPPROVAL_URL, the token field is the
     * data URL without its last path segment. The three beattask token fields are equal strings.
     */
    public static String BEAT_DATA_SET_SYNC_token = BASE_URL + "ZQA_LOGIN_SRVcom.everest.beattask";
    public static String BEAT_CHECKLIST_SYNC = BASE_URL + "ZQA_LOGIN_SRVcom.everest.beattask/CheckListSet";
    public static String BEAT_CHECKLIST_SYNC_TOKEN = BASE_URL + "ZQA_LOGIN_SRVcom.everest.beattask";
    public static String BEAT_COMPETITOR_SYNC = BASE_URL + "ZQA_LOGIN_SRVcom.everest.beattask/CompStockUpdSet";
    public static String BEAT_COMPETITOR_SYNC_TOKEN = BASE_URL + "ZQA_LOGIN_SRVcom.everest.beattask";
    public static String BEAT_COMPETITOR_SYNC_ACTIVITY = BASE_URL + "ZQA_LOGIN_SRVcom.everest.beatactivity/CompStkupdateSet";
    public static String BEAT_COMPETITOR_SYNC_ACTIVITY_TOKEN = BASE_URL + "ZQA_LOGIN_SRVcom.everest.beatactivity";
    public static String ACTIVITY_GENERAL_SYNC = BASE_URL + "ZQA_LOGIN_SRVcom.everest.beatactivity/ActivityDataSet";
    public static String ACTIVITY_GENERAL_SYNC_TOKEN = BASE_URL + "ZQA_LOGIN_SRVcom.everest.beatactivity";
    public static String ACTIVITY_ATTENDEES_SYNC = BASE_URL + "ZQA_LOGIN_SRVcom.everest.beatactivity/AttendiesDataUpdSet";
    public static String ACTIVITY_ATTENDEES_SYNC_TOKEN = BASE_URL + "ZQA_LOGIN_SRVcom.everest.beatactivity";
    /**
     * Ends with "('" for getGetSalesOrderURLnyID to complete.
     */
    public static String SALES_ORDER_ROW_ITEM = BASE_URL
            + "ZSALESORDER_DISPLAY_SRV/SOHeaderSet('";
    public static String MANAGE_SALES_APPPROVAL_TOKEN_URL = BASE_URL + "ZQA_LOGIN_SRVcom.everest.soapproval";
    /**
     * getSalesOrderApprovalURL appends "(IVbeln='...')" to this value.
     */
    public static String MANAGE_SALES_APPPROVAL_URL = BASE_URL + "ZQA_LOGIN_SRVcom.everest.soapproval/SOStatusSet";

    /*********************** Deviation Report ****************************/
    public static String GET_DEVIATION_REPORT_URL = BASE_URL + "ZMOB_DEVIATION_SRV/DeviationSet?$format=json&";

    public  static  String Expense_Create = BASE_URL+"ZQA_LOGIN_SRVcom.everest.expense/ExpenseCreationSet";
    public  static  String Expense_Create_TOKEN = BASE_URL+"ZQA_LOGIN_SRVcom.everest.expense";

    public static String BEAT_APPROVAL_TOKEN = BASE_URL + "ZQA_LOGIN_SRVcom.everest.beatapproval";

    public static String getTakeOffReportURL(String mDate, String mSalesOff) {
        // TAKE_OFF_REPORT_URL ends in "Date", which the leading " eq datetime" completes.
        String appendURL = " eq datetime'" + mDate + "' and Soffc eq '" + mSalesOff + "'";
        return TAKE_OFF_REPORT_URL + URLEncoder.encode(appendURL).toString();
    }

    public static String getTakeOffSummaryReportURL(String mDate, String user, String mRole) {
        String mUser = "BUSS";
        if (mRole.equalsIgnoreCase("Sales Representative")) {
            mUser = "EMPL";
        } else if (mRole.equalsIgnoreCase("Zonal Head")) {
            mUser = "ZONE";
        } else if (mRole.equalsIgnoreCase("Sales Head")) {
            mUser = "SALE";
        }
        // The prefix ends in IUsrid, so user is matched on that property and the mapped level on
        // Level.
        String appendURL = " eq '" + user + "' and Level eq '" + mUser + "' and Date eq datetime'" + mDate + "'";
        return TAKE_OFF_SUMMARY_REPORT_URL + URLEncoder.encode(appendURL).toString();
    }

    public static String getSingleCustomerInfoReportURL(String mCustId) {
        // For "C1" the result ends "IKunnr+eq+%27C1%27".
        String appendURL = " eq '" + mCustId + "'";
        return SINGLE_CUSTOMER_INFO_URL + URLEncoder.encode(appendURL).toString();
    }

    public static String getAccountStatementReportURL(String mCustId, String mFromDate, String mToDate) {
        String appendURL = " eq '" + mCustId + "' and IBudatLow eq datetime'" + mFromDate + "' and IBudatHigh eq datetime'" + mToDate + "'";
        return ACCOUNT_STATEMENT_REPORT_URL + URLEncoder.encode(appendURL).toString();
    }

    public static String getCustomerBalanceReportURL(String mCustId, String mFromDate, String mToDate) {
        // Unlike the statement and invoice builders, this one adds a fixed IKkber condition.
        String appendURL = " eq '" + mCustId + "' and IBudatLow eq datetime'" + mFromDate + "' and IBudatHigh eq datetime'" + mToDate + "' and IKkber eq '1000'";
        return CUSTOMER_BALANCE_REPORT_URL + URLEncoder.encode(appendURL).toString();
    }

    public static String getCustomerInvoiceReportURL(String mCustId, String mFromDate, String mToDate) {
        String appendURL = " eq '" + mCustId + "' and IBudatLow eq datetime'" + mFromDate + "' and IBudatHigh eq datetime'" + mToDate + "'";
        return CUSTOMER_INVOICE_REPORT_URL + URLEncoder.encode(appendURL).toString();
    }

    public static String getActivityReportURL(String mMonth, String mYear) {
        // Month and year are sent as quoted strings, not numbers, so mMonth "3" and "03" are
        // different values.
        String appendURL = " eq '" + mMonth + "' and IYear eq '" + mYear + "'";
        return ACTIVITY_REPORT_URL + URLEncoder.encode(appendURL).toString();
    }

    public static String getCustomerVisitReportURL(String mQuater, String mYear, boolean isSalesRepr, String nCreatedBy) {
        // The leading space follows "$filter=" and becomes a '+'. isSalesRepr picks the entity
        // set, and the filter text is the same for both.
        String appendURL = " IQuat eq '" + mQuater + "' and IUsrid eq '" + nCreatedBy + "' and" + " IYear eq '" + mYear + "'";
        return isSalesRepr ? CUSTOMER_VISIT_REPORT_SALES_REPRESENTETIVE_URL + URLEncoder.encode(appendURL).toString() :
                CUSTOMER_VISIT_REPORT_HIGHER_LEVEL_URL + URLEncoder.encode(appendURL).toString();
    }

    public static String getInvoiceDetailReportURL(String mInvoiceNo) {
        // The invoice number is the only condition and is encoded as a quoted literal.
        String appendURL = " eq '" + mInvoiceNo + "'";
        return INVOICE_DETAILS_REPORT_URL + URLEncoder.encode(appendURL).toString();
    }

    public static String getInvoiceEmailURL(String mId) {
        // mId is inserted unencoded as the entity key.
        return BASE_URL + "ZMOB_CUST_INVOICE_SRV/CustomerInvoiceSet('" + mId + "')?$format=json";
    }

    public static String getSalesOrderApprovalURL(String mCustId) {
        // The argument becomes the IVbeln key value, unencoded.
        return MANAGE_SALES_APPPROVAL_URL + "(IVbeln='" + mCustId + "')";
    }

    /**
     * Although named like a constant, this is a method. username is unencoded, and the Application
     * key is fixed.
     */
    public static final String GET_APPCID_URL(String username) {
        return BASE_URL + "ZMOB_APPCID_SRV/AppcidSet(Username='" + username + "',Application='COM.EVEREST.CREATE')?$format=json";
    }

    public static final String POST_APPCID_URL = BASE_URL
            + "ZQA_LOGIN_SRVcom.everest.onboard/AppcidSet";

    public static final String REGISTER_APPCID_1_URL = BASE_URL
            + "ZQA_LOGIN_SRVodata/applications/latest/";

    public static final String REGISTER_APPCID_2_URL = BASE_URL
            + "ZQA_LOGIN_SRVodata/applications/latest/Connections";

    public static final String REGISTER_APPCID_3_URL = BASE_URL
            + "ZQA_LOGIN_SRVodata/applications/latest/com.everest.beatplan.create";

    /**
     * The result equals REGISTER_APPCID_3_URL followed by "/Connections('appcid')".
     */
    public static final String REGISTER_APPCID_4_URL(String appcid) {
        return BASE_URL
                + "ZQA_LOGIN_SRVodata/applications/latest/com.everest.beatplan.create/Connections('"
                + appcid + "')";
    }

    public static final String GET_BEAT_PLAN_SET_USER_URL(String mFromDate, String mToDate,String user) {
        String appendURL = " ge datetime'" + mFromDate + "' and VisitDate le datetime'" + mToDate
                + "' and CreatedBy eq '"+user + "'";
        // Queries BplanSet, which is a different entity set from the BeatPlanSet used by the other
        // beat plan builders.
        return BASE_URL + "ZGET_BEATPLAN_SRV/BplanSet?$format=json&$filter=VisitDate"
                + URLEncoder.encode(appendURL).toString();
    }


    public static final String CALENDER_SET_URL =BASE_URL +"ZBEATPLAN_SRV/CalenderSet?$format=json";

    public  static final  String PUSH_APPCID_TOKEN = BASE_URL+"ZQA_LOGIN_SRVcom.everest.onboard";

    public static final String BEAT_PLAN_DELETE_TOKEN = BASE_URL+"ZQA_LOGIN_SRV"+"com.everest.bpcreate";

    /**
     * BASE_URL_pushing plus this path extends BEAT_PLAN_DELETE_TOKEN with
     * "/BPMaintainSet(Bpid='id')". BpId is not encoded.
     */
    public static final String BEAT_PLAN_DELETE(String BpId){
        return BASE_URL_pushing + "com.everest.bpcreate/BPMaintainSet(Bpid='"+BpId+"')";
    }

    /**
     * Master data endpoints carry no query options, so callers add any $format or $filter
     * themselves.
     */
    public static String PROFESSION_SET = BASE_URL + "ZPROFESSION_SRV/ProfessionSet";
    public static String COUNTRY_URL = BASE_URL + "ZBEATREGION_MASTER_SRV/CountrySet";
    public static String STATE_URL = BASE_URL + "ZBEATREGION_MASTER_SRV/StateSet";
    public static String CITY_URL = BASE_URL + "ZBEATREGION_MASTER_SRV/CitySet";
    public static String ACTIVITY_URL = BASE_URL + "ZACTVT_MASTER_SRV/ZKT_ACTIVITY_MASTSet";
    public static String BEAT_URL = BASE_URL + "ZBEATN_SHELP_SRV/beatn_sSet";
    public static String BRAND_URL = BASE_URL + "ZBEATSTOCK_MASTER_SRV/BrandsSet";
    public static String SKU_URL = BASE_URL + "ZBEATSTOCK_MASTER_SRV/SKUSet";
    public static String PRODUCT_URL = BASE_URL + "ZBEATSTOCK_MASTER_SRV/ProductsSet";

    public static final String getICustomerURL(String mIcustName, String mIcustCode, String mISalesOff) {
        // I_CUSTOMER_LISTING_URL ends in ICustomerName, so the first value is mIcustName. The
        // filter sends the office before the code, which differs from the parameter order.
        String appendURL = " eq '" + mIcustName + "' and ISalesOffice eq '" + mISalesOff + "' and ICustomerCode eq '" + mIcustCode + "'";
        return I_CUSTOMER_LISTING_URL + URLEncoder.encode(appendURL).toString();
    }

    public static String getSalesOfficeLiistURL(String mUserName, String mRole) {
        String mUser = "BUSS";
        if (mRole.equalsIgnoreCase("Sales Representative")) {
            mUser = "EMPL";
        } else if (mRole.equalsIgnoreCase("Zonal Head")) {
            mUser = "ZONE";
        } else if (mRole.equalsIgnoreCase("Sales Head")) {
            mUser = "SALE";
        }

        String appendURL = " eq '" + mUserName + "' and Level eq '" + mUser + "'";
        return SALES_OFFICE_LIST_URL + URLEncoder.encode(appendURL).toString();
    }

    /**
     * Declared after getICustomerURL. That is fine, because all static field initializers finish
     * before an outside caller can invoke any method.
     */
    public static String I_CUSTOMER_LISTING_URL = BASE_URL + "ZMOB_SHIPTOPARTY_SRV/CustomerSet?$format=json&$filter=ICustomerName";

}
