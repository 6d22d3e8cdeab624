/*
 * Wraps a list of ImageUploadData entries in its list field.
 */
package quasavio.everest.com.production.models;

import java.util.ArrayList;

public class ImageServiceData {

    ArrayList<ImageUploadData> list;

    public ArrayList<ImageUploadData> getList() {
        return list;
    }

    public void setList(ArrayList<ImageUploadData> list) {
        this.list = list;
    }

    /**
     * Stores the given list reference as is, without copying it, so later changes to that list
     * show up here.
     */
    public ImageServiceData(ArrayList<ImageUploadData> list) {
        this.list = list;
    }
}
