/*
 * Plain data holder for a reply with a success flag and a healthrecordDocId string; both stay
 * false and null until a setter fills them.
 */
package com.sytevan.patient.bean;

/**
 * 保存体检记录的返回
 */
public class GetTijian1Info {
    private boolean success;
    private String healthrecordDocId;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getHealthrecordDocId() {
        return healthrecordDocId;
    }

    public void setHealthrecordDocId(String healthrecordDocId) {
        this.healthrecordDocId = healthrecordDocId;
    }
}
