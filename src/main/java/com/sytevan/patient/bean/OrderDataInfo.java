/*
 * Serializable bundle of order fields. Unlike OrderData, its ids (doctorId, consultationid,
 * consultationReqId) and price are all Strings, so moving values between the two types needs
 * String.valueOf or Integer.parseInt, and parseInt throws NumberFormatException on empty or
 * non-numeric text.
 */
package com.sytevan.patient.bean;

import java.io.Serializable;

/**
 * 支付和聊天页面之间传递的订单信息（extra "orderdata"、"order"、"chat"）
 */
public class OrderDataInfo implements Serializable {
    private String orderid;
    private String price;
    /**
     * type is the only int field and defaults to 0; typeName is its text form and is set
     * separately.
     */
    private int type;
    private String typeName;
    /**
     * orderFrom and chatType are free Strings; this class fixes no set of accepted values.
     */
    private String orderFrom;
    private String doctorId;
    private String doctorName;
    private String consultationid;
    private String consultationReqId;
    private String chatType;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getOrderFrom() {
        return orderFrom;
    }

    public void setOrderFrom(String orderFrom) {
        this.orderFrom = orderFrom;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getConsultationid() {
        return consultationid;
    }

    public void setConsultationid(String consultationid) {
        this.consultationid = consultationid;
    }

    public String getConsultationReqId() {
        return consultationReqId;
    }

    public void setConsultationReqId(String consultationReqId) {
        this.consultationReqId = consultationReqId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }
}
