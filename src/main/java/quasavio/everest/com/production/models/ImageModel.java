/*
 * Pairs a notification id with a value, both held as strings, and both are null until set.
 */
package quasavio.everest.com.production.models;

public class ImageModel {

    String INotifid,IValue;

    public String getINotifid() {
        return INotifid;
    }

    public void setINotifid(String INotifid) {
        this.INotifid = INotifid;
    }

    public String getIValue() {
        return IValue;
    }

    public void setIValue(String IValue) {
        this.IValue = IValue;
    }
}
