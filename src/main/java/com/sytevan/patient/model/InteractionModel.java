/*
 * Mutable row model for the patient's list of doctors, filled through setters and read through
 * getters with no checks. Every setter stores its argument as given, null included.
 */
package com.sytevan.patient.model;

/**
 * 我的医生列表的一行
 */
public class InteractionModel {
    private String id; // 医生的 memberId
    /**
     * Held separately from id, which the note above ties to the doctor's member id; nothing here
     * links the two values.
     */
    private String doctorId;
    private String name;
    private String lastMsg;
    private String professional;
    private String hospital;
    private String dept;
    /**
     * head, time and the other text fields are plain strings with no format enforced here.
     */
    private String head;
    private String time;
    /**
     * 0 until set.
     */
    private int onlineStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}
