/*
 * Holds the QI list in results; getResults returns that list itself, or null if it was never set.
 */
package quasavio.everest.com.production.models;

import java.util.ArrayList;

public class QiResult {

    private ArrayList<QI> results;

    public ArrayList<QI> getResults() {
        return results;
    }

    public void setResults(ArrayList<QI> results) {
        this.results = results;
    }


}
