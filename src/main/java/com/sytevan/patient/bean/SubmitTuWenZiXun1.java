/*
 * Holds the outcome of a submission: a success flag plus message, order, consultation, request,
 * price and phone strings. Every field has a non-null default, so getters return false or the
 * empty string until set.
 */
package com.sytevan.patient.bean;

public class SubmitTuWenZiXun1 {

	/**
	 * Capitalised field name; its accessors are isSuccess and setSuccess.
	 */
	private boolean Success=false;
	private String msg="";
	private String orderid="";
	private String consultationid="";
	private String consultationreqid="";
	private String price="";
	private String phone="";

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public boolean isSuccess() {
		return Success;
	}

	public void setSuccess(boolean success) {
		Success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getOrderid() {
		return orderid;
	}

	/**
	 * The parameter is named order, but it sets orderid.
	 */
	public void setOrderid(String order) {
		this.orderid = order;
	}

	public String getConsultationid() {
		return consultationid;
	}

	public void setConsultationid(String consultationid) {
		this.consultationid = consultationid;
	}

	public String getConsultationreqid() {
		return consultationreqid;
	}

	public void setConsultationreqid(String consultationreqid) {
		this.consultationreqid = consultationreqid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
