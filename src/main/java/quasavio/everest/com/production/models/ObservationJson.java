/*
 * Carries the same readings as Observation, with some differences in shape. The key INotifNo is a
 * String rather than an int, and the item set is an ArrayList of SheetWiseJson instead of an
 * ORMLite foreign collection. Description, Refnum, Crn and Remarks are added or mapped
 * differently. It keeps the ORMLite field annotations but has no DatabaseTable annotation and no
 * declared constructor, so every field starts null, or 0 for the three int fields, until its
 * setter runs.
 */
package quasavio.everest.com.production.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.util.ArrayList;

public class ObservationJson {

    /**
     * A plain ArrayList held by reference: setItemSet stores the given list itself and getItemSet
     * hands that same list back. Changes made through either side therefore show up in this
     * object, and the field is null until set.
     */
    @ForeignCollectionField(columnName = "itemSet", eager = true)
    private ArrayList<SheetWiseJson> itemSet;

    /**
     * The key is a String here, while the same ComplaintId column in Observation holds an int. A
     * key such as "12" must be parsed to move it across, and a key that is not a whole number has
     * no int form.
     */
    @DatabaseField(canBeNull = false, columnName = "ComplaintId", id = true)
    private String INotifNo;

    @DatabaseField(columnName = "created_on")
    private String ICreatedOn;

    @DatabaseField(columnName = "created_by")
    private String ICreatedBy;

    /**
     * RoofSlope, Zsize and StackDays are the only int readings. They read 0 both when absent and
     * when truly 0, while the String readings can show absence as null.
     */
    @DatabaseField(columnName = "roofslope")
    private int RoofSlope;

    @DatabaseField(columnName = "smooth")
    private String Smooth;

    @DatabaseField(columnName = "purin")
    private String Purin;

    /**
     * AlingPurin maps to column alignpurin, the same spelling mismatch as in Observation.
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

    @DatabaseField(columnName = "break_type")
    private String Breaktyp;

    @DatabaseField(columnName = "zsize")
    private int Zsize;

    @DatabaseField(columnName = "matstore")
    private String MatStore;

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
     * Description and Refnum have no DatabaseField annotation, and ORMLite ignores fields without
     * one, so only their getters and setters reach them. Observation has neither field.
     */
    private String Description;
    private String Refnum;

    /**
     * Crn maps to column crn, a column that Observation does not declare.
     */
    @DatabaseField(columnName = "crn")
    private String Crn;

    /**
     * Remarks is unannotated here, whereas Observation maps its Remarks to column remarks.
     */
    private String Remarks;

    /**
     * Returns the key as the String it was set to, or null if never set, unlike Observation's int
     * key, which defaults to 0.
     */
    public String getINotifNo() {
        return INotifNo;
    }

    public void setINotifNo(String INotifNo) {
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
     * Returns 0 when Zsize was never set, the same value as a reading of 0.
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

    public ArrayList<SheetWiseJson> getItemSet() {
        return itemSet;
    }

    public void setItemSet(ArrayList<SheetWiseJson> itemSet) {
        this.itemSet = itemSet;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getRefnum() {
        return Refnum;
    }

    public void setRefnum(String refnum) {
        Refnum = refnum;
    }

    public String getCrn() {
        return Crn;
    }

    public void setCrn(String crn) {
        Crn = crn;
    }

    /**
     * Remarks here is filled only through setRemarks, since the class has no constructor that
     * takes it.
     */
    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getBoldTight() {
        return BoldTight;
    }

    public void setBoldTight(String boldTight) {
        BoldTight = boldTight;
    }
}
