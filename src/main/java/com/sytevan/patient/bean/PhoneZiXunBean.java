/*
 * Holds member, doctor, price, schedule, description, hospital, time and uri strings, each
 * starting empty, and an ISchecked flag starting true.
 */
package com.sytevan.patient.bean;

public class PhoneZiXunBean {
	private String memberId = "";
	private String doctorId = "";
	private String priceId = "";
	private String scheId = "";
	private String selfDescription = "";
	private String medical = "";
	private String hospital = "";
	private String desc = "";
	private String time = "";
	private boolean ISchecked = true;
	private String uri = "";
	private String dctorName = "";
	private String doctorTitle = "";
	private String doctorSubject = "";
}
