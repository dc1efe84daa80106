/*
 * Carries one pushed new-message notice. It is Serializable so it can be put into an Intent extra
 * or a Bundle and passed between components. All fields are strings and stay null until set.
 */
package com.sytevan.patient.model;

import java.io.Serializable;

/**
 * 推送的新消息
 */
public class ShowMessage implements Serializable {
    private String name; // 医生姓名
    private String consulationId;
    private String cid; // 问诊请求ID
    private String memberId;
    /**
     * Kept as text, so readers must parse it to a number before using it as a time.
     */
    private String leavetime; // 时间（毫秒）

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConsulationId() {
        return consulationId;
    }

    public void setConsulationId(String consulationId) {
        this.consulationId = consulationId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getLeavetime() {
        return leavetime;
    }

    public void setLeavetime(String leavetime) {
        this.leavetime = leavetime;
    }
}
