package quasavio.everest.com.production.models;

import java.io.Serializable;

/**
 * One photo of a complaint as a Base64 string, with where, by whom and when it was taken.
 */
public class ImageData implements Serializable {

    private String image;
    private double latitude;
    private double longitude;
    private String userId;
    private String dateTime;

    public ImageData(String image, double latitude, double longitude, String userId, String dateTime) {
        this.image = image;
        this.latitude = latitude;
        this.longitude = longitude;
        this.userId = userId;
        this.dateTime = dateTime;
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
