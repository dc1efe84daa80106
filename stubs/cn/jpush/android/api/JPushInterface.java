// Stand-in for the JPush service (not rebuilt): keeps the stopped state, answers setAlias with
// success, and delivers custom messages the way the push host does, as an app-scoped broadcast.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
	}

	private static void setStopped(Context context, boolean stopped) {
		prefs(context).edit().putBoolean("stopped", stopped).commit();
	}

	public static void init(Context context) {
		setStopped(context, false);
	}

	public static void resumePush(Context context) {
		setStopped(context, false);
	}

	public static void stopPush(Context context) {
		setStopped(context, true);
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean("stopped", false);
	}

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, null));
	}

	/**
	 * The push host's side: sends a custom message to the app as JPush does. Returns false (and
	 * sends nothing) while push is stopped.
	 */
	public static boolean deliverCustomMessage(Context context, String message, String extras) {
		if (isPushStopped(context)) return false;
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extras);
		context.sendBroadcast(intent);
		return true;
	}
}
