/*
 * Outer envelope whose field d holds an InvoiceResult.
 */
package quasavio.everest.com.production.models;

public class InvoiceResponse {

    InvoiceResult d;

    public InvoiceResult getD() {
        return d;
    }

    public void setD(InvoiceResult d) {
        this.d = d;
    }
}
