/*
 * Holds a reply that only reports success and a message; success is false and msg is null when
 * they are never set.
 */
package com.sytevan.patient.bean;

/**
 * 只有结果和提示的返回
 */
public class BaseResponse {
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
