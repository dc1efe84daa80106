/*
 * Holds a single private memberId String, null by default.
 */
package com.sytevan.patient.bean;

public class PersonInfoation {
	private String memberId;
}
