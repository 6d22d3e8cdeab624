/*
 * Gives the app one shared entry point to its local ORMLite tables for complaints, images, defect
 * types, QIs, observations and sheet details, all reached through DAOs from DataBaseHelper. Batch
 * writes pass each item to createOrUpdate and compare the total rows changed with the list size.
 * Reads query by a column or id, print and swallow any SQLException, and return the result through
 * Helper.validateList. Updates set a single column on Complaint rows matched by complaint_number.
 * Callers get the object through getInstance rather than the private constructor.
 */
package quasavio.everest.com.production.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

import quasavio.everest.com.production.models.Complaint;
import quasavio.everest.com.production.models.DefectTypes;
import quasavio.everest.com.production.models.ImageDB;
import quasavio.everest.com.production.models.Observation;
import quasavio.everest.com.production.models.QI;
import quasavio.everest.com.production.models.SheetWiseDetails;
import quasavio.everest.com.production.utils.Helper;

public class DataBaseManager{

    /**
     * The helper kept here serves the insert methods and clearDatabaseTablesData, while the fetch,
     * update and delete methods call DataBaseHelper.getInstance(mContext) again on each use.
     */
    private DataBaseHelper mStaticDataDBHelper;
    private Context mContext;

    /**
     * Stays null until the first getInstance call and is then reused for the rest of the process.
     */
    private static DataBaseManager mInstance = null;

    private DataBaseManager(Context context) {
        mContext = context;
        mStaticDataDBHelper = DataBaseHelper.getInstance(context);

    }

    /**
     * Only the first call's context is stored; later calls ignore their argument and return the
     * same object.
     */
    public static DataBaseManager getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new DataBaseManager(context);
        }
        return mInstance;
    }

    /**
     * Returns true only when every item of the list was written, as a new row or over the row with
     * its id.
     */
    public boolean insertImagesData(List<ImageDB> imageList) throws SQLException {
        boolean result = true;
        int dataSizeBeforeInsert = imageList.size();
        Dao<ImageDB, Integer> imagesDao = mStaticDataDBHelper.getImagesDao();

        int dataSizeAfterInsert = 0;
        for (ImageDB image : imageList) {
            // createOrUpdate reports how many rows each item changed, so a written item normally
            // adds one; for example, three images where one changes nothing give 2, which differs
            // from 3.
            dataSizeAfterInsert += imagesDao.createOrUpdate(image).getNumLinesChanged();
        }
        Log.i("DBMANAGER", "sizebefore: " + dataSizeBeforeInsert + " sizeafter: " + dataSizeAfterInsert);
        // An empty list gives 0 against 0 and returns true. No transaction is opened here, so if
        // createOrUpdate throws partway through, this method does not undo the items already
        // written, and the exception reaches the caller.
        if (dataSizeBeforeInsert != dataSizeAfterInsert) result= false;

        return result;
    }
    /**
     * Uses the same size check as insertImagesData. A true result means every item was written.
     */
    public boolean insertComplaintsData(List<Complaint> complaints) throws SQLException {
        boolean result = true;
        int dataSizeBeforeInsert = complaints.size();
        Dao<Complaint, Integer> complaintsDao = mStaticDataDBHelper.getComplaintsDao();

        int dataSizeAfterInsert = 0;
        for (Complaint complaint : complaints) {
            dataSizeAfterInsert += complaintsDao.createOrUpdate(complaint).getNumLinesChanged();
        }
        Log.i("DBMANAGER", "sizebefore: " + dataSizeBeforeInsert + " sizeafter: " + dataSizeAfterInsert);
        if (dataSizeBeforeInsert != dataSizeAfterInsert) result= false;

        return result;
    }

    /**
     * Uses the same per-item createOrUpdate count as the image and complaint inserts; true only
     * when the count equals the list size.
     */
    public boolean insertDefectsData(List<DefectTypes> defects) throws SQLException {
        boolean result = true;
        int dataSizeBeforeInsert = defects.size();
        Dao<DefectTypes, Integer> defectsDao = mStaticDataDBHelper.getDefectsDao();

        int dataSizeAfterInsert = 0;
        for (DefectTypes defect : defects) {
            dataSizeAfterInsert += defectsDao.createOrUpdate(defect).getNumLinesChanged();
        }
        Log.i("DBMANAGER", "sizebefore: " + dataSizeBeforeInsert + " sizeafter: " + dataSizeAfterInsert);
        if (dataSizeBeforeInsert != dataSizeAfterInsert) result= false;

        return result;
    }

    /**
     * Same count check as the other inserts, applied to the QI table.
     */
    public boolean insertQIsData(List<QI> Qis) throws SQLException {
        boolean result = true;
        int dataSizeBeforeInsert = Qis.size();
        Dao<QI, Integer> qisDao = mStaticDataDBHelper.getQIsDao();

        int dataSizeAfterInsert = 0;
        for (QI qi : Qis) {
            dataSizeAfterInsert += qisDao.createOrUpdate(qi).getNumLinesChanged();
        }
        Log.i("DBMANAGER", "sizebefore: " + dataSizeBeforeInsert + " sizeafter: " + dataSizeAfterInsert);
        if (dataSizeBeforeInsert != dataSizeAfterInsert) result= false;

        return result;
    }

    /**
     * Same count check as the other inserts; it also logs one line per item, so a long list
     * produces a matching number of log entries.
     */
    public boolean insertObservationData(List<Observation> obvs) throws SQLException {
        boolean result = true;
        int dataSizeBeforeInsert = obvs.size();
        Dao<Observation, Integer> observationsDao = mStaticDataDBHelper.getObservationsDao();

        int dataSizeAfterInsert = 0;
        for (Observation obv : obvs) {
            dataSizeAfterInsert += observationsDao.createOrUpdate(obv).getNumLinesChanged();
            Log.i("DBMANAGER","inserting observations...");
        }
        Log.i("DBMANAGER", "sizebefore: " + dataSizeBeforeInsert + " sizeafter: " + dataSizeAfterInsert);
        if (dataSizeBeforeInsert != dataSizeAfterInsert) result= false;

        return result;
    }

    /**
     * Same count check and per-item logging as insertObservationData, applied to the sheet-detail
     * table.
     */
    public boolean insertSheetDetailData(List<SheetWiseDetails> sheetDetails) throws SQLException {
        boolean result = true;
        int dataSizeBeforeInsert = sheetDetails.size();
        Dao<SheetWiseDetails, Integer> sheetDetailDao = mStaticDataDBHelper.getSheetDetailDao();

        int dataSizeAfterInsert = 0;
        for (SheetWiseDetails sheetDetail : sheetDetails) {
            dataSizeAfterInsert += sheetDetailDao.createOrUpdate(sheetDetail).getNumLinesChanged();
            Log.i("DBMANAGER","inserting sheetDetails...");
        }
        Log.i("DBMANAGER", "sizebefore: " + dataSizeBeforeInsert + " sizeafter: " + dataSizeAfterInsert);
        if (dataSizeBeforeInsert != dataSizeAfterInsert) result= false;

        return result;
    }

    /**
     * Returns images whose ComplaintId column equals compId. If the query throws, images is still
     * null, and that null is passed to Helper.validateList.
     */
    public List<ImageDB> fetchImageListByCompId(int compId) {
        List<ImageDB> images = null;
        try {
            Dao<ImageDB, Integer> dao = DataBaseHelper.getInstance(mContext).getImagesDao();
            images = dao.queryForEq("ComplaintId", compId);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Helper.validateList(images);
    }
    /**
     * Matches the iuserId column against the string argument; a failed query leaves the value null
     * before validation.
     */
    public List<Complaint> fetchCallDetailsListByUserId(String userId) {
        List<Complaint> complaints = null;
        try {
            Dao<Complaint, Integer> dao = DataBaseHelper.getInstance(mContext).getComplaintsDao();
            complaints = dao.queryForEq("iuserId", userId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Helper.validateList(complaints);
    }

    /**
     * Reads every defect type row with no filter; nothing is removed by this call.
     */
    public List<DefectTypes> fetchDefectsList() {
        List<DefectTypes> defects = null;
        try {
            Dao<DefectTypes, Integer> dao = DataBaseHelper.getInstance(mContext).getDefectsDao();
            defects = dao.queryForAll();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Helper.validateList(defects);
    }

    /**
     * Reads every QI row unfiltered, handling failures in the same way as fetchDefectsList.
     */
    public List<QI> fetchQIsList() {
        List<QI> qis = null;
        try {
            Dao<QI, Integer> dao = DataBaseHelper.getInstance(mContext).getQIsDao();
            qis = dao.queryForAll();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Helper.validateList(qis);
    }

    /**
     * Builds a WHERE notifNo = ? query through QueryBuilder, which gives the same result as
     * queryForEq on that column.
     */
    public List<SheetWiseDetails> fetchSheetDetailsList(int notifno) {
        List<SheetWiseDetails> sheetDetails = null;
        try {
            Dao<SheetWiseDetails, Integer> dao = DataBaseHelper.getInstance(mContext).getSheetDetailDao();
            QueryBuilder<SheetWiseDetails, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("notifNo", notifno);
            sheetDetails = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Helper.validateList(sheetDetails);
    }

    /**
     * Filters the observation table on its ComplaintId column, using the notifno argument as the
     * value.
     */
    public List<Observation> fetchObservationList(int notifno) {
        List<Observation> observations = null;
        try {
            Dao<Observation, Integer> dao = DataBaseHelper.getInstance(mContext).getObservationsDao();
            QueryBuilder<Observation, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("ComplaintId", notifno);
            observations = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Helper.validateList(observations);
    }

    /**
     * Looks the row up by its primary key. Unlike the list fetches, the result is not passed
     * through Helper.validateList, so callers get null when no row has that id or when the query
     * throws.
     */
    public Complaint fetchComplaintByNo(int notifno) {
        Complaint complaint=null;
        try {
            Dao<Complaint, Integer> dao = DataBaseHelper.getInstance(mContext).getComplaintsDao();
            complaint = dao.queryForId(notifno);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return complaint;
    }

    /**
     * Sets notifCount on each Complaint row whose complaint_number equals notiNo. If no row
     * matches, nothing changes and no error is raised; the number of rows updated is discarded.
     */
    public void  updateComplaintbyNotif(int notiNo,int notifCount)  {
        try {
            UpdateBuilder<Complaint, Integer> updateBuilder = DataBaseHelper.getInstance(mContext).getComplaintsDao().updateBuilder();
            updateBuilder.where().eq("complaint_number",notiNo);
            updateBuilder.updateColumnValue("notifCount", notifCount);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same shape as updateComplaintbyNotif but for isSubmitted. The log line is written before
     * update() runs, so it appears even when the update then fails.
     */
    public void  updateComplaintbySubmit(int notiNo,boolean isSubmitted)  {
        try {
            UpdateBuilder<Complaint, Integer> updateBuilder = DataBaseHelper.getInstance(mContext).getComplaintsDao().updateBuilder();
            updateBuilder.where().eq("complaint_number",notiNo);
            updateBuilder.updateColumnValue("isSubmitted", isSubmitted);
            Log.i("DBM","isSubmit updated");
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the isImageSubmitted column and logs the same text as updateComplaintbySubmit, so the
     * log cannot tell the two apart.
     */
    public void  updateComplaintbyImageSubmit(int notiNo,boolean isSubmitted)  {
        try {
            UpdateBuilder<Complaint, Integer> updateBuilder = DataBaseHelper.getInstance(mContext).getComplaintsDao().updateBuilder();
            updateBuilder.where().eq("complaint_number",notiNo);
            updateBuilder.updateColumnValue("isImageSubmitted", isSubmitted);
            Log.i("DBM","isSubmit updated");
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Removes the sheet-detail rows whose idno column equals the argument. Getting the DAO and
     * running the delete are wrapped in separate try blocks.
     */
    public void deleteSheetItem(long idno){
        Dao<SheetWiseDetails, Integer> dao = null;
        try {
            dao = DataBaseHelper.getInstance(mContext).getSheetDetailDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        DeleteBuilder<SheetWiseDetails, Integer> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.where().eq("idno", idno);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the clearing work to the helper. Unlike the fetch and update methods, this one lets a
     * SQLException reach the caller.
     */
    public void clearDatabaseTablesData() throws SQLException {
        mStaticDataDBHelper.clearComplaintDatabaseTablesData();
    }

}
