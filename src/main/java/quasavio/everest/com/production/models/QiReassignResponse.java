/*
 * Wraps one QIAssignResult in field d, which is null until setD is called.
 */
package quasavio.everest.com.production.models;

public class QiReassignResponse {

    private QIAssignResult d;

    public QIAssignResult getD() {
        return d;
    }

    public void setD(QIAssignResult d) {
        this.d = d;
    }
}
