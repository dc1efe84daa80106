// Small replacement for AndBase's AbSharedUtil, written from the app's calls: flags in one SharedPreferences file.
package com.ab.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AbSharedUtil {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("ab_shared", Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}
}
