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

    private DataBaseHelper mStaticDataDBHelper;
    private Context mContext;

    private static DataBaseManager mInstance = null;

    /**
     * The helper is taken once here for the insert methods, while the fetch and update methods ask
     * DataBaseHelper for it again on each call.
     */
    private DataBaseManager(Context context) {
        mContext = context;
        mStaticDataDBHelper = DataBaseHelper.getInstance(context);

    }

    /**
     * The first context passed in is kept for the life of the process, and later calls ignore
     * their argument.
     */
    public static DataBaseManager getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new DataBaseManager(context);
        }
        return mInstance;
    }

    /**
     * Returns true only when the table's total row count after the loop equals the size of the
     * list passed in. Rows already in the table that are not in the list, or list items sharing an
     * id, make it return false. For example, 5 stored rows plus 3 new ones gives a count of 8
     * against a list size of 3.
     */
    public boolean insertImagesData(List<ImageDB> imageList) throws SQLException {
        boolean result = true;
        int dataSizeBeforeInsert = imageList.size();
        Dao<ImageDB, Integer> complaintsDao = mStaticDataDBHelper.getImagesDao();

        // createOrUpdate matches on the id, so an item whose id already exists replaces that row
        // instead of adding a new one.
        for (ImageDB image : imageList) {
            complaintsDao.createOrUpdate(image);
        }
        // The count covers the whole table, not just the rows written by this call.
        int dataSizeAfterInsert = (int) complaintsDao.countOf();
        Log.i("DBMANAGER", "sizebefore: " + dataSizeBeforeInsert + " sizeafter: " + dataSizeAfterInsert);
        if (dataSizeBeforeInsert != dataSizeAfterInsert) result= false;

        return result;
    }
    /**
     * Uses the same size check as insertImagesData. A true result means the table holds exactly as
     * many rows as the list.
     */
    public boolean insertComplaintsData(List<Complaint> complaints) throws SQLException {
        boolean result = true;
        int dataSizeBeforeInsert = complaints.size();
        Dao<Complaint, Integer> complaintsDao = mStaticDataDBHelper.getComplaintsDao();

        for (Complaint complaint : complaints) {
            complaintsDao.createOrUpdate(complaint);
        }
        int dataSizeAfterInsert = (int) complaintsDao.countOf();
        Log.i("DBMANAGER", "sizebefore: " + dataSizeBeforeInsert + " sizeafter: " + dataSizeAfterInsert);
        if (dataSizeBeforeInsert != dataSizeAfterInsert) result= false;

        return result;
    }

    public boolean insertDefectsData(List<DefectTypes> complaints) throws SQLException {
        boolean result = true;
        int dataSizeBeforeInsert = complaints.size();
        Dao<DefectTypes, Integer> complaintsDao = mStaticDataDBHelper.getDefectsDao();

        for (DefectTypes complaint : complaints) {
            complaintsDao.createOrUpdate(complaint);
        }
        int dataSizeAfterInsert = (int) complaintsDao.countOf();
        Log.i("DBMANAGER", "sizebefore: " + dataSizeBeforeInsert + " sizeafter: " + dataSizeAfterInsert);
        if (dataSizeBeforeInsert != dataSizeAfterInsert) result= false;

        return result;
    }

    public boolean insertQIsData(List<QI> Qis) throws SQLException {
        boolean result = true;
        int dataSizeBeforeInsert = Qis.size();
        Dao<QI, Integer> qisDaolist = mStaticDataDBHelper.getQIsDao();

        for (QI qi : Qis) {
            qisDaolist.createOrUpdate(qi);
        }
        int dataSizeAfterInsert = (int) qisDaolist.countOf();
        Log.i("DBMANAGER", "sizebefore: " + dataSizeBeforeInsert + " sizeafter: " + dataSizeAfterInsert);
        if (dataSizeBeforeInsert != dataSizeAfterInsert) result= false;

        return result;
    }

    /**
     * Uses the same size check as insertImagesData and logs once for each item written.
     */
    public boolean insertObservationData(List<Observation> obvs) throws SQLException {
        boolean result = true;
        int dataSizeBeforeInsert = obvs.size();
        Dao<Observation, Integer> observationsDaolist = mStaticDataDBHelper.getObservationsDao();

        for (Observation obv : obvs) {
            observationsDaolist.createOrUpdate(obv);
            Log.i("DBMANAGER","inserting observations...");
        }
        int dataSizeAfterInsert = (int) observationsDaolist.countOf();
        Log.i("DBMANAGER", "sizebefore: " + dataSizeBeforeInsert + " sizeafter: " + dataSizeAfterInsert);
        if (dataSizeBeforeInsert != dataSizeAfterInsert) result= false;

        return result;
    }

    /**
     * Uses the same size check as insertImagesData and logs once for each item written.
     */
    public boolean insertSheetDetailData(List<SheetWiseDetails> obvs) throws SQLException {
        boolean result = true;
        int dataSizeBeforeInsert = obvs.size();
        Dao<SheetWiseDetails, Integer> observationsDaolist = mStaticDataDBHelper.getSheetDetailDao();

        for (SheetWiseDetails obv : obvs) {
            observationsDaolist.createOrUpdate(obv);
            Log.i("DBMANAGER","inserting sheetDetails...");
        }
        int dataSizeAfterInsert = (int) observationsDaolist.countOf();
        Log.i("DBMANAGER", "sizebefore: " + dataSizeBeforeInsert + " sizeafter: " + dataSizeAfterInsert);
        if (dataSizeBeforeInsert != dataSizeAfterInsert) result= false;

        return result;
    }

    /**
     * On an SQLException the error is printed and the null result goes to Helper.validateList, so
     * callers get whatever that method returns for null.
     */
    public List<ImageDB> fetchImageListByCompId(int compId) {
        List<ImageDB> activities = null;
        try {
            Dao<ImageDB, Integer> dao = DataBaseHelper.getInstance(mContext).getImagesDao();
            activities = dao.queryForEq("ComplaintId", compId);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Helper.validateList(activities);
    }
    public List<Complaint> fetchCallDetailsListByUserId(String userId) {
        List<Complaint> activities = null;
        try {
            Dao<Complaint, Integer> dao = DataBaseHelper.getInstance(mContext).getComplaintsDao();
            activities = dao.queryForEq("iuserId", userId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Helper.validateList(activities);
    }

    public List<DefectTypes> fetchDefectsList() {
        List<DefectTypes> activities = null;
        try {
            Dao<DefectTypes, Integer> dao = DataBaseHelper.getInstance(mContext).getDefectsDao();
            activities = dao.queryForAll();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Helper.validateList(activities);
    }

    public List<QI> fetchQIsList() {
        List<QI> activities = null;
        try {
            Dao<QI, Integer> dao = DataBaseHelper.getInstance(mContext).getQIsDao();
            activities = dao.queryForAll();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Helper.validateList(activities);
    }

    /**
     * Filters on the notifNo column, so only the detail rows of one notification are returned.
     */
    public List<SheetWiseDetails> fetchSheetDetailsList(int notifno) {
        List<SheetWiseDetails> activities = null;
        try {
            Dao<SheetWiseDetails, Integer> dao = DataBaseHelper.getInstance(mContext).getSheetDetailDao();
            QueryBuilder<SheetWiseDetails, Integer> uQb = dao.queryBuilder();
            uQb.where().eq("notifNo", notifno);
            activities = uQb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Helper.validateList(activities);
    }

    /**
     * Observations are keyed by the complaint column, so the notification number given here is
     * matched against ComplaintId.
     */
    public List<Observation> fetchObservationList(int notifno) {
        List<Observation> activities = null;
        try {
            Dao<Observation, Integer> dao = DataBaseHelper.getInstance(mContext).getObservationsDao();
            QueryBuilder<Observation, Integer> uQb = dao.queryBuilder();
            uQb.where().eq("ComplaintId", notifno);
            activities = uQb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Helper.validateList(activities);
    }

    /**
     * Looks the complaint up by its id. Returns null when no row matches or when the query throws.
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
     * Changes only the notifCount column of rows whose complaint_number equals notiNo. If no row
     * matches, nothing is changed and no error is raised.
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
     * Sets only the isSubmitted flag on rows matching complaint_number. Errors are printed, not
     * thrown, so callers cannot tell whether the update took effect.
     */
    public void  updateComplaintbySubmit(int notiNo,boolean isSubmitted)  {
        try {
            UpdateBuilder<Complaint, Integer> updateBuilder = DataBaseHelper.getInstance(mContext).getComplaintsDao().updateBuilder();
            updateBuilder.where().eq("complaint_number",notiNo);
            updateBuilder.updateColumnValue("isSubmitted", isSubmitted);
            // This log line runs before update() executes, so it appears even when the update then
            // fails.
            Log.i("DBM","isSubmit updated");
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same as updateComplaintbySubmit, but it writes the isImageSubmitted column instead.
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
     * Deletes every sheet detail row whose idno equals the given value.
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
     * Hands the clearing over to the helper. Unlike the fetch methods, it lets SQLException reach
     * the caller.
     */
    public void clearDatabaseTablesData() throws SQLException {
        mStaticDataDBHelper.clearComplaintDatabaseTablesData();
    }

}
