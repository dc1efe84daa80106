/*
 * Base activity that, while alive, listens for the app's push-message broadcast and offers a
 * dialog leading into a chat screen. onCreate registers MessageReceiver and onDestroy unregisters
 * it. onReceive stores the extras JSON in the shared json field and shows CommonDialog only while
 * the activity is resumed. Tapping the dialog's OK button parses that JSON into ShowMessage and
 * starts MainActivity with an OrderDataInfo under the "chat" key.
 */
package com.syvotra.jpush;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.util.LogUtils;
import com.sytevan.patient.bean.OrderDataInfo;
import com.sytevan.patient.model.ShowMessage;
import com.sytevan.patient.pzf.liaotian.MainActivity;

public class BaseAc extends Activity {

	/**
	 * Set in onResume and cleared in onPause, so a broadcast that arrives while paused is still
	 * logged and its extras kept, but no dialog appears.
	 */
	private boolean isReceiveMessage = true;
	protected MessageReceiver mMessageReceiver;
	StringBuilder showMsg;
	CommonDialog dail = null;
	/**
	 * Extras of the latest broadcast; each new message overwrites it, so the OK button opens the
	 * most recent one.
	 */
	String json = "";
	ShowMessage showMessage = new ShowMessage();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 * 注册广播
		 */
		registerMessageReceiver();
	}

	/**
	 * 注册广播用于推送接收并解析推送
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction("com.syvotra.jpushdemo.MESSAGE_RECEIVED_ACTION");
		// only senders holding the app's own signature permission (this app's MyReceiver) reach it
		registerReceiver(mMessageReceiver, filter, "com.sytevan.patient.permission.PUSH_MESSAGE", null);
	}

	// 处理推送的广播
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.syvotra.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
				String messge = intent.getStringExtra("message");
				String extras = intent.getStringExtra("extras");
				showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!TextUtils.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
				json = extras;
				showMsg.append("message:" + showMsg);
				showMsg.append("extras:" + extras);

				// The dialog is created once and reused. show() must come before setCancel and
				// setBtnOkClick because CommonDialog looks up its views only in its onCreate,
				// which the first show() triggers.
				if (dail==null) {
					dail = new CommonDialog(BaseAc.this);
				}
				if (!dail.isShowing()&&isReceiveMessage) {
					dail.show();
					dail.setCancel(true, "你有新消息请点击查看");
					dail.setBtnOkClick("查看消息", conl);
				}
				
				LogUtils.d(showMsg.toString());
			}
		}
	}
	private View.OnClickListener conl=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (dail.isShowing()) {
				dail.dismiss();
				// If parsing yields null, nothing is started and the dialog simply stays
				// dismissed.
				showMessage = JSON.parseObject(json, ShowMessage.class);//转化为实体类
				if (showMessage!=null) {
					Bundle bun = new Bundle();
					OrderDataInfo orderinfo = new OrderDataInfo();
					orderinfo.setDoctorName(showMessage.getName());
					orderinfo.setConsultationid(showMessage.getConsulationId());
					orderinfo.setConsultationReqId(showMessage.getCid());
					Intent inten=new Intent();
					inten.setClass(BaseAc.this, MainActivity.class);
					bun.putSerializable("chat", orderinfo);
					inten.putExtras(bun);
					startActivity(inten);
				}
				}
			}
			};
	@Override
	protected void onDestroy() {
		if (null != mMessageReceiver) {
			unregisterReceiver(mMessageReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		isReceiveMessage = true;
		super.onResume();

	}

	@Override
	protected void onPause() {
		isReceiveMessage = false;
		super.onPause();

	}

}
