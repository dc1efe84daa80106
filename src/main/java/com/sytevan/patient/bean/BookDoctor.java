/*
 * Collects a booking's choices as the user moves through the screens: the doctor, the consultation
 * type, the case details and the chosen time slot. Because the class is Serializable, the object
 * travels whole between screens, and each screen reads and sets its own fields on the same object.
 * Every String starts as "", so reading one before it is set gives an empty string rather than
 * null, though a setter can still store null.
 */
package com.sytevan.patient.bean;

import java.io.Serializable;

/**
 * 预约咨询时在各页面之间传递的数据（extra "bookDoctor"），字符串默认为 ""
 */
public class BookDoctor implements Serializable {
    private String doctorId = "";
    private String memberId = ""; // 医生的 memberId
    private String dctorName = "";
    private String priceId = "";
    /**
     * Defaults to 0, which is none of the listed types, until a type is chosen.
     */
    private int consultType; // 2 图文，3 电话，4 视频
    private boolean iSchecked; // 是否已就诊
    private String time = ""; // 患病时长
    private String medical = "";
    private String hospital = "";
    /**
     * Free-text case fields that all start empty; no length or content check is made here.
     */
    private String selfDescription = "";
    private String desc = "";
    private String uri = "";
    /**
     * Defaults to 0 until a slot is chosen; scheduleDate is set separately, so the two can
     * disagree if only one of them is updated.
     */
    private long scheId; // 预约时间段ID
    private String scheduleDate = "";

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getDctorName() {
        return dctorName;
    }

    public void setDctorName(String dctorName) {
        this.dctorName = dctorName;
    }

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public int getConsultType() {
        return consultType;
    }

    public void setConsultType(int consultType) {
        this.consultType = consultType;
    }

    public boolean isISchecked() {
        return iSchecked;
    }

    public void setISchecked(boolean iSchecked) {
        this.iSchecked = iSchecked;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMedical() {
        return medical;
    }

    public void setMedical(String medical) {
        this.medical = medical;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getSelfDescription() {
        return selfDescription;
    }

    public void setSelfDescription(String selfDescription) {
        this.selfDescription = selfDescription;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getScheId() {
        return scheId;
    }

    public void setScheId(long scheId) {
        this.scheId = scheId;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }
}
