/*
 * Reply holder pairing a success flag with tmembervo, kept as an unparsed String, so member fields
 * are only reachable after the caller parses it.
 */
package com.sytevan.patient.bean;

/**
 * 登录的返回
 */
public class Loginfo {
    private boolean success;
    private String tmembervo; // 会员信息的 JSON

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getTmembervo() {
        return tmembervo;
    }

    public void setTmembervo(String tmembervo) {
        this.tmembervo = tmembervo;
    }
}
