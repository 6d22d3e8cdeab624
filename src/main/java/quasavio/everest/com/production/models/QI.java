/*
 * Maps one row of qis_table through ORMLite, keyed by the long in column ID, with user ids, zone,
 * name and full name as text columns. It is Serializable, so instances can go through Java object
 * serialization.
 */
package quasavio.everest.com.production.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "qis_table")
public class QI implements Serializable {

    public String getIUsrid() {
        return IUsrid;
    }

    public void setIUsrid(String IUsrid) {
        this.IUsrid = IUsrid;
    }

    /**
     * IUsrid and Iusrid differ only in letter case and map to separate columns, iusrid and
     * iusr_id. Their accessors getIUsrid and getIusrid differ the same way, so mixing them up
     * still compiles.
     */
    @DatabaseField(columnName = "iusrid")
    private String IUsrid;

    public String getIusrid() {
        return Iusrid;
    }

    public void setIusrid(String iusrid) {
        Iusrid = iusrid;
    }

    @DatabaseField(columnName = "iusr_id")
    private String Iusrid;

    public String getZoneQi() {
        return ZoneQi;
    }

    public void setZoneQi(String zoneQi) {
        ZoneQi = zoneQi;
    }

    @DatabaseField(columnName = "zone_qi")
    private String ZoneQi;

    public String getQualityInsp() {
        return QualityInsp;
    }

    public void setQualityInsp(String qualityInsp) {
        QualityInsp = qualityInsp;
    }

    @DatabaseField(columnName = "qi_name")
    private String QualityInsp;

    public String getFullname() {
        return Fullname;
    }

    public void setFullname(String fullname) {
        Fullname = fullname;
    }

    @DatabaseField(columnName = "qi_fullname")
    private String Fullname;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Key column ID. Neither constructor sets it, so it stays 0 until setId runs or ORMLite reads
     * a row; the four-argument constructor also leaves Fullname null.
     */
    @DatabaseField(canBeNull = false, columnName = "ID", id = true)
    private long id;

    public QI() {
    }

    public QI(String IUsrid, String iusrid, String zoneQi, String qualityInsp) {
        this.IUsrid = IUsrid;
        this.Iusrid = iusrid;
        this.ZoneQi = zoneQi;
        this.QualityInsp = qualityInsp;
    }
}
