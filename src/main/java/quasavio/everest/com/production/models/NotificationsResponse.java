/*
 * Carries one ComplaintResult in field d; there is no constructor, so d stays null until setD
 * runs.
 */
package quasavio.everest.com.production.models;

public class NotificationsResponse {

    ComplaintResult d;

    public ComplaintResult getD() {
        return d;
    }

    public void setD(ComplaintResult d) {
        this.d = d;
    }
}
