/*
 * Holds one doctor's full profile: identity and hospital, introduction, counts, online state,
 * whether the user follows the doctor, and a list of priced services. Each ServiceinfoEntity pairs
 * a service id with its price, and the list stays null until it is set. All members are plain
 * getters and setters with no checks.
 */
package com.sytevan.patient.bean;

import java.util.List;

/**
 * 医生详情
 */
public class DoctorDetailInfo {
    private String name;
    private String title;
    private String hospitalName;
    private String deptName;
    private String goodSubjects;
    private String introduction;
    /**
     * The counts are strings, so they are shown as received and must be parsed for any arithmetic.
     */
    private String allCount; // 患者总数
    private String todayConsul; // 今日问诊
    private int onlinestatus; // 0 离线，1 在线，2 忙碌
    /**
     * False by default, so a profile read before relation is set shows the doctor as not followed.
     */
    private boolean relation; // 是否已关注
    private List<ServiceinfoEntity> serviceinfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getGoodSubjects() {
        return goodSubjects;
    }

    public void setGoodSubjects(String goodSubjects) {
        this.goodSubjects = goodSubjects;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getAllCount() {
        return allCount;
    }

    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }

    public String getTodayConsul() {
        return todayConsul;
    }

    public void setTodayConsul(String todayConsul) {
        this.todayConsul = todayConsul;
    }

    public int getOnlinestatus() {
        return onlinestatus;
    }

    public void setOnlinestatus(int onlinestatus) {
        this.onlinestatus = onlinestatus;
    }

    public boolean isRelation() {
        return relation;
    }

    public void setRelation(boolean relation) {
        this.relation = relation;
    }

    public List<ServiceinfoEntity> getServiceinfo() {
        return serviceinfo;
    }

    public void setServiceinfo(List<ServiceinfoEntity> serviceinfo) {
        this.serviceinfo = serviceinfo;
    }

    /**
     * One service the doctor offers; price is text, and serviceId defaults to 0 when absent.
     */
    public static class ServiceinfoEntity {
        private int serviceId;
        private String price;

        public int getServiceId() {
            return serviceId;
        }

        public void setServiceId(int serviceId) {
            this.serviceId = serviceId;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
