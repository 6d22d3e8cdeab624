/*
 * Holds one summary row as eleven string fields with plain getters and setters, and does no
 * parsing or arithmetic on the quantity, salvage or net-loss values it carries. The constructor
 * fills seven of these fields. The two notification numbers, ShCode and ShName stay null until
 * their setters are called.
 */
package quasavio.everest.com.production.models;

public class SummaryItem {

    /**
     * Every field is a String, so numeric totals arrive and leave as text, and a caller summing
     * them must parse each one first.
     */
    private String INotifNo;
    private String NotifNo;
    private String ShCode;
    private String ShName;
    private String MatSize;
    private String MaterialCode;
    private String QuantityNos;
    private String QuantityRm;
    private String SalvageRm;
    private String NetlossNos;
    private String NetlossRm;

    public String getShName() {
        return ShName;
    }

    public void setShName(String shName) {
        ShName = shName;
    }

    public String getShCode() {
        return ShCode;
    }

    public void setShCode(String shCode) {
        ShCode = shCode;
    }

    public String getINotifNo() {
        return INotifNo;
    }

    public void setINotifNo(String INotifNo) {
        this.INotifNo = INotifNo;
    }

    public String getNotifNo() {
        return NotifNo;
    }

    public void setNotifNo(String notifNo) {
        NotifNo = notifNo;
    }

    public String getMatSize() {
        return MatSize;
    }

    public void setMatSize(String matSize) {
        MatSize = matSize;
    }

    public String getMaterialCode() {
        return MaterialCode;
    }

    public void setMaterialCode(String materialCode) {
        MaterialCode = materialCode;
    }

    public String getQuantityNos() {
        return QuantityNos;
    }

    public void setQuantityNos(String quantityNos) {
        QuantityNos = quantityNos;
    }

    public String getQuantityRm() {
        return QuantityRm;
    }

    public void setQuantityRm(String quantityRm) {
        QuantityRm = quantityRm;
    }

    public String getSalvageRm() {
        return SalvageRm;
    }

    public void setSalvageRm(String salvageRm) {
        SalvageRm = salvageRm;
    }

    public String getNetlossNos() {
        return NetlossNos;
    }

    public void setNetlossNos(String netlossNos) {
        NetlossNos = netlossNos;
    }

    public String getNetlossRm() {
        return NetlossRm;
    }

    public void setNetlossRm(String netlossRm) {
        NetlossRm = netlossRm;
    }

    /**
     * No no-argument constructor is declared, so code creating an item must pass all seven values.
     * These are stored without null or format checks; for example, passing null for netlossRm
     * simply leaves getNetlossRm returning null.
     */
    public SummaryItem(String matSize,
                       String materialCode, String quantityNos,
                       String quantityRm, String salvageRm,
                       String netlossNos, String netlossRm) {
        MatSize = matSize;
        MaterialCode = materialCode;
        QuantityNos = quantityNos;
        QuantityRm = quantityRm;
        SalvageRm = salvageRm;
        NetlossNos = netlossNos;
        NetlossRm = netlossRm;
    }
}
