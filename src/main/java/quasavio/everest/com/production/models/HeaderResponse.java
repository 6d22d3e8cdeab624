/*
 * Outer envelope whose field d holds a HeaderResult.
 */
package quasavio.everest.com.production.models;

public class HeaderResponse {

    HeaderResult d;

    public HeaderResult getD() {
        return d;
    }

    public void setD(HeaderResult d) {
        this.d = d;
    }
}
