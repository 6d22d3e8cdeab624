/*
 * Wraps a single SummaryResult in field d, exposed through a getter and setter.
 */
package quasavio.everest.com.production.models;

public class SummaryResponse {
    SummaryResult d;

    public SummaryResult getD() {
        return d;
    }

    public void setD(SummaryResult d) {
        this.d = d;
    }
}
