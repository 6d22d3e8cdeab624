/*
 * Stores one complaint as a row of the ORMLite table complaints_table, keyed by the complaint
 * number, and it can also be passed as a Java-serialized object. Most fields carry a
 * @DatabaseField column name that differs from the field name, so queries must use the column
 * names. The two filling constructors set different subsets of fields, and the empty one is what
 * ORMLite uses when it reads rows. Every other value comes in through the setters.
 */
package quasavio.everest.com.production.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "complaints_table")
public class Complaint implements Serializable{

    /**
     * Status and isSubmitted are stored columns. isSubmitted stays false on any new object until
     * setSubmitted is called.
     */
    @DatabaseField(columnName = "status")
    private String Status;
    @DatabaseField(columnName = "isSubmitted")
    private boolean isSubmitted;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    /**
     * isImageSubmitted is declared below its accessors and has its own column. It is false until
     * set.
     */
    public boolean isImageSubmitted() {
        return isImageSubmitted;
    }

    public void setImageSubmitted(boolean imageSubmitted) {
        isImageSubmitted = imageSubmitted;
    }

    @DatabaseField(columnName = "isImageSubmitted")
    private boolean isImageSubmitted;

    public String getIuserId() {
        return IuserId;
    }

    public void setIuserId(String iuserId) {
        this.IuserId = iuserId;
    }

    @DatabaseField(columnName = "iuserId")
    private String IuserId;

    public boolean isSubmitted() {
        return isSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        isSubmitted = submitted;
    }

    /**
     * notifCount starts at 0 on every new object, and in this class only setNotifCount changes it.
     */
    @DatabaseField(columnName = "notifCount")
    private int notifCount;

    public int getNotifCount() {
        return  notifCount;
    }

    public void setNotifCount( int notifCount) {
        this.notifCount = notifCount;
    }

    public String getVisitDate() {
        return VisitDate;
    }

    public void setVisitDate(String visitDate) {
        VisitDate = visitDate;
    }

    public String getCratedDate() {
        return cratedDate;
    }

    public void setCratedDate(String cratedDate) {
        this.cratedDate = cratedDate;
    }

    /**
     * Both dates are plain strings, stored in created_date and schedule_date. Nothing here parses
     * them or checks their format.
     */
    @DatabaseField(columnName = "created_date")
    private String cratedDate;


    @DatabaseField(columnName = "schedule_date")
    private String VisitDate;

    /**
     * Refnum is kept in the invoice_number column.
     */
    @DatabaseField(columnName = "invoice_number")
    private String Refnum;


    public String getRefnum() {
        return Refnum;
    }

    public void setRefnum(String refnum) {
        this.Refnum = refnum;
    }

    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @DatabaseField(columnName = "status_text")
    private String StatusText;

    public String getStatusText() {
        return StatusText;
    }

    public void setStatusText(String statusText) {
        StatusText = statusText;
    }

    @DatabaseField(columnName = "ins_name")
    private String  InsName;

    public String getInsName() {
        return InsName;
    }

    public void setInsName(String insName) {
        InsName = insName;
    }

    @DatabaseField(columnName = "bill_name")
    private String BillName;

    public String getBillName() {
        return BillName;
    }

    public void setBillName(String billName) {
        BillName = billName;
    }

    /**
     * Kunnr maps to customer_id. Below it, Rkmng maps to quantity (held as a string) and PortalId
     * maps to sql_id.
     */
    @DatabaseField(columnName = "customer_id")
    private String Kunnr;

    public String getKunnr() {
        return Kunnr;
    }

    public void setKunnr(String kunnr) {
        Kunnr = kunnr;
    }

    @DatabaseField(columnName = "quantity")
    private String  Rkmng;

    public String getRkmng() {
        return Rkmng;
    }

    public void setRkmng(String rkmng) {
        Rkmng = rkmng;
    }

    @DatabaseField(columnName = "sql_id")
    private String PortalId;

    public String getPortalId() {
        return PortalId;
    }

    public void setPortalId(String portalId) {
        PortalId = portalId;
    }

    @DatabaseField(columnName = "bill_street")
    private String BillStreet;

    public String getBillStreet() {
        return BillStreet;
    }

    public void setBillStreet(String billStreet) {
        BillStreet = billStreet;
    }

    @DatabaseField(columnName = "bill_address2")
    private String billAddress2;

    public String getBillAddress2() {
        return billAddress2;
    }

    public void setBillAddress2(String billAddress2) {
        this.billAddress2 = billAddress2;
    }

    @DatabaseField(columnName = "bill_city")
    private String BillCity;

    public String getBillCity() {
        return BillCity;
    }

    public void setBillCity(String billCity) {
        BillCity = billCity;
    }

    @DatabaseField(columnName = "bill_pin")
    private String  BillPin;

    public String getBillPin() {
        return BillPin;
    }

    public void setBillPin(String billPin) {
        BillPin = billPin;
    }

    @DatabaseField(columnName = "bill_state")
    private String BillState;

    public String getBillState() {
        return BillState;
    }

    public void setBillState(String billState) {
        BillState = billState;
    }

    @DatabaseField(columnName = "bill_tele")
    private String BillTele;

    public String getBillTele() {
        return BillTele;
    }

    public void setBillTele(String billTele) {
        BillTele = billTele;
    }

    /**
     * Qmtxt is stored in complaint_desc.
     */
    @DatabaseField(columnName = "complaint_desc")
    private String Qmtxt;

    public String getQmtxt() {
        return Qmtxt;
    }

    public void setQmtxt(String qmtxt) {
        Qmtxt = qmtxt;
    }

    /**
     * The installation address uses ins_address1 for InsHousenum and ins_address2 for InsStreet.
     */
    @DatabaseField(columnName = "ins_address1")
    private String InsHousenum;

    public String getInsHousenum() {
        return InsHousenum;
    }

    public void setInsHousenum(String insHousenum) {
        InsHousenum = insHousenum;
    }

    @DatabaseField(columnName = "ins_address2")
    private String InsStreet;

    public String getInsStreet() {
        return InsStreet;
    }

    public void setInsStreet(String insStreet) {
        InsStreet = insStreet;
    }

    @DatabaseField(columnName = "ins_city")
    private String InsCity;

    public String getInsCity() {
        return InsCity;
    }

    public void setInsCity(String insCity) {
        InsCity = insCity;
    }

    @DatabaseField(columnName = "ins_pin")
    private String InsPin;

    public String getInsPin() {
        return InsPin;
    }

    public void setInsPin(String insPin) {
        InsPin = insPin;
    }

    @DatabaseField(columnName = "ins_state")
    private String InsState;

    public String getInsState() {
        return InsState;
    }

    public void setInsState(String insState) {
        InsState = insState;
    }

    @DatabaseField(columnName = "ins_tele")
    private String InsTele;

    public String getInsTele() {
        return InsTele;
    }

    public void setInsTele(String insTele) {
        InsTele = insTele;
    }


    /**
     * ORMLite creates objects through this no-argument constructor before it fills in the columns,
     * so the constructor must stay.
     */
    public Complaint() {
    }

    /**
     * Copies the arguments into fields, mostly by name. insAddress2 goes to InsStreet, and
     * statusText goes to StatusText. isSubmitted, isImageSubmitted and notifCount keep their
     * defaults of false, false and 0, and color stays null.
     */
    public Complaint(String status,String statusText,String customerName, String qualInsp, String kunnr, String rkmng, String portalId, int qmnum, String vkbur, String salesrep, String billStreet, String billAddress2, String billCity, String billPin, String billState, String billTele, String visitDate, String cratedDate,String invoiceNo,  String qmtxt, String insHousenum, String insAddress2, String insCity, String insPin, String insState, String insTele, String insName, String billName) {
        Status=status;
        this.StatusText=statusText;
        this.customerName = customerName;
        QualInsp = qualInsp;
        Kunnr = kunnr;
        Rkmng = rkmng;
        PortalId = portalId;
        Qmnum = qmnum;
        Vkbur = vkbur;
        Salesrep = salesrep;
        BillStreet = billStreet;
        this.billAddress2 = billAddress2;
        BillCity = billCity;
        BillPin = billPin;
        BillState = billState;
        BillTele = billTele;
        VisitDate = visitDate;
        this.cratedDate=cratedDate;
        Qmtxt = qmtxt;
        InsHousenum = insHousenum;
        InsStreet = insAddress2;
        InsCity = insCity;
        InsPin = insPin;
        InsState = insState;
        InsTele = insTele;
        InsName = insName;
        BillName = billName;
    }

    /**
     * Fills only the summary fields. salesoffice goes to Vkbur, and address1, address2 and city go
     * to the billing street, second line and city. Status, both dates and every ins_ field stay
     * null.
     */
    public Complaint(String customerName, int qmnum, String qualInsp, String salesoffice, String salesrep, String address1, String address2, String city, String invoiceNo) {
        Qmnum = qmnum;
        QualInsp = qualInsp;
        Vkbur = salesoffice;
        Salesrep = salesrep;
        this.customerName = customerName;
        BillStreet = address1;
        billAddress2 = address2;
        BillCity = city;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * customerName is declared here, after its accessors, and is stored in customer_name.
     */
    @DatabaseField(columnName = "customer_name")
    private String customerName;




    @DatabaseField(columnName = "qi_name")
    private String QualInsp;

    /**
     * Qmnum is the primary key (id = true), so each stored complaint needs its own number. An
     * object left at the default value maps to key 0.
     */
    @DatabaseField(columnName = "complaint_number",id = true)
    private int Qmnum;

    /**
     * Vkbur is stored in sales_office, Salesrep in sales_officer and QualInsp in qi_name.
     */
    @DatabaseField(columnName = "sales_office")
    private String Vkbur;


    @DatabaseField(columnName = "sales_officer")
    private String Salesrep;



    public String getQualInsp() {
        return QualInsp;
    }

    public void setQualInsp(String qualInsp) {
        QualInsp = qualInsp;
    }

    public int getQmnum() {
        return Qmnum;
    }

    public void setQmnum(int qmnum) {
        Qmnum = qmnum;
    }

    public String getVkbur() {
        return Vkbur;
    }

    public void setVkbur(String vkbur) {
        Vkbur = vkbur;
    }

    public String getSalesrep() {
        return Salesrep;
    }

    public void setSalesrep(String salesrep) {
        Salesrep = salesrep;
    }



}
