/*
 * Wraps a list of string lists in l, null until setL runs; getL returns that same list.
 */
package com.sytevan.patient.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SubKeshiInfo  implements Serializable {

	private ArrayList<ArrayList<String>> l;

	public ArrayList<ArrayList<String>> getL() {
		return l;
	}

	public void setL(ArrayList<ArrayList<String>> l) {
		this.l = l;
	}
}
