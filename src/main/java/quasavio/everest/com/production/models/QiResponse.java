/*
 * Wraps one QiResult in field d, which is null until setD runs.
 */
package quasavio.everest.com.production.models;

public class QiResponse {

    private QiResult d;

    public QiResult getD() {
        return d;
    }

    public void setD(QiResult d) {
        this.d = d;
    }
}
