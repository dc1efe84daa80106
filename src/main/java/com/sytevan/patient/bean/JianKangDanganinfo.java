/*
 * Holds a health-record id as a String together with a success flag, through plain accessors.
 */
package com.sytevan.patient.bean;

public class JianKangDanganinfo {
	private String Healthrecord_id;
	private boolean success;

	public String getHealthrecord_id() {
		return Healthrecord_id;
	}

	/**
	 * The field name starts with a capital H, so it differs from the parameter and needs no this
	 * prefix.
	 */
	public void setHealthrecord_id(String healthrecord_id) {
		Healthrecord_id = healthrecord_id;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
