/*
 * Groups a description, a notification number and a reference number, all strings, with a list of
 * DefectItems. Every field is null until its setter is called.
 */
package quasavio.everest.com.production.models;

import java.util.ArrayList;

public class DefectTypeJson {

    private String IDesc, INotifNum;

    private String IRefnum;

    public String getIRefnum() {
        return IRefnum;
    }

    public void setIRefnum(String IRefnum) {
        this.IRefnum = IRefnum;
    }

    public String getIDesc() {
        return IDesc;
    }

    public void setIDesc(String IDesc) {
        this.IDesc = IDesc;
    }

    public ArrayList<DefectItems> getItem_defectSet() {
        return item_defectSet;
    }

    public void setItem_defectSet(ArrayList<DefectItems> item_defectSet) {
        this.item_defectSet = item_defectSet;
    }

    /**
     * The list reference is stored and returned as is, so changes to it made elsewhere show up
     * here.
     */
    private ArrayList<DefectItems> item_defectSet;

    public String getINotifNum() {
        return INotifNum;
    }

    public void setINotifNum(String INotifNum) {
        this.INotifNum = INotifNum;
    }
}
