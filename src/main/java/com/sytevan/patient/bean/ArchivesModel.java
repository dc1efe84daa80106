/*
 * Holds one consultation record as a row of the case folder list, with getters and setters only.
 * Several attributes come in pairs of a numeric code and its display text: serviceType with
 * serviceTypeString, type with typeString, and status with statusString. Nothing keeps a pair
 * consistent, so each setter changes only its own half.
 */
package com.sytevan.patient.bean;

/**
 * 咨询记录（病历夹列表的一行）
 */
public class ArchivesModel {
    /**
     * Int fields default to 0 when they are never set, so 0 cannot be told apart from a missing
     * value.
     */
    private int id;
    private int consultationId;
    /**
     * Numeric service code; its values are not given meaning here, and serviceTypeString carries
     * the text to display.
     */
    private int serviceType;
    private String serviceTypeString;
    private int type;
    private String typeString;
    private int status;
    private String statusString;
    /**
     * doctorId is a String while doctorMemberId is an int, so the two ids need different
     * comparisons and conversions.
     */
    private String doctorId;
    private int doctorMemberId;
    private String doctorName;
    private String logoImgPath;
    /**
     * Start time kept as unparsed text.
     */
    private String startTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getConsultationId() {
        return consultationId;
    }

    public void setConsultationId(int consultationId) {
        this.consultationId = consultationId;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceTypeString() {
        return serviceTypeString;
    }

    public void setServiceTypeString(String serviceTypeString) {
        this.serviceTypeString = serviceTypeString;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeString() {
        return typeString;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusString() {
        return statusString;
    }

    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public int getDoctorMemberId() {
        return doctorMemberId;
    }

    public void setDoctorMemberId(int doctorMemberId) {
        this.doctorMemberId = doctorMemberId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getLogoImgPath() {
        return logoImgPath;
    }

    public void setLogoImgPath(String logoImgPath) {
        this.logoImgPath = logoImgPath;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
