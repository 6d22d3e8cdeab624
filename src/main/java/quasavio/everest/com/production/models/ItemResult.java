/*
 * Holds the SheetWiseDetails entries under the results field. The list is null until setResults is
 * called.
 */
package quasavio.everest.com.production.models;

import java.util.ArrayList;

public class ItemResult {

   ArrayList<SheetWiseDetails> results;

    public ArrayList<SheetWiseDetails> getResults() {
        return results;
    }

    public void setResults(ArrayList<SheetWiseDetails> results) {
        this.results = results;
    }


}
