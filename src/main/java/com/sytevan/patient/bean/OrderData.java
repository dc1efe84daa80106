/*
 * Serializable order record that can be passed whole between components. It mixes int ids with a
 * String orderId and keeps each coded value next to its display text, with no method deriving one
 * from the other. No serialVersionUID is declared, so the default one changes with any field edit.
 */
package com.sytevan.patient.bean;

import java.io.Serializable;

/**
 * 订单
 */
public class OrderData implements Serializable {
    private int id; // 问诊请求ID
    private String orderId; // 订单号
    /**
     * consultationId, doctorId and doctorMemberId are ints and default to 0 when absent, so 0
     * cannot be told apart from a missing id.
     */
    private int consultationId;
    private int doctorId;
    private int doctorMemberId;
    private String doctorName;
    private String logoImgPath;
    /**
     * status and statusString are set separately; changing one never updates the other, so keep
     * both in step when building an instance.
     */
    private int status;
    private String statusString;
    /**
     * type and typeString follow the same rule as status: the code and its text are independent
     * fields.
     */
    private int type;
    private String typeString;
    private String serviceTypeString;
    /**
     * service_price is text, so no rounding happens here; parse it before any arithmetic.
     */
    private String service_price;
    /**
     * startTime is plain text with no format check.
     */
    private String startTime;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getConsultationId() {
        return consultationId;
    }

    public void setConsultationId(int consultationId) {
        this.consultationId = consultationId;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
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

    public String getServiceTypeString() {
        return serviceTypeString;
    }

    public void setServiceTypeString(String serviceTypeString) {
        this.serviceTypeString = serviceTypeString;
    }

    public String getService_price() {
        return service_price;
    }

    public void setService_price(String service_price) {
        this.service_price = service_price;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
