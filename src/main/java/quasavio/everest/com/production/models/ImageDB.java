/*
 * Maps one row of Image_table per complaint number, and holds that row's ImageData entries as an
 * ORMLite foreign collection.
 */
package quasavio.everest.com.production.models;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Image_table")
public class ImageDB {

    /**
     * INotifNo is the primary key, stored in column ComplaintId, and cannot be null. Because it is
     * an int, its default is 0.
     */
    @DatabaseField(columnName = "ComplaintId",canBeNull = false,id = true)
    private int INotifNo;

    /**
     * eager = true makes ORMLite load the whole ImageData collection whenever an ImageDB row is
     * read.
     */
    @ForeignCollectionField(columnName = "imageSet",eager = true)
    private ForeignCollection<ImageData> imageList;

    public int getINotifNo() {
        return INotifNo;
    }

    public void setINotifNo(int INotifNo) {
        this.INotifNo = INotifNo;
    }

    public ForeignCollection<ImageData> getImageList() {
        return imageList;
    }

    public void setImageList(ForeignCollection<ImageData> imageList) {
        this.imageList = imageList;
    }

    public ImageDB(int INotifNo, ForeignCollection<ImageData> imageList) {
        this.INotifNo = INotifNo;
        this.imageList = imageList;
    }

    /**
     * ORMLite uses this constructor to build instances when it reads rows.
     */
    public ImageDB() {
    }
}
