/*
 * Holds a sheet-wise record with every value, numeric ones included, as a String, reusing the
 * column names of sheetwisedetail_table. It carries @DatabaseField annotations but no
 * @DatabaseTable. It has no fields for ul, vc, dl, s1–s4 or the observation link. Converting to or
 * from SheetWiseDetails therefore has to parse the numbers and fill those fields elsewhere.
 */
package quasavio.everest.com.production.models;

import com.j256.ormlite.field.DatabaseField;

public class SheetWiseJson {

    /**
     * The key is a String here but a long in SheetWiseDetails, so a value such as "12" must be
     * parsed with Long.parseLong when moving across. Non-numeric text fails at that parse rather
     * than in this class.
     */
    @DatabaseField(canBeNull = false, id = true, columnName = "idno")
    private String IdNo;

    @DatabaseField(columnName = "notifNo")
    private String INotifNo;

    @DatabaseField(columnName = "created_on")
    private String ICreatedOn;

    @DatabaseField(columnName = "created_by")
    private String ICreatedBy;

    @DatabaseField(columnName = "materialcode")
    private String MaterialCode;

    /**
     * Size, quantity and all salvage and loss amounts are unvalidated text. An empty or malformed
     * string is kept as it is and fails only when some caller parses it as a double.
     */
    @DatabaseField(columnName = "matsize")
    private String MatSize;

    @DatabaseField(columnName = "quantity")
    private String Quantity;

    @DatabaseField(columnName = "batchno")
    private String BatchNo;


    @DatabaseField(columnName = "remark")
    private String Remarks;

    @DatabaseField(columnName = "salvage1")
    private String Salvage1;

    @DatabaseField(columnName = "salvage2")
    private String Salvage2;

    @DatabaseField(columnName = "salvage3")
    private String Salvage3;

    @DatabaseField(columnName = "salvage4")
    private String Salvage4;

    @DatabaseField(columnName = "totalsalvage")
    private String TotSalvage;

    @DatabaseField(columnName = "netloss")
    private String Netloss;

    private String DefectTyp;

    public String getINotifNo() {
        return INotifNo;
    }

    public void setINotifNo(String INotifNo) {
        this.INotifNo = INotifNo;
    }

    public String getIdNo() {
        return IdNo;
    }

    public void setIdNo(String idNo) {
        IdNo = idNo;
    }

    public String getICreatedOn() {
        return ICreatedOn;
    }

    public void setICreatedOn(String ICreatedOn) {
        this.ICreatedOn = ICreatedOn;
    }

    public String getICreatedBy() {
        return ICreatedBy;
    }

    public void setICreatedBy(String ICreatedBy) {
        this.ICreatedBy = ICreatedBy;
    }

    public String getMaterialCode() {
        return MaterialCode;
    }

    public void setMaterialCode(String materialCode) {
        MaterialCode = materialCode;
    }

    public String getMatSize() {
        return MatSize;
    }

    public void setMatSize(String matSize) {
        MatSize = matSize;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getBatchNo() {
        return BatchNo;
    }

    public void setBatchNo(String batchNo) {
        BatchNo = batchNo;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getSalvage1() {
        return Salvage1;
    }

    public void setSalvage1(String salvage1) {
        Salvage1 = salvage1;
    }

    public String getNetloss() {
        return Netloss;
    }

    public void setNetloss(String netloss) {
        Netloss = netloss;
    }

    public String getDefectTyp() {
        return DefectTyp;
    }

    public void setDefectTyp(String defectTyp) {
        DefectTyp = defectTyp;
    }

    public String getTotSalvage() {
        return TotSalvage;
    }

    public void setTotSalvage(String totSalvage) {
        TotSalvage = totSalvage;
    }

    public String getSalvage4() {
        return Salvage4;
    }

    public void setSalvage4(String salvage4) {
        Salvage4 = salvage4;
    }

    public String getSalvage3() {
        return Salvage3;
    }

    public void setSalvage3(String salvage3) {
        Salvage3 = salvage3;
    }

    public String getSalvage2() {
        return Salvage2;
    }

    public void setSalvage2(String salvage2) {
        Salvage2 = salvage2;
    }
}
