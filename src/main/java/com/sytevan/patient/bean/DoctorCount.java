/*
 * Holds six count values as Strings behind plain accessors: today's consultations, requests,
 * patients, and three kinds of pending consultation. The class is Serializable but declares no
 * serialVersionUID. Java therefore derives one from the class shape, so adding or renaming a field
 * makes copies serialized before the change unreadable.
 */
package com.sytevan.patient.bean;

import java.io.Serializable;

/**
 * @ClassName: DoctorCount
 */

public class DoctorCount implements Serializable {
    /**
     * Counts are Strings, so arithmetic needs parsing: Integer.parseInt("12") gives 12, while
     * null, "" or "12.0" throw NumberFormatException.
     */
    private String todayConsul;  //今日问诊
    private String countRequest; //请求数
    private String customerscount;//患者数
    /**
     * The three pending counts are independent fields; nothing here sums them or checks them
     * against countRequest.
     */
    private String unfinishedNormalConsultationCount;//待处理普通问诊
    private String unfinishedVideoConsultRequest;//待处理视频问诊
    private String unfinishedPhoneConsultRequest;//待处理电话沟通


    public String getTodayConsul() {
        return todayConsul;
    }

    public void setTodayConsul(String todayConsul) {
        this.todayConsul = todayConsul;
    }

    public String getCountRequest() {
        return countRequest;
    }

    public void setCountRequest(String countRequest) {
        this.countRequest = countRequest;
    }

    public String getCustomerscount() {
        return customerscount;
    }

    public void setCustomerscount(String customerscount) {
        this.customerscount = customerscount;
    }

    public String getUnfinishedNormalConsultationCount() {
        return unfinishedNormalConsultationCount;
    }

    public void setUnfinishedNormalConsultationCount(String unfinishedNormalConsultationCount) {
        this.unfinishedNormalConsultationCount = unfinishedNormalConsultationCount;
    }

    public String getUnfinishedVideoConsultRequest() {
        return unfinishedVideoConsultRequest;
    }

    public void setUnfinishedVideoConsultRequest(String unfinishedVideoConsultRequest) {
        this.unfinishedVideoConsultRequest = unfinishedVideoConsultRequest;
    }

    public String getUnfinishedPhoneConsultRequest() {
        return unfinishedPhoneConsultRequest;
    }

    public void setUnfinishedPhoneConsultRequest(String unfinishedPhoneConsultRequest) {
        this.unfinishedPhoneConsultRequest = unfinishedPhoneConsultRequest;
    }

}
