/*
 * Holds four String values, msg, accountInfo, weChatUserInfo and success, each null until its
 * setter runs.
 */
package com.sytevan.patient.bean;

public class PatientInfo {

	private String msg;

	private String accountInfo;

	private String weChatUserInfo;

    public String getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getWeChatUserInfo() {
        return weChatUserInfo;
    }

    public void setWeChatUserInfo(String weChatUserInfo) {
        this.weChatUserInfo = weChatUserInfo;
    }

	/**
	 * Stored as a String rather than a boolean, so any text, or null, can be held here.
	 */
	private String success;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}
}
