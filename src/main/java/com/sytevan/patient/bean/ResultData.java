/*
 * Pairs an int id, 0 by default, with a ThealthRecord reference, null by default, and declares the
 * pair Serializable.
 */
package com.sytevan.patient.bean;

import java.io.Serializable;

public class ResultData  implements Serializable {
	private int id;
	private ThealthRecord thealthRecord;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ThealthRecord getThealthRecord() {
		return thealthRecord;
	}

	public void setThealthRecord(ThealthRecord thealthRecord) {
		this.thealthRecord = thealthRecord;
	}
}
