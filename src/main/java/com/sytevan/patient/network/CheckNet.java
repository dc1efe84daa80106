/*
 * Network check that forwards to Utils.isNetworkConnected, so the two always agree.
 */
package com.sytevan.patient.network;

import android.content.Context;

import com.sytevan.patient.common.Utils;

public class CheckNet {

	public static boolean isNetworkConnected(Context context) {
		return Utils.isNetworkConnected(context);
	}
}
