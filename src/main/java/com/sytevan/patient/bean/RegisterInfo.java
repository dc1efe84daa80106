/*
 * Reply holder whose success is a String, unlike the boolean flags elsewhere, so compare its text
 * with equals.
 */
package com.sytevan.patient.bean;

/**
 * 注册的返回
 */
public class RegisterInfo {
    private String success; // "true" 为成功
    private String msg;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
