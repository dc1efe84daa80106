/*
 * Shows the full message history of one consultation, chosen by the ccid intent extra. onCreate
 * reads the extras and then sends a GET tagged with flag 0. The shared connection calls back
 * requestJsonOnSucceed, which turns each server message into a MessageItem and binds the list
 * through MessagesAdapter. Tapping a voice item posts a request tagged with flag 1. Its reply
 * comes back to the same callback, where the audio is decoded to a file and played. The
 * per-message fields declared after the callback are scratch state reused across loop iterations.
 */
package com.sytevan.patient.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.lidroid.xutils.http.RequestParams;
import com.syvotra.webutil.WebHttpConnection;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.bean.GetAudioInfo;
import com.sytevan.patient.bean.Message;
import com.sytevan.patient.bean.MessageInfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.config.config;
import com.sytevan.patient.liaotian.adapter.MessagesAdapter;
import com.sytevan.patient.liaotian.bean.MessageItem;
import com.sytevan.patient.liaotian.common.util.SoundUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动详情界面，显示一次咨询的全部消息记录  <br/>
 */
public class MessagesActivity extends BaseAc {
	private ListView mMsgListView;
	TextView ivTitleName = null;
	private MessagesAdapter adapter;
	String name = null;
	private SoundUtil mSoundUtil;
	/**
	 * Raw server messages, kept after parsing so the voice-click listener can look up a message's
	 * audio path by the position the adapter reports.
	 */
	private List<Message> messages;
	String mRecordTime;

	private MessageInfo messageInfo;
	int ccid;
	int patientId;

	private WebHttpConnection webHttpconnection;
	private List<MessageItem> mMsgList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messages);
		// Must exist before sendHttp, which uses it to send the request and to receive the reply.
		webHttpconnection = new WebHttpConnection(this);
		initView();
		// initData has to run before sendHttp because the request URL embeds ccid.
		initData();
		sendHttp();
	}

	private void initView() {
		mMsgListView = (ListView) findViewById(R.id.msg_listView);
		ivTitleName = (TextView) findViewById(R.id.ivTitleName);
		ivTitleName.setText("互动详情");

		mSoundUtil = SoundUtil.getInstance();
	}

	private void initData() {
		// getInt returns 0 when the key is absent, so a missing extra leads to a request for
		// consultation 0.
		ccid = getIntent().getExtras().getInt("ccid");
		patientId = getIntent().getExtras().getInt("patientId");

	}

	// 发送HTTP请求
	private void sendHttp() {
		// A new empty list is created before each request, so the success callback appends to it
		// from scratch.
		mMsgList = new ArrayList<MessageItem>();
		String url = "http://www.medapp.example/emedicine/app/getAllMessage"
				+ "?consulationreqId=" + ccid;

		/**
		 * 显示progress
		 */
		buildProgressData();
		// Flag 0 routes the reply to the message-parsing branch of requestJsonOnSucceed; the audio
		// request uses flag 1.
		webHttpconnection.getValue(url, 0);

	}

	/**
	 * 
	 * 消息Json数据的解析，为接下来的适配器提供所需数据
	 * 
	 * @param json
	 * @param msgFlag
	 */
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		if (msgFlag == 0) {
			messageInfo = JSON.parseObject(json, MessageInfo.class);
			if (messageInfo != null && messageInfo.isSuccess()) {
				messages = messageInfo.getMessage();
				// Each server message adds exactly one MessageItem in either branch, so adapter
				// positions match indexes in messages.
				for (int i = 0; i < messages.size(); i++) {
					long createData = messages.get(i).getCreateDate();
					String content = messages.get(i).getContent();
					String memberType = messages.get(i).getMemberType();
					int messageType = messages.get(i).getMessageType();

					// These are reassigned on every iteration, and voiceTime is reset to 0, so
					// only voice messages carry a duration.
					date = createData;
					isNew = 0;
					message = content;
					voiceTime = 0;

					// Only a memberType exactly equal to "doctor" takes this branch, with isComMeg
					// false and the stored user id as head image; any other value, including null,
					// takes the patient branch.
					if ("doctor".equals(memberType)) {
						isComMeg = false;
						String userId = Constant
								.getSPUserIdByContext(MessagesActivity.this);
						// parseInt throws NumberFormatException if the stored user id is not a
						// decimal integer.
						headImg = Integer.parseInt(userId);
						// Server type 1 maps to item type 1, 3 maps to 2 and 2 maps to 4. For any
						// other type, msgType is a field and keeps the value left by the previous
						// message.
						if (messageType == 1) {
							msgType = 1;
						} else if (messageType == 3) {
							msgType = 2;
						} else if (messageType == 2) {
							msgType = 4;
							voiceTime = messages.get(i).getAudiotime();
							voiceUrl = messages.get(i).getUrl();
						}

						// voiceTime + "" passed through parseInt narrows the long to int: 12
						// becomes 12, but a value beyond the int range throws.
						mMsgList.add(new MessageItem(msgType, name,
								date + "", message, headImg, isComMeg, isNew,
								Integer.parseInt(voiceTime + "")));

					} else {
						isComMeg = true;
						headImg = patientId;
						if (messageType == 1) {
							msgType = 1;
						} else if (messageType == 3) {
							msgType = 2;
						} else if (messageType == 2) {
							msgType = 4;
							voiceTime = messages.get(i).getAudiotime();
							voiceUrl = messages.get(i).getUrl();
						}

						mMsgList.add(new MessageItem(msgType, name,
								date + "", message, headImg, isComMeg, isNew,
								Integer.parseInt(voiceTime + "")));

					}

				}

				adapter = new MessagesAdapter(this, mMsgList, MessagesActivity.this);
				mMsgListView.setAdapter(adapter);

				/**
				 * 点击语音监听
				 */
				adapter.setOnVoiceBtnClickListener(new MessagesAdapter.OnVoiceBtnClickListener() {

					@Override
					public void onVoiceClick(int id) {
						String url = "http://www.medapp.example/emedicine/app/getAudioFile";
						RequestParams params = new RequestParams();
						String userId = Constant
								.getSPUserIdByContext(MessagesActivity.this);
						params.addBodyParameter("memberId", userId);
						String path = messages.get(id).getUrl();
						params.addBodyParameter("path", path);
						params.addBodyParameter("requestId", ccid + "");
						String pathvalue = messages.get(id).getUrl();
						params.addBodyParameter("pathvalue", pathvalue);
						webHttpconnection.postValue(url, params, 1);
					}
				});

			} else {
				// Reached when parsing yields null or the server reports failure; no adapter is
				// set in that case.
				Tips.makeToast("无消息记录！", MessagesActivity.this);
			}

		}

		// Checked separately from the flag-0 branch; both kinds of reply arrive here after the
		// superclass has handled them.
		if (1 == msgFlag) {
			todoVoiceByTrue(json);
		}

	}

	/**
	 * Scratch values for the MessageItem being built; they are fields shared across loop
	 * iterations, so a value that is not reassigned carries over.
	 */
	long date;
	boolean isComMeg;
	int headImg;
	int msgType;
	int isNew;
	String message;
	long voiceTime;
	String voiceUrl;

	// 语音播放
	private void todoVoiceByTrue(String json) {

		GetAudioInfo loginfo;
		loginfo = JSON.parseObject(json, GetAudioInfo.class);
		// Only a successful reply with a non-null audio list is processed; otherwise nothing
		// plays.
		if (loginfo.isSuccess() && loginfo.getGetaudio() != null) {
			try {
				// Each returned entry gets a fresh file name from SoundUtil in its disk directory.
				// Its Base64 data is decoded into that file, which is then played at once.
				for (int i = 0; i < loginfo.getGetaudio().size(); i++) {
					mRecordTime = mSoundUtil.getRecordFileName();
					String filePath = mSoundUtil.getDiskFielsDir(MessagesActivity.this)
							+ "/" + mRecordTime;
					config.decoderBase64File(loginfo.getGetaudio().get(i)
							.getData(), filePath);
					mSoundUtil.playRecorderOfPath(MessagesActivity.this, filePath);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
