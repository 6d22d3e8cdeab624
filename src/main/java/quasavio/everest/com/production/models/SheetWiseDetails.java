/*
 * Maps one row of the ORMLite table "sheetwisedetail_table" to a plain Java object, with each
 * annotated field bound to the column it names. ORMLite builds instances through the no-argument
 * constructor and fills the fields by reflection. Application code uses the three argument
 * constructors instead, which differ in whether they set the observation link or the s1–s4 and
 * defect-type fields. Values are stored exactly as given, with no checks or derived columns.
 */
package quasavio.everest.com.production.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sheetwisedetail_table")
public class SheetWiseDetails {
    /**
     * Primary key declared with id = true rather than generatedId, so the database assigns
     * nothing. Each row needs a caller-chosen unique IdNo before it is created, and creating a
     * second row with the same value collides with the existing key.
     */
    @DatabaseField(canBeNull = false, id = true, columnName = "idno")
    private long IdNo;

    @DatabaseField(columnName = "notifNo")
    private int INotifNo;

    /**
     * Creation time is kept as free text and this class does no date parsing or format check, so
     * whatever string the caller sets is what gets stored and compared.
     */
    @DatabaseField(columnName = "created_on")
    private String ICreatedOn;

    @DatabaseField(columnName = "created_by")
    private String ICreatedBy;

    @DatabaseField(columnName = "materialcode")
    private String  MaterialCode;

    @DatabaseField(columnName = "matsize")
    private double MatSize;

    @DatabaseField(columnName = "quantity")
    private double Quantity;

    @DatabaseField(columnName = "batchno")
    private String BatchNo;

    @DatabaseField(columnName = "ul")
    private String Ul;

    @DatabaseField(columnName = "vc")
    private String Vc;

    @DatabaseField(columnName = "dl")
    private String Dl;

    @DatabaseField(columnName = "remark")
    private String Remarks;

    @DatabaseField(columnName = "salvage1")
    private double Salvage1;

    @DatabaseField(columnName = "salvage2")
    private double Salvage2;

    @DatabaseField(columnName = "salvage3")
    private double Salvage3;

    @DatabaseField(columnName = "salvage4")
    private double Salvage4;

    /**
     * Stored as set: setSalvage1 to setSalvage4 do not update this total, and neither does Netloss
     * follow from it. For example, changing Salvage1 from 2.0 to 3.0 leaves TotSalvage at its old
     * value until setTotSalvage is called, so callers must recompute it themselves.
     */
    @DatabaseField(columnName = "totalsalvage")
    private double TotSalvage;

    @DatabaseField(columnName = "netloss")
    private double Netloss;

    /**
     * Foreign field: the "observation" column holds only the referenced Observation's id.
     * foreignAutoRefresh makes ORMLite load that Observation's other fields whenever this row is
     * queried, which costs an extra lookup per row. A null observation is stored as a null column.
     */
    @DatabaseField(columnName = "observation",foreign = true, foreignAutoRefresh = true)
    private Observation observation;

    @DatabaseField(columnName = "s1")
    private int s1;

    @DatabaseField(columnName = "s2")
    private int s2;

    @DatabaseField(columnName = "s3")
    private int s3;

    @DatabaseField(columnName = "s4")
    private int s4;

    @DatabaseField(columnName = "defecttype")
    private String DefectTyp;

    public int getINotifNo() {
        return INotifNo;
    }

    public void setINotifNo(int INotifNo) {
        this.INotifNo = INotifNo;
    }

    public long getIdNo() {
        return IdNo;
    }

    public void setIdNo(long idNo) {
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

    public double getMatSize() {
        return MatSize;
    }

    public void setMatSize(double matSize) {
        MatSize = matSize;
    }

    public double getQuantity() {
        return Quantity;
    }

    public void setQuantity(double quantity) {
        Quantity = quantity;
    }

    public String getBatchNo() {
        return BatchNo;
    }

    public void setBatchNo(String batchNo) {
        BatchNo = batchNo;
    }

    public String getUl() {
        return Ul;
    }

    public void setUl(String ul) {
        Ul = ul;
    }

    public String getVc() {
        return Vc;
    }

    public void setVc(String vc) {
        Vc = vc;
    }

    public String getDl() {
        return Dl;
    }

    public void setDl(String dl) {
        Dl = dl;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public double getSalvage1() {
        return Salvage1;
    }

    public void setSalvage1(double salvage1) {
        Salvage1 = salvage1;
    }

    public double getSalvage2() {
        return Salvage2;
    }

    public void setSalvage2(double salvage2) {
        Salvage2 = salvage2;
    }

    public double getSalvage3() {
        return Salvage3;
    }

    public void setSalvage3(double salvage3) {
        Salvage3 = salvage3;
    }

    public double getSalvage4() {
        return Salvage4;
    }

    public void setSalvage4(double salvage4) {
        Salvage4 = salvage4;
    }

    public double getTotSalvage() {
        return TotSalvage;
    }

    public void setTotSalvage(double totSalvage) {
        TotSalvage = totSalvage;
    }

    public double getNetloss() {
        return Netloss;
    }

    public void setNetloss(double netloss) {
        Netloss = netloss;
    }

    public String getDefectTyp() {
        return DefectTyp;
    }

    public void setDefectTyp(String defectTyp) {
        DefectTyp = defectTyp;
    }

    public int getS1() {
        return s1;
    }

    public void setS1(int s1) {
        this.s1 = s1;
    }

    public int getS2() {
        return s2;
    }

    public void setS2(int s2) {
        this.s2 = s2;
    }


    public int getS3() {
        return s3;
    }

    public void setS3(int s3) {
        this.s3 = s3;
    }

    public int getS4() {
        return s4;
    }

    public void setS4(int s4) {
        this.s4 = s4;
    }

    /**
     * Empty constructor that ORMLite uses to instantiate the class reflectively when mapping query
     * results; removing it breaks reads from the table.
     */
    public SheetWiseDetails() {
    }

    public Observation getObservation() {
        return observation;
    }

    public void setObservation(Observation observation) {
        this.observation = observation;
    }

    /**
     * Takes IdNo as an int, which is widened to the long field, so ids passed through this
     * overload are limited to the int range, at most 2147483647. It sets the observation link but
     * leaves s1–s4 at 0 and DefectTyp null.
     */
    public SheetWiseDetails(int  INotifNo, int IdNo, String ICreatedOn,
                            String ICreatedBy, String MaterialCode,
                            double MatSize, double Quantity, String BatchNo,
                            String Ul, String Vc, String Dl,
                            String Remarks, double Salvage1, double Salvage2,
                            double Salvage3, double Salvage4, double TotSalvage,
                            double Netloss, Observation observation) {
        this.INotifNo = INotifNo;
        this.IdNo = IdNo;
        this.ICreatedOn = ICreatedOn;
        this.ICreatedBy = ICreatedBy;
        this.MaterialCode = MaterialCode;
        this.MatSize = MatSize;
        this.Quantity = Quantity;
        this.BatchNo = BatchNo;
        this.Ul = Ul;
        this.Vc = Vc;
        this.Dl = Dl;
        this.Remarks = Remarks;
        this.Salvage1 = Salvage1;
        this.Salvage2 = Salvage2;
        this.Salvage3 = Salvage3;
        this.Salvage4 = Salvage4;
        this.TotSalvage = TotSalvage;
        this.Netloss = Netloss;
        this.observation = observation;
    }


    /**
     * Same as the int overload except that the id is a long and no observation is set. The foreign
     * column therefore starts null along with DefectTyp, and s1–s4 stay 0 until their setters are
     * called.
     */
    public SheetWiseDetails(int INotifNo, long IdNo, String ICreatedOn,
                            String ICreatedBy, String MaterialCode,
                            double MatSize, double Quantity, String BatchNo,
                            String Ul, String Vc, String Dl,
                            String Remarks, double Salvage1, double Salvage2,
                            double Salvage3, double Salvage4, double TotSalvage,
                            double Netloss) {
        this.INotifNo = INotifNo;
        this.IdNo = IdNo;
        this.ICreatedOn = ICreatedOn;
        this.ICreatedBy = ICreatedBy;
        this.MaterialCode = MaterialCode;
        this.MatSize = MatSize;
        this.Quantity = Quantity;
        this.BatchNo = BatchNo;
        this.Ul = Ul;
        this.Vc = Vc;
        this.Dl = Dl;
        this.Remarks = Remarks;
        this.Salvage1 = Salvage1;
        this.Salvage2 = Salvage2;
        this.Salvage3 = Salvage3;
        this.Salvage4 = Salvage4;
        this.TotSalvage = TotSalvage;
        this.Netloss = Netloss;
    }

    /**
     * Widest constructor: it fills every persisted column except observation, which stays null
     * unless setObservation is called before the row is created or updated. defType lands in
     * DefectTyp, column "defecttype".
     */
    public SheetWiseDetails(int INotifNo, long IdNo, String ICreatedOn,
                            String ICreatedBy, String MaterialCode,
                            double MatSize, double Quantity, String BatchNo,
                            String Ul, String Vc, String Dl,
                            String Remarks, double Salvage1, double Salvage2,
                            double Salvage3, double Salvage4, double TotSalvage,
                            double Netloss, int s1, int s2, int s3, int s4, String defType) {
        this.INotifNo = INotifNo;
        this.IdNo = IdNo;
        this.ICreatedOn = ICreatedOn;
        this.ICreatedBy = ICreatedBy;
        this.MaterialCode = MaterialCode;
        this.MatSize = MatSize;
        this.Quantity = Quantity;
        this.BatchNo = BatchNo;
        this.Ul = Ul;
        this.Vc = Vc;
        this.Dl = Dl;
        this.Remarks = Remarks;
        this.Salvage1 = Salvage1;
        this.Salvage2 = Salvage2;
        this.Salvage3 = Salvage3;
        this.Salvage4 = Salvage4;
        this.TotSalvage = TotSalvage;
        this.Netloss = Netloss;
        this.s1 = s1;
        this.s2 = s2;
        this.s3 = s3;
        this.s4 = s4;
        this.DefectTyp = defType;
    }
}
