/*
 * Fixes the names the app uses for its stored data: the static data database file name, version
 * numbers for the static data and local cache databases, and, in nested classes, one table name
 * plus its column names per table. Each nested class pairs TABLE_NAME with the column strings for
 * that table, so code building queries for a table reads both from the same class.
 */
package quasavio.everest.com.production.utils;

public class DBConstants {
	public static final String DB_NAME_STATIC_DATA = "static_data.db";
	/**
	 * Version number for the static data database named just above.
	 */
	public static final int DB_VERSION_STATIC_DATA= 1;
	
	
	/**
	 * Version for the local data cache; no file name for that database is defined in this class.
	 */
	public static final int DB_VERSION_LOCAL_DATA_CACHE= 1;
	
	/**
	 * Table and columns for QI records; COLUMN_IUSR_ID ("iusr_id") and COLUMN_IUSRID ("iusrid")
	 * are two separate column names.
	 */
	public static class QI
    {
        public static final String TABLE_NAME = "qis_table";
        public static final String COLUMN_FULLNAME = "qi_fullname";
        public static final String COLUMN_IUSR_ID = "iusr_id";
        public static final String COLUMN_ZONEQI = "zone_qi";
        /**
         * Holds "qi_name", the same text as Complaints.COLUMN_QINAME, so both tables use a column
         * of that name.
         */
        public static final String COLUMN_QUALINSP = "qi_name";
        public static final String COLUMN_IUSRID = "iusrid";
    }
	
	/**
	 * Table and columns for complaint records, including billing and installation address fields
	 * and the schedule date.
	 */
	public static class Complaints
	{
		public static final String TABLE_NAME = "complaints_table";
		public static final String COLUMN_COMPNO = "complaint_number";// Complaint Number
		public static final String COLUMN_DATE = "created_date"; // created date
		public static final String COLUMN_CUSTOMERID = "customer_id"; // customer id
		public static final String COLUMN_CUSTOMERNAME = "customer_name"; // customer name
		public static final String COLUMN_COMPLAINTDESC = "complaint_desc"; // complaint desc
		public static final String COLUMN_SO = "sales_office"; // sales office
		public static final String COLUMN_STATUS = "status"; // status
		public static final String COLUMN_STATUSTEXT = "status_text"; // Text status
		public static final String COLUMN_BILLNAME = "bill_name";
		public static final String COLUMN_BILLSTREET = "bill_street";
		public static final String COLUMN_BILLADDRESS2 = "bill_address2";
		public static final String COLUMN_BILLCITY = "bill_city";
		public static final String COLUMN_BILLPIN = "bill_pin";
		public static final String COLUMN_BILLSTATE = "bill_state";
		public static final String COLUMN_BILLTELE = "bill_tele";
		public static final String COLUMN_INSNAME = "ins_name";
		public static final String COLUMN_INSADDRESS1 = "ins_address1";
		public static final String COLUMN_INSADDRESS2 = "ins_address2";
		public static final String COLUMN_INSCITY = "ins_city";
		public static final String COLUMN_INSPIN = "ins_pin";
		public static final String COLUMN_INSSTATE = "ins_state";
		public static final String COLUMN_INSTELE = "ins_tele";
		public static final String COLUMN_SCHEDULEDATE = "schedule_date"; // schedule date
		public static final String COLUMN_QINAME = "qi_name"; // qi name
		public static final String COLUMN_SOFFICER =  "sales_officer";
		public static final String COLUMN_INVOICENO =  "invoice_number";
		public static final String COLUMN_QUANTITY =  "quantity";
		public static final String COLUMN_SQLID =  "sql_id";

		/**
		 * Holds "iuserId", which matches neither QI column spelling, so it cannot be swapped with
		 * them in queries.
		 */
		public static final String IUSRID = "iuserId";
	}

}
