/*
 * Outer envelope whose field d holds a DefectResult.
 */
package quasavio.everest.com.production.models;

public class DefectResponse {

    DefectResult d;

    public DefectResult getD() {
        return d;
    }

    public void setD(DefectResult d) {
        this.d = d;
    }
}
