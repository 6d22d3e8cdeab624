/*
 * Holds one defect line as six strings, and no value is parsed or checked. DefectTypeJson collects
 * these in its item_defectSet list.
 */
package quasavio.everest.com.production.models;

public class DefectItems {

    /**
     * There is no no-argument constructor, so code that creates this class with new must pass all
     * six values.
     */
    private String SNo,Fegrp,Fecod,Fetxt,Anzfehler,Prueflinr;

    public String getSNo() {
        return SNo;
    }

    public void setSNo(String SNo) {
        this.SNo = SNo;
    }

    public String getFegrp() {
        return Fegrp;
    }

    public void setFegrp(String fegrp) {
        Fegrp = fegrp;
    }

    public String getFecod() {
        return Fecod;
    }

    public void setFecod(String fecod) {
        Fecod = fecod;
    }

    public String getFetxt() {
        return Fetxt;
    }

    public void setFetxt(String fetxt) {
        Fetxt = fetxt;
    }

    public String getAnzfehler() {
        return Anzfehler;
    }

    public void setAnzfehler(String anzfehler) {
        Anzfehler = anzfehler;
    }

    public String getPrueflinr() {
        return Prueflinr;
    }

    public void setPrueflinr(String prueflinr) {
        Prueflinr = prueflinr;
    }

    /**
     * Takes the arguments in the same order as the field declaration: SNo, Fegrp, Fecod, Fetxt,
     * Anzfehler, Prueflinr.
     */
    public DefectItems(String SNo, String fegrp, String fecod, String fetxt, String anzfehler, String prueflinr) {
        this.SNo = SNo;
        Fegrp = fegrp;
        Fecod = fecod;
        Fetxt = fetxt;
        Anzfehler = anzfehler;
        Prueflinr = prueflinr;
    }
}
