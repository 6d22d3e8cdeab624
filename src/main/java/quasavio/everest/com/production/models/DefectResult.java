/*
 * Holds the DefectTypes entries found under DefectResponse.d. The list is null until setResults is
 * called.
 */
package quasavio.everest.com.production.models;

import java.util.ArrayList;

public class DefectResult {

    private ArrayList<DefectTypes> results;

    public ArrayList<DefectTypes> getResults() {
        return results;
    }

    public void setResults(ArrayList<DefectTypes> results) {
        this.results = results;
    }
}
