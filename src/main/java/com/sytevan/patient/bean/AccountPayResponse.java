/*
 * Holds the reply to a cash account payment as two strings with getters and setters; unlike
 * BaseResponse, success is signalled by the text of status, not by a boolean.
 */
package com.sytevan.patient.bean;

/**
 * 现金账户支付的返回
 */
public class AccountPayResponse {
    private String status; // "success" 为支付成功
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
