// Small replacement for Baidu's logging Log, written from the app's calls: hands on to android.util.Log.
package com.baidu.android.common.logging;

public class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
