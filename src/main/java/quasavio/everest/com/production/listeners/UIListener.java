/*
 * Callback pair for an OData request: raw response text on success, or the exception on error.
 */
package quasavio.everest.com.production.listeners;

public interface UIListener {
    public void onODataRequestSuccess(String response);
    public void onODataRequestError(Exception e);
}
