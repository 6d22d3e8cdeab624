/*
 * Keeps one shared ORMLite SQLite helper for the app. When the database file is first created it
 * builds tables for seven model classes, and it hands out cached DAOs for six of them. Callers get
 * the instance through getInstance, then a DAO getter, which creates the DAO on first use and
 * returns the same one after that. clearComplaintDatabaseTablesData empties five tables and leaves
 * the ImageDB and ImageData tables untouched. onUpgrade does nothing, so changing the version
 * number does not alter existing tables.
 */
package quasavio.everest.com.production.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import quasavio.everest.com.production.models.Complaint;
import quasavio.everest.com.production.models.DefectTypes;
import quasavio.everest.com.production.models.ImageDB;
import quasavio.everest.com.production.models.ImageData;
import quasavio.everest.com.production.models.Observation;
import quasavio.everest.com.production.models.QI;
import quasavio.everest.com.production.models.SheetWiseDetails;
import quasavio.everest.com.production.utils.DBConstants;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {




    //Store the reference for singleton implementation
    private static DataBaseHelper mInstance = null;

    /**
     * Each DAO field stays null until its getter is first called.
     */
    private Dao<Complaint, Integer> mComplaintsDao;
    private Dao<QI, Integer> mQIsDao;
    private Dao<DefectTypes, Integer> defectsDao;
    private Dao<Observation, Integer> observationDao;
    private Dao<SheetWiseDetails, Integer> sheetDetailDao;
    private Dao<ImageDB, Integer> imagesDao;


    /**
     * Only the first call's context is used; later calls return the existing helper and ignore
     * their argument.
     */
    public static DataBaseHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DataBaseHelper(context);
        }
        return mInstance;
    }

    private DataBaseHelper(Context context) {
        // Name and version come from DBConstants; the null argument selects the default cursor
        // factory.
        super(context, DBConstants.DB_NAME_STATIC_DATA, null, DBConstants.DB_VERSION_STATIC_DATA);
    }


    /**
     * If getDao throws, the exception propagates and the field stays null, so the next call tries
     * again.
     */
    public Dao<Complaint, Integer> getComplaintsDao() throws SQLException {
        if (mComplaintsDao == null) {
            mComplaintsDao = getDao(Complaint.class);
        }
        return mComplaintsDao;
    }

    public Dao<QI, Integer> getQIsDao() throws SQLException {
        if (mQIsDao == null) {
            mQIsDao = getDao(QI.class);
        }
        return mQIsDao;
    }

    public Dao<DefectTypes, Integer> getDefectsDao() throws SQLException {
        if (defectsDao == null) {
            defectsDao = getDao(DefectTypes.class);
        }
        return defectsDao;
    }

    public Dao<Observation, Integer> getObservationsDao() throws SQLException {
        if (observationDao == null) {
            observationDao = getDao(Observation.class);
        }
        return observationDao;
    }

    public Dao<SheetWiseDetails, Integer> getSheetDetailDao() throws SQLException{
        if (sheetDetailDao== null) {
            sheetDetailDao = getDao(SheetWiseDetails.class);
        }
        return sheetDetailDao;
    }

    public Dao<ImageDB, Integer> getImagesDao() throws SQLException{
        if (imagesDao== null) {
            imagesDao = getDao(ImageDB.class);
        }
        return imagesDao;
    }



    /**
     * Runs only when the database file is first created. A failure is printed and swallowed,
     * leaving the tables missing.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Seven tables are created one after another; if one fails, the tables before it remain
        // and the rest are not created.
        try {
            TableUtils.createTable(connectionSource, QI.class);
            TableUtils.createTable(connectionSource, Complaint.class);
            TableUtils.createTable(connectionSource, Observation.class);
            TableUtils.createTable(connectionSource, SheetWiseDetails.class);
            TableUtils.createTable(connectionSource, DefectTypes.class);
            TableUtils.createTable(connectionSource, ImageDB.class);
            TableUtils.createTable(connectionSource, ImageData.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty, so a higher version number changes no table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }




    /**
     * Each clear is a separate call, so a failure part way leaves the earlier tables emptied and
     * the later ones untouched. The image tables are not cleared.
     */
    public void clearComplaintDatabaseTablesData() throws SQLException {
        TableUtils.clearTable(getConnectionSource(), Complaint.class);
        TableUtils.clearTable(getConnectionSource(), QI.class);
        TableUtils.clearTable(getConnectionSource(), Observation.class);
        TableUtils.clearTable(getConnectionSource(), SheetWiseDetails.class);
        TableUtils.clearTable(getConnectionSource(), DefectTypes.class);
    }


}
