/*
 * Bundles a complaint id, three payload strings and a Complaint object into one Serializable
 * value, with a getter and setter for each. Nothing links complaintId to the complaint object, so
 * callers must keep the two consistent.
 */
package quasavio.everest.com.production.models;

import java.io.Serializable;

/**
 * Serializing an instance also serializes the referenced Complaint, which must then be
 * Serializable itself or writeObject throws NotSerializableException. No serialVersionUID is
 * declared, so Java derives one from the class's shape.
 */
public class SyncFormData implements Serializable {
    int complaintId;
    String formPayload;
    String locationPayload;
    String defectPayload;

    Complaint complaint;

    public Complaint getComplaint() {
        return complaint;
    }

    public void setComplaint(Complaint complaint) {
        this.complaint = complaint;
    }

    public SyncFormData(int complaintId, String formPayload, String locationPayload, String defectPayload, Complaint complaint) {
        this.complaintId = complaintId;
        this.formPayload = formPayload;
        this.locationPayload = locationPayload;
        this.defectPayload = defectPayload;
        this.complaint = complaint;
    }

    public int getComplaintId() {
        return complaintId;
    }

    public void setComplaintId(int complaintId) {
        this.complaintId = complaintId;
    }

    public String getFormPayload() {
        return formPayload;
    }

    public void setFormPayload(String formPayload) {
        this.formPayload = formPayload;
    }

    public String getLocationPayload() {
        return locationPayload;
    }

    public void setLocationPayload(String locationPayload) {
        this.locationPayload = locationPayload;
    }

    public String getDefectPayload() {
        return defectPayload;
    }

    public void setDefectPayload(String defectPayload) {
        this.defectPayload = defectPayload;
    }
}
