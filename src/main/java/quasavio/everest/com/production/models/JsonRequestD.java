/*
 * Wraps an ObservationJson under field d. The no-argument constructor leaves d null, while the
 * other one sets it.
 */
package quasavio.everest.com.production.models;

public class JsonRequestD {

    ObservationJson d;

    public ObservationJson getD() {
        return d;
    }


    public void setD(ObservationJson d) {
        this.d = d;
    }

    public JsonRequestD(ObservationJson d) {
        this.d = d;
    }

    public JsonRequestD() {
    }
}
