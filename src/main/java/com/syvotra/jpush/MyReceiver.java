/*
 * Rebroadcasts each JPush custom message inside the app as a new broadcast that carries the
 * message text and the extras string. Receivers elsewhere in the app listen for that broadcast.
 */
package com.syvotra.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收JPush的自定义消息,转发给应用内的接收者(PatientService, MainActivity, BaseAc)
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Other JPush actions, and intents without extras, are ignored.
		if (bundle != null && JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Intent msgIntent = new Intent("com.syvotra.jpushdemo.MESSAGE_RECEIVED_ACTION");
			msgIntent.putExtra("message", bundle.getString(JPushInterface.EXTRA_MESSAGE));
			msgIntent.putExtra("extras", bundle.getString(JPushInterface.EXTRA_EXTRA));
			context.sendBroadcast(msgIntent);
		}
	}
}
