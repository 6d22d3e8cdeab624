/*
 * Holds the Observation entries under the results field. The list is null until setResults is
 * called.
 */
package quasavio.everest.com.production.models;

import java.util.ArrayList;

public class HeaderResult {

    ArrayList<Observation> results;

    public ArrayList<Observation> getResults() {
        return results;
    }

    public void setResults(ArrayList<Observation> results) {
        this.results = results;
    }
}
