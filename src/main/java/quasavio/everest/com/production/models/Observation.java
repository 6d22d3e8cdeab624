/*
 * Maps one row of observation_table through ORMLite, keyed by the int in column ComplaintId, and
 * carries an eagerly loaded collection of SheetWiseDetails rows. Besides the key and the creation
 * fields, the columns fall into two groups: RoofSlope, Smooth, Zsize and Purin through BoldTight,
 * and MatStore through StdPrac. Two of the filling constructors set one group each, together with
 * Breaktyp and Remarks, while the long constructor sets both groups but not Remarks. Any field a
 * constructor skips stays null, or 0 for the int fields, until its setter runs or ORMLite reads a
 * row into it.
 */
package quasavio.everest.com.production.models;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "observation_table")
public class Observation {

    /**
     * Eager loading means ORMLite fills this collection when the Observation itself is read, so
     * getItemSet needs no further query. No constructor sets it, so on an object made with new it
     * stays null until setItemSet runs.
     */
    @ForeignCollectionField(columnName = "itemSet", eager = true)
    private ForeignCollection<SheetWiseDetails> itemSet;

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    /**
     * Remarks is set only by the two shorter constructors and by setRemarks; the long constructor
     * leaves it null.
     */
    @DatabaseField(columnName = "remarks")
    private String Remarks;


    public ForeignCollection<SheetWiseDetails> getItemSet() {
        return itemSet;
    }

    public void setItemSet(ForeignCollection<SheetWiseDetails> itemSet) {
        this.itemSet = itemSet;
    }


    /**
     * Primary key, stored under column ComplaintId rather than a name taken from the field.
     * canBeNull has nothing to reject for an int, which is 0 when never set, so two Observations
     * left unset share key 0.
     */
    @DatabaseField(canBeNull = false, columnName = "ComplaintId", id = true)
    private int INotifNo;

    /**
     * Creation time and creator are kept as plain strings, and nothing here checks their format.
     */
    @DatabaseField(columnName = "created_on")
    private String ICreatedOn;

    @DatabaseField(columnName = "created_by")
    private String ICreatedBy;

    @DatabaseField(columnName = "roofslope")
    private int RoofSlope;

    @DatabaseField(columnName = "smooth")
    private String Smooth;

    @DatabaseField(columnName = "purin")
    private String Purin;

    /**
     * The field is spelled AlingPurin but its column is alignpurin, so queries by column name must
     * use the column spelling.
     */
    @DatabaseField(columnName = "alignpurin")
    private String AlingPurin;

    @DatabaseField(columnName = "purlindistance")
    private String PurlinDistance;


    @DatabaseField(columnName = "mitrindone")
    private String MitrinDone;

    @DatabaseField(columnName = "holedril")
    private String HoleDril;

    @DatabaseField(columnName = "lasend")
    private String LasEnd;

    @DatabaseField(columnName = "lasside")
    private String LasSide;

    @DatabaseField(columnName = "washer")
    private String Washer;

    @DatabaseField(columnName = "boldtight")
    private String BoldTight;

    /**
     * Apart from the key and creation fields, Breaktyp is the only column that all three filling
     * constructors set.
     */
    @DatabaseField(columnName = "break_type")
    private String Breaktyp;

    @DatabaseField(columnName = "zsize")
    private int Zsize;

    @DatabaseField(columnName = "matstore")
    private String MatStore;

    /**
     * StackDays is stored as an int while DaysBreakage is a String, so only StackDays can be
     * compared numerically in a query.
     */
    @DatabaseField(columnName = "stackdays")
    private int StackDays;

    @DatabaseField(columnName = "grdcon")
    private String GrdCon;

    @DatabaseField(columnName = "daysbreakage")
    private String DaysBreakage;

    @DatabaseField(columnName = "sheetno")
    private String SheetNo;

    @DatabaseField(columnName = "packingno")
    private String PackingNo;

    @DatabaseField(columnName = "defgood")
    private String DefGood;

    @DatabaseField(columnName = "longshort")
    private String LongShort;

    @DatabaseField(columnName = "stdprac")
    private String StdPrac;

    /**
     * ORMLite needs this no-argument constructor to create objects when it reads rows.
     */
    public Observation() {
    }

    /**
     * Sets every column field except Remarks. It takes the storage group first, then RoofSlope,
     * Smooth and Zsize, then Purin through BoldTight, which is not the field order. Arguments go
     * by position, so two neighbouring String arguments given in the wrong order still compile and
     * land in each other's columns.
     */
    public Observation(int INotifNo, String ICreatedOn, String ICreatedBy, String breaktyp,
                       String matStore, int stackDays, String grdCon, String daysBreakage, String sheetNo,
                       String packingNo, String defGood, String longShort, String stdPrac, int roofSlope,
                       String smooth, int zsize,String purin, String alingPurin, String purlinDistance,
                       String mitrinDone, String holeDril, String lasEnd, String lasSide, String washer, String boldTight) {
        this.INotifNo = INotifNo;
        this.ICreatedOn = ICreatedOn;
        this.ICreatedBy = ICreatedBy;
        Breaktyp = breaktyp;
        MatStore = matStore;
        StackDays = stackDays;
        GrdCon = grdCon;
        DaysBreakage = daysBreakage;
        SheetNo = sheetNo;
        PackingNo = packingNo;
        DefGood = defGood;
        LongShort = longShort;
        StdPrac = stdPrac;
        RoofSlope = roofSlope;
        Smooth = smooth;
        Zsize = zsize;
        Purin = purin;
        AlingPurin = alingPurin;
        PurlinDistance = purlinDistance;
        MitrinDone = mitrinDone;
        HoleDril = holeDril;
        LasEnd = lasEnd;
        LasSide = lasSide;
        Washer = washer;
        BoldTight = boldTight;
    }

    /**
     * Sets RoofSlope, Smooth, Purin through BoldTight, Breaktyp, Zsize and Remarks; MatStore
     * through StdPrac stay null and StackDays stays 0.
     */
    public Observation(int INotifNo, String ICreatedOn, String ICreatedBy, int roofSlope, String smooth,
                       String purin, String alingPurin, String purlinDistance, String mitrinDone,
                       String holeDril, String lasEnd, String lasSide, String washer, String boldTight, String breaktyp, int Zsize, String rem) {
        this.INotifNo = INotifNo;
        this.ICreatedOn = ICreatedOn;
        this.ICreatedBy = ICreatedBy;
        RoofSlope = roofSlope;
        Smooth = smooth;
        Purin = purin;
        AlingPurin = alingPurin;
        PurlinDistance = purlinDistance;
        MitrinDone = mitrinDone;
        HoleDril = holeDril;
        LasEnd = lasEnd;
        LasSide = lasSide;
        Washer = washer;
        BoldTight = boldTight;
        Breaktyp=breaktyp;
        // The parameter shares the name Zsize with the field, so this. is required. A bare Zsize =
        // Zsize would assign the parameter to itself and leave the field at 0.
        this.Zsize=Zsize;
        this.Remarks=rem;


    }

    /**
     * Sets MatStore through StdPrac with Breaktyp and Remarks, taking grdCon before stackDays,
     * which is not the field order. RoofSlope and Zsize stay 0 and the other roof fields stay
     * null.
     */
    public Observation(int INotifNo, String ICreatedOn, String ICreatedBy, String matStore, String grdCon, int stackDays, String daysBreakage, String sheetNo, String packingNo,
                       String defGood, String longShort, String stdPrac,String breaktyp,String rem) {
        this.INotifNo = INotifNo;
        this.ICreatedOn = ICreatedOn;
        this.ICreatedBy = ICreatedBy;
        MatStore = matStore;
        GrdCon = grdCon;
        StackDays = stackDays;
        DaysBreakage = daysBreakage;
        SheetNo = sheetNo;
        PackingNo = packingNo;
        DefGood = defGood;
        LongShort = longShort;
        StdPrac = stdPrac;
        Breaktyp=breaktyp;
        this.Remarks=rem;


    }

    /**
     * Returns the ComplaintId key, which is 0 for an object whose key was never set.
     */
    public int getINotifNo() {
        return INotifNo;
    }

    public void setINotifNo(int INotifNo) {
        this.INotifNo = INotifNo;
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

    public String getBreaktyp() {
        return Breaktyp;
    }

    public void setBreaktyp(String breaktyp) {
        Breaktyp = breaktyp;
    }

    public String getMatStore() {
        return MatStore;
    }

    public void setMatStore(String matStore) {
        MatStore = matStore;
    }

    public int getStackDays() {
        return StackDays;
    }

    public void setStackDays(int stackDays) {
        StackDays = stackDays;
    }

    public String getGrdCon() {
        return GrdCon;
    }

    public void setGrdCon(String grdCon) {
        GrdCon = grdCon;
    }

    public String getDaysBreakage() {
        return DaysBreakage;
    }

    public void setDaysBreakage(String daysBreakage) {
        DaysBreakage = daysBreakage;
    }

    public String getSheetNo() {
        return SheetNo;
    }

    public void setSheetNo(String sheetNo) {
        SheetNo = sheetNo;
    }

    public String getPackingNo() {
        return PackingNo;
    }

    public void setPackingNo(String packingNo) {
        PackingNo = packingNo;
    }

    public String getDefGood() {
        return DefGood;
    }

    public void setDefGood(String defGood) {
        DefGood = defGood;
    }

    public String getLongShort() {
        return LongShort;
    }

    public void setLongShort(String longShort) {
        LongShort = longShort;
    }

    public String getStdPrac() {
        return StdPrac;
    }

    public void setStdPrac(String stdPrac) {
        StdPrac = stdPrac;
    }

    public int getRoofSlope() {
        return RoofSlope;
    }

    public void setRoofSlope(int roofSlope) {
        RoofSlope = roofSlope;
    }

    public String getSmooth() {
        return Smooth;
    }

    public void setSmooth(String smooth) {
        Smooth = smooth;
    }

    /**
     * Returns 0 both when Zsize was never set, as after the storage-group constructor, and when it
     * was set to 0.
     */
    public int getZsize() {
        return Zsize;
    }

    public void setZsize(int zsize) {
        Zsize = zsize;
    }

    public String getPurin() {
        return Purin;
    }

    public void setPurin(String purin) {
        Purin = purin;
    }

    public String getAlingPurin() {
        return AlingPurin;
    }

    public void setAlingPurin(String alingPurin) {
        AlingPurin = alingPurin;
    }

    public String getPurlinDistance() {
        return PurlinDistance;
    }

    public void setPurlinDistance(String purlinDistance) {
        PurlinDistance = purlinDistance;
    }

    public String getMitrinDone() {
        return MitrinDone;
    }

    public void setMitrinDone(String mitrinDone) {
        MitrinDone = mitrinDone;
    }

    public String getHoleDril() {
        return HoleDril;
    }

    public void setHoleDril(String holeDril) {
        HoleDril = holeDril;
    }

    public String getLasEnd() {
        return LasEnd;
    }

    public void setLasEnd(String lasEnd) {
        LasEnd = lasEnd;
    }

    public String getLasSide() {
        return LasSide;
    }

    public void setLasSide(String lasSide) {
        LasSide = lasSide;
    }

    public String getWasher() {
        return Washer;
    }

    public void setWasher(String washer) {
        Washer = washer;
    }

    public String getBoldTight() {
        return BoldTight;
    }

    public void setBoldTight(String boldTight) {
        BoldTight = boldTight;
    }
}
