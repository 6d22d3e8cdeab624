/*
 * Wraps a list of Complaint entries in one field named results, the key under which OData JSON
 * lists its entries.
 */
package quasavio.everest.com.production.models;

import java.util.ArrayList;

public class ComplaintResult {

    ArrayList<Complaint> results;


    public ArrayList<Complaint> getResults() {
        return results;
    }

    public void setResults(ArrayList<Complaint> results) {
        this.results = results;
    }
}
