/*
 * Runs in the background, listening for pushed chat messages and sending each one to wherever the
 * user can see it. onCreate builds one reusable Notification, gets the NotificationManager and
 * registers the receiver. onReceive parses the JSON extras into a ShowMessage and picks one of
 * three outlets: a broadcast to the open chat screen, a stored notice list plus a handler ping
 * when the app is in front, or a status-bar notification. onDestroy unregisters the receiver and
 * starts the service again.
 */
package com.sytevan.patient.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.syvotra.jpush.AppConfig;
import com.sytevan.patient.R;
import com.sytevan.patient.bean.OrderDataInfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.common.Utils;
import com.sytevan.patient.liaotian.app.PushApplication;
import com.sytevan.patient.model.ShowMessage;
import com.sytevan.patient.pzf.liaotian.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class PatientService extends Service {

	private static final String TAG = "PatientService";
	/**
	 * Every notification uses this one id, so a new message replaces the one already shown instead
	 * of adding another.
	 */
	private static int NOTIFICATION_ID = 101;
	/**
	 * Created once in onCreate and changed by every sendNotification call, so sendNotification
	 * depends on onCreate having run first.
	 */
	private Notification notification = null;
	private NotificationManager manager;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d(TAG, "PatientService started");
		super.onStart(intent, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notification = new Notification(R.drawable.d, "巨医网",
				System.currentTimeMillis());
		notification.contentView = new RemoteViews(this.getPackageName(),
				R.layout.notification);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		manager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		intentFilter.addAction("com.syvotra.jpushdemo.MESSAGE_RECEIVED_ACTION");
		// Intents with this action are accepted, but onReceive only acts on the message action
		// above.
		intentFilter.addAction("com.sytevan.checkChatOnfront");
		// only senders holding the app's own signature permission (this app's MyReceiver) reach it
		registerReceiver(broadcastRec, intentFilter, "com.sytevan.patient.permission.PUSH_MESSAGE", null);
	}

	/**
	 * 监听推送消息,收到消息，发送广播或通知
	 */
	private BroadcastReceiver broadcastRec = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.syvotra.jpushdemo.MESSAGE_RECEIVED_ACTION")) {
				// The extras string is JSON for a ShowMessage, and its cid is the consultation
				// request the message belongs to.
				String msg = intent.getStringExtra("extras");
				Log.d(TAG, "JPush messages:" + msg);
				ShowMessage showMessage = JSON.parseObject(msg,
						ShowMessage.class);
				String reqId = showMessage.getCid();
				Log.d(TAG, "memeberId:" + showMessage.getMemberId());
				// The message goes straight to the chat screen only when that screen is in front
				// and shows the same request id. Otherwise a foreground app gets an in-app notice
				// and a background app gets a status-bar notification.
				if (AppConfig.isChatOnFront
						&& MainActivity.reqId.equals(reqId)) {
					sendMsgBroadcast(showMessage);
				} else if (Utils.isRunningForeground(PatientService.this)) {
					sendNoticeBroadcast(showMessage);
				} else {
					sendNotification(showMessage);
				}
			}
		}
	};

	private void sendMsgBroadcast(ShowMessage showMessage) {
		Intent intent = new Intent("com.sytevan.newMsgComming");
		intent.putExtra("msg", showMessage);
		sendBroadcast(intent);
	}

	private void sendNoticeBroadcast(ShowMessage showMessage) {
		// Appends the message to the JSON list kept by Constant. Stored text containing '[' is
		// parsed and extended, so two saved notices become three. Other text is replaced by a
		// one-item list. A null value skips saving, but the handler is still pinged.
		String savedNotices = Constant.getNotice(PatientService.this);
		Log.d(TAG, savedNotices);
		List<ShowMessage> list = null;
		if (savedNotices != null) {
			if (savedNotices.contains("[")) {
				list = JSON.parseArray(savedNotices, ShowMessage.class);
			}
			if (list == null) {
				list = new ArrayList<ShowMessage>();
			}
			list.add(showMessage);
			String noticeJson = JSON.toJSONString(list, true);
			Constant.saveNotice(PatientService.this, noticeJson);
		}
		// While no screen has registered a handler with the application this is null, and the ping
		// is skipped.
		Handler handler = PushApplication.getInstance()
				.getServiceFragmentHandler();
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}

	private void sendNotification(ShowMessage showMessage) {
		notification.contentView.setTextViewText(R.id.content,
				showMessage.getName() + " 发来消息!");
		OrderDataInfo orderinfo = new OrderDataInfo();
		orderinfo.setDoctorName(showMessage.getName());
		orderinfo.setConsultationid(showMessage.getConsulationId());
		orderinfo.setConsultationReqId(showMessage.getCid());
		Intent notificationIntent = new Intent(PatientService.this,
				MainActivity.class);
		notificationIntent.putExtra("chat", orderinfo);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and swaps in the newest
		// extras, so a tap opens the chat of the latest message.
		PendingIntent contentItent = PendingIntent.getActivity(
				PatientService.this, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(PatientService.this, "巨医网",
				showMessage.getName() + " 发来消息!", contentItent);
		manager.notify(NOTIFICATION_ID, notification);
	}

	@Override
	public void onDestroy() {
		// The receiver is released before the service asks to be started again, and the fresh
		// onCreate registers it anew.
		unregisterReceiver(broadcastRec);
		Intent localIntent = new Intent();
		localIntent.setClass(this, PatientService.class);
		startService(localIntent);
	}

}
