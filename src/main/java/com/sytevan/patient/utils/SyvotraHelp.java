/*
 * A single static helper for callers that must not receive null strings.
 */
package com.sytevan.patient.utils;

public class SyvotraHelp {

	/** null 转为 "" */
	public static String todoNull(String text) {
		return text == null ? "" : text;
	}
}
