/*
 * Holds one doctor's profile through plain setters and getters: title, name, ids, logo path,
 * hospital, specialities, sex, department, level, language and an int score. The class is
 * Serializable, and every field is a String, an int or an Object.
 */
package com.sytevan.patient.bean;

import java.io.Serializable;

/**
 * @ClassName: DoctorInfo
 */
public class DoctorInfo implements Serializable {
    private String title;//专家职位
    private String name;//专家名字
    private int doctorId;
    private String logo;//专家图像
    /**
     * hospitalId is typed Object, so it can hold any value and callers must check or cast it.
     * Under Java serialization its runtime value must itself be Serializable, or writeObject
     * throws NotSerializableException.
     */
    private Object hospitalId;
    private String goodSubjects;//擅长
    /**
     * sex is an int code; this class maps it to no text.
     */
    private int sex;//性别
    private String hospitalName;//医院名字
    /**
     * memberId is int here, while ConsultInfo keeps doctorMemberId as a long.
     */
    private int memberId;
    /**
     * An unset score reads as 0, the same as a real score of zero.
     */
    private int score;
    private String dept;//专家部门
    private String level;
    private String language;

    public void setLevel(String level) {
        this.level = level;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setGoodSubjects(String goodSubjects) {
        this.goodSubjects = goodSubjects;
    }

    public void setHospitalId(Object hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getLevel() {
        return level;
    }

    public int getSex() {
        return sex;
    }

    public String getLanguage() {
        return language;
    }

    public String getDept() {
        return dept;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getTitle() {
        return title;
    }

    public int getScore() {
        return score;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getGoodSubjects() {
        return goodSubjects;
    }

    public Object getHospitalId() {
        return hospitalId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public int getMemberId() {
        return memberId;
    }
}
