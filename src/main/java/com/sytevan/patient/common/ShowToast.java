/*
 * Helpers that build a Toast with the given text and duration and show it immediately.
 */
package com.sytevan.patient.common;

import android.content.Context;
import android.widget.Toast;

import com.sytevan.patient.ui.activity.RegistActivity;

public class ShowToast {

	public static void Short(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT)
				.show();
	}
	
	public static void Long(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG)
				.show();
	}
	
	/**
	 * A call with a RegistActivity and a String selects this more specific overload instead of the
	 * Context one.
	 */
	public static void Short(RegistActivity registActivity, String text) {
		Toast.makeText(registActivity, text, Toast.LENGTH_SHORT).show();
	}

}
