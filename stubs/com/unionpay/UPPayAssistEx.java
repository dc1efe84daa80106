// Stand-in for UnionPay's payment plugin entry (billing, not rebuilt): starts the stand-in
// PayActivity for result, which answers unpaid unless a test says otherwise.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;

	/** Returns 0: the stand-in plugin is always present. */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		startPayByJAR(activity, PayActivity.class, spId, sysProvider, tn, mode);
		return 0;
	}

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/** Nothing to install: startPay never reports a missing plugin. */
	public static void installUPPayPlugin(Context context) {
	}
}
