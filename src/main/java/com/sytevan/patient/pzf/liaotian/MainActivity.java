/*
 * Shows one consultation's message history and keeps it current while the screen is visible. Each
 * fetch returns the whole history from the server, and only entries past those already shown
 * become MessageItems in msgList, the list the adapter draws. Image messages are keyed by create
 * date: a missing local file triggers a second request, and saveImage writes its base64 reply to
 * disk before refreshing the list. onResume and onPause pair the receiver registration and set the
 * shared reqId and AppConfig.isChatOnFront state.
 */
package com.sytevan.patient.pzf.liaotian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.syvotra.jpush.AppConfig;
import com.syvotra.webutil.CommonBaseTitle;
import com.syvotra.webutil.WebHttpConnection;
import com.sytevan.patient.R;
import com.sytevan.patient.bean.GetImageInfo;
import com.sytevan.patient.bean.Message;
import com.sytevan.patient.bean.MessageInfo;
import com.sytevan.patient.bean.OrderDataInfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.config.config;
import com.sytevan.patient.liaotian.adapter.MessagesAdapter;
import com.sytevan.patient.liaotian.bean.MessageItem;
import com.sytevan.patient.liaotian.common.util.SoundUtil;
import com.sytevan.patient.ui.activity.BaseAc;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询聊天：显示 extra "chat" (OrderDataInfo) 那次咨询的全部消息。显示期间 reqId 为该咨询请求 id，
 * AppConfig.isChatOnFront 为 true，PatientService 把这次咨询的新消息以 "com.sytevan.newMsgComming"
 * 广播过来，收到后取回消息记录，把新到的消息加到列表里。图片消息的图片取回后存为本地文件。
 */
public class MainActivity extends BaseAc {
	/** 当前显示的咨询请求 id */
	public static String reqId = "";

	private OrderDataInfo order;
	private ListView msgListView;
	/**
	 * The adapter holds this same list, so new rows appear by adding to it and then notifying.
	 */
	private List<MessageItem> msgList = new ArrayList<MessageItem>();
	private MessagesAdapter adapter;
	private WebHttpConnection webHttpconnection = new WebHttpConnection(this);
	private SoundUtil soundUtil = SoundUtil.getInstance();

	private BroadcastReceiver newMsgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any new-message broadcast refetches the whole history; the size-based loop in
			// requestJsonOnSucceed keeps earlier rows from being added twice.
			loadMessages();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		order = (OrderDataInfo) getIntent().getSerializableExtra("chat");
		((CommonBaseTitle) findViewById(R.id.commonTitle)).setTitle(order.getDoctorName());
		msgListView = (ListView) findViewById(R.id.msg_listView);
		adapter = new MessagesAdapter(this, msgList, this);
		msgListView.setAdapter(adapter);
		buildProgressData();
		loadMessages();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// reqId keeps this value after onPause; only isChatOnFront is cleared there.
		reqId = order.getConsultationReqId();
		AppConfig.isChatOnFront = true;
		registerReceiver(newMsgReceiver, new IntentFilter("com.sytevan.newMsgComming"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppConfig.isChatOnFront = false;
		// Must pair with the registration in onResume, because unregistering a receiver that is
		// not registered throws IllegalArgumentException.
		unregisterReceiver(newMsgReceiver);
	}

	private void loadMessages() {
		// Flag 0 marks a history reply; image-file replies use flag 3 and are routed separately in
		// requestJsonOnSucceed.
		webHttpconnection.getValue(config.getHostUrl() + "getAllMessage?consulationreqId="
				+ order.getConsultationReqId(), 0);
	}

	/** 消息记录按时间排列，已显示的条数之后的都是新到的消息 */
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		if (msgFlag == 3) {
			saveImage(json);
			return;
		}
		MessageInfo messageInfo = JSON.parseObject(json, MessageInfo.class);
		if (messageInfo == null || !messageInfo.isSuccess() || messageInfo.getMessage() == null) {
			return;
		}
		List<Message> messages = messageInfo.getMessage();
		// Relies on the server keeping the same order and only appending: with 5 rows shown and 7
		// messages returned, only indexes 5 and 6 are added.
		for (int i = msgList.size(); i < messages.size(); i++) {
			Message m = messages.get(i);
			// 医生的消息在左边（对方），其余是自己的
			boolean fromDoctor = "doctor".equals(m.getMemberType());
			// The avatar key is the doctor's id or the user's own id as an int; a non-numeric id
			// becomes 0.
			int headImg = toInt(fromDoctor ? order.getDoctorId() : Constant.getSPUserIdByContext(this));
			// Server types map to adapter types: 3 (image) becomes 2, 2 (voice) becomes 4, and any
			// other becomes 1 (text).
			int msgType = m.getMessageType() == 3 ? 2 : m.getMessageType() == 2 ? 4 : 1;
			// For images the row text is the create date, which names the local file both here and
			// in the adapter.
			String text = msgType == 2 ? m.getCreateDate() + "" : m.getContent();
			// The row is still added now; the adapter shows placeholder text until saveImage
			// writes the file and refreshes the list.
			if (msgType == 2 && !soundUtil.isLocalFile(this, imagePath(text))) {
				RequestParams params = new RequestParams();
				params.addBodyParameter("memberId", Constant.getSPUserIdByContext(this));
				params.addBodyParameter("pathvalue", m.getUrl());
				params.addBodyParameter("requestId", order.getConsultationReqId());
				webHttpconnection.postValue(config.getHostUrl() + "getImageFile", params, 3);
			}
			// The audio time is narrowed with an int cast, and non-voice rows get 0.
			int voiceTime = msgType == 4 ? (int) m.getAudiotime() : 0;
			msgList.add(new MessageItem(msgType, null, m.getCreateDate() + "", text, headImg, fromDoctor, 0, voiceTime));
		}
		adapter.notifyDataSetChanged();
		// Scrolls to the newest row after each update.
		msgListView.setSelection(msgList.size() - 1);
	}

	/** 图片消息按创建时间存为本地文件，存好后刷新列表 */
	private void saveImage(String json) {
		GetImageInfo info = JSON.parseObject(json, GetImageInfo.class);
		if (info == null || !info.isSuccess() || info.getGetImage() == null) {
			return;
		}
		try {
			for (GetImageInfo.GetImage image : info.getGetImage()) {
				// Each image is written under its own date, matching the file name the adapter
				// looks up. An exception stops the remaining images, but the list is still
				// refreshed below.
				config.decoderBase64File(image.getData(), imagePath(image.getDate()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.updateData();
	}

	private String imagePath(String createDate) {
		return soundUtil.getDiskFielsDir(this) + "/" + soundUtil.getImageFileName2(this, createDate);
	}

	/**
	 * Parses an id for use as an avatar key; null or non-numeric text yields 0.
	 */
	private static int toInt(String id) {
		try {
			return Integer.parseInt(id);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
