// Small replacement for xUtils' LogUtils, written from the app's calls: a debug log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	public static void d(String msg) {
		Log.d("xUtils", msg);
	}
}
