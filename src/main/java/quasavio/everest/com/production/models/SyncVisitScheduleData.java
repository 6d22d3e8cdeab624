/*
 * Pairs a complaint number and one payload string with a Complaint object in a Serializable value.
 * The number is stored separately from the object and is never checked against it.
 */
package quasavio.everest.com.production.models;

import java.io.Serializable;

/**
 * As with any Serializable class, a non-null complaint must itself be Serializable for an instance
 * to be written.
 */
public class SyncVisitScheduleData implements Serializable {
    int complaintnum;
    String payload;

    Complaint complaint;

    public Complaint getComplaint() {
        return complaint;
    }

    public void setComplaint(Complaint complaint) {
        this.complaint = complaint;
    }

    public SyncVisitScheduleData(int complaintnum, String payload, Complaint complaint) {
        this.complaintnum = complaintnum;
        this.payload = payload;
        this.complaint = complaint;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public int getComplaintnum() {
        return complaintnum;
    }

    public void setComplaintnum(int complaintnum) {
        this.complaintnum = complaintnum;
    }
}
