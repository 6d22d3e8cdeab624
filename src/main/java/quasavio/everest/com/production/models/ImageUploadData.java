/*
 * Pairs a list of ImageData with the Complaint those images belong to, so both can be handed over
 * as one object.
 */
package quasavio.everest.com.production.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable, as Complaint also does.
 */
public class ImageUploadData implements Serializable {

    ArrayList<ImageData> imageStringList;

    public ArrayList<ImageData> getImageStringList() {
        return imageStringList;
    }

    public void setImageStringList(ArrayList<ImageData> imageStringList) {
        this.imageStringList = imageStringList;
    }

    public Complaint getComplaint() {
        return complaint;
    }

    public void setComplaint(Complaint complaint) {
        this.complaint = complaint;
    }

    Complaint complaint;

    /**
     * Stores both references as given. The list is not copied, and either argument may be null.
     */
    public ImageUploadData(ArrayList<ImageData> imageStringList, Complaint complaint) {
        this.imageStringList = imageStringList;
        this.complaint = complaint;
    }
}
