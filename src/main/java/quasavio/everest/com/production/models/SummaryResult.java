/*
 * Holds a list of SummaryItem; getResults returns that same list rather than a copy, and returns
 * null until setResults is called.
 */
package quasavio.everest.com.production.models;

import java.util.ArrayList;

public class SummaryResult {
    ArrayList<SummaryItem> results;

    public ArrayList<SummaryItem> getResults() {
        return results;
    }

    public void setResults(ArrayList<SummaryItem> results) {
        this.results = results;
    }
}
