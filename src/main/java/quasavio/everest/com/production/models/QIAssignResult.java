/*
 * Holds four strings, EMsg, INotifNo, IUsrid and Fullname, with no constructor and no ORMLite
 * mapping, so each is null until its setter runs. QiReassignResponse carries one of these in its
 * field d.
 */
package quasavio.everest.com.production.models;

public class QIAssignResult {

    private String EMsg;

    public String getINotifNo() {
        return INotifNo;
    }

    public void setINotifNo(String INotifNo) {
        this.INotifNo = INotifNo;
    }

    private String INotifNo;

    public String getIUsrid() {
        return IUsrid;
    }

    public void setIUsrid(String IUsrid) {
        this.IUsrid = IUsrid;
    }

    private String IUsrid;

    public String getEMsg() {
        return EMsg;
    }

    public void setEMsg(String EMsg) {
        this.EMsg = EMsg;
    }

    public String getFullname() {
        return Fullname;
    }

    public void setFullname(String fullname) {
        Fullname = fullname;
    }

    private String Fullname;

}
