package quasavio.everest.com.production.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One photo of a complaint as a Base64 string, with where, by whom and when it was taken; stored
 * in the database as a row of its complaint's ImageDB.
 */
@DatabaseTable(tableName = "Image_data_table")
public class ImageData implements Serializable {

    /**
     * transient keeps id and the parent link out of Java serialization, and Gson skips them too,
     * so lists stored by TinyDB hold only the photo fields.
     */
    @DatabaseField(generatedId = true)
    private transient int id;

    /**
     * Column imageSet holds the id of the owning ImageDB row.
     */
    @DatabaseField(foreign = true, columnName = "imageSet")
    private transient ImageDB imageDB;

    @DatabaseField
    private String image;
    @DatabaseField
    private double latitude;
    @DatabaseField
    private double longitude;
    @DatabaseField
    private String userId;
    @DatabaseField
    private String dateTime;

    public ImageData(String image, double latitude, double longitude, String userId, String dateTime) {
        this.image = image;
        this.latitude = latitude;
        this.longitude = longitude;
        this.userId = userId;
        this.dateTime = dateTime;
    }

    /**
     * ORMLite needs this no-argument constructor to create rows when reading them.
     */
    public ImageData() {
    }

    public String getImage() {
        return image;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
