/*
 * Holds the detail of one past consultation as public String fields, each with a getter that
 * returns it unchanged. Nothing is parsed or checked, so every value, including ids, dates and the
 * score, stays text, and any field left unset is null.
 */
package com.sytevan.patient.app.model;

/** Detail of one past consultation: the doctor, the patient's case, the answer and its evaluation. */
public class HistoryDetial {
    /**
     * The doctor shown on the detail: picture path, name, title and department name.
     */
    public String logo_img_path, name, title, dept_name;
    public String serviceType, startTime, status;
    /**
     * Identifiers kept as strings, so comparisons must use equals rather than numeric checks.
     */
    public String doctorId, doctorMemberId, consultationId, consultationreqId, orderId;
    /** "yyyy-MM-dd". */
    public String birthday;
    public String patientName, historyTime, medical, medicalDescription, hospitalHistory;
    /**
     * The doctor's answer and the patient's evaluation of it; replyScore is text, so callers must
     * parse it themselves.
     */
    public String reply, replyDate, replyScore, replyAppraise, audioPath;

    public String getLogo_img_path() { return logo_img_path; }
    public String getName() { return name; }
    public String getTitle() { return title; }
    public String getDept_name() { return dept_name; }
    public String getServiceType() { return serviceType; }
    public String getStartTime() { return startTime; }
    public String getStatus() { return status; }
    public String getDoctorId() { return doctorId; }
    public String getDoctorMemberId() { return doctorMemberId; }
    public String getConsultationId() { return consultationId; }
    public String getConsultationreqId() { return consultationreqId; }
    public String getOrderId() { return orderId; }
    public String getBirthday() { return birthday; }
    public String getPatientName() { return patientName; }
    public String getHistoryTime() { return historyTime; }
    public String getMedical() { return medical; }
    public String getMedicalDescription() { return medicalDescription; }
    public String getHospitalHistory() { return hospitalHistory; }
    public String getReply() { return reply; }
    public String getReplyDate() { return replyDate; }
    public String getReplyScore() { return replyScore; }
    public String getReplyAppraise() { return replyAppraise; }
    public String getAudioPath() { return audioPath; }
}
