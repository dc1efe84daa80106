/*
 * Carries a success flag with three identifiers, for the order, the consultation request and the
 * consultation. All three are Strings, so they compare as text rather than as numbers.
 */
package com.sytevan.patient.bean;

import java.io.Serializable;

public class FamousDoctorResponseInfo implements Serializable {

	/**
	 * Defaults to false; the ids stay null independently of it.
	 */
	private boolean success;
	private String orderid;
	private String consultationreqid;// 请求Id
	private String consultationid;// 问诊id
	
	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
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

}
