/*
 * Stores catalog code entries as rows of the ORMLite table defecttype_table, with four string
 * columns and a long primary key. DefectResult carries a list of these entries.
 */
package quasavio.everest.com.production.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "defecttype_table")
public class DefectTypes {

    public String getCatalog() {
        return Catalog;
    }

    public void setCatalog(String catalog) {
        Catalog = catalog;
    }

    public String getCatalogType() {
        return CatalogType;
    }

    public void setCatalogType(String catalogType) {
        CatalogType = catalogType;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getKurztext() {
        return Kurztext;
    }

    public void setKurztext(String kurztext) {
        Kurztext = kurztext;
    }

    /**
     * The four string fields map to the columns catalog, catalogtype, code and kurztext, and each
     * may be null.
     */
    @DatabaseField(columnName = "catalog")
    private String Catalog;
    @DatabaseField(columnName = "catalogtype")
    private String CatalogType;

    @DatabaseField(columnName = "code")
    private String Code;

    /**
     * id is the primary key, held in column defectID, and it is not generated, so callers must set
     * it before saving. Two rows with the same id collide, and an unset id is 0.
     */
    @DatabaseField(columnName = "defectID",canBeNull = false,id = true)
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @DatabaseField(columnName = "kurztext")
    private String Kurztext;

}
