/*
 * Reply holder with a success flag and a msg text; msg is null until set, so check it before
 * showing.
 */
package com.sytevan.patient.bean;

/**
 * 操作结果和提示
 */
public class TipsInfo {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
