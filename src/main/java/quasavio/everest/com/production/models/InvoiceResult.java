/*
 * Holds three string fields, IVbeln, IKunag and Response, each null until its setter is called. No
 * constructor is declared, so only the default no-argument one exists.
 */
package quasavio.everest.com.production.models;

public class InvoiceResult {

    private String IVbeln,IKunag,Response;

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    public String getIVbeln() {
        return IVbeln;
    }

    public void setIVbeln(String IVbeln) {
        this.IVbeln = IVbeln;
    }

    public String getIKunag() {
        return IKunag;
    }

    public void setIKunag(String IKunag) {
        this.IKunag = IKunag;
    }
}
