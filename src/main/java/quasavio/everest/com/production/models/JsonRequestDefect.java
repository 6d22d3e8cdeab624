/*
 * Holds one DefectTypeJson in field d, set through the constructor or setD and read back through
 * getD.
 */
package quasavio.everest.com.production.models;

public class JsonRequestDefect {

    DefectTypeJson d;

    public DefectTypeJson getD() {
        return d;
    }

    public void setD(DefectTypeJson d) {
        this.d = d;
    }

    public JsonRequestDefect(DefectTypeJson d) {
        this.d = d;
    }
}
