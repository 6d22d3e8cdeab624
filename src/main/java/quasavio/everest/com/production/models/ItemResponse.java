/*
 * Outer envelope whose field d holds an ItemResult.
 */
package quasavio.everest.com.production.models;

public class ItemResponse {

    ItemResult d;

    public ItemResult getD() {
        return d;
    }

    public void setD(ItemResult d) {
        this.d = d;
    }
}
