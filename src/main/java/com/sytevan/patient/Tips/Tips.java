/*
 * Shows a short toast with the given text and context, switching to the main thread when needed.
 */
package com.sytevan.patient.Tips;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Tips {

	/** 显示提示，可在任意线程调用（非主线程时转到主线程显示） */
	public static void makeToast(final String text, final Context context) {
		// A thread with no looper gets null here, so it also takes the posting branch.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
