/*
 * Lists saved notices and opens a chat screen for the one tapped. The adapter is bound to an empty
 * list first, then initData parses the notice JSON read through Constant and hands the result to
 * the adapter. initData uses the adapter, so initAdapter must run before it.
 */
package com.sytevan.patient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.sytevan.patient.R;
import com.sytevan.patient.adapter.MyMessageAdapter;
import com.sytevan.patient.bean.OrderDataInfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.model.ShowMessage;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseAc {
	private ShowMessage messages;
	private ListView lv_message;
	private List<ShowMessage> messageList = new ArrayList<ShowMessage>();
	private MyMessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		lv_message = (ListView) findViewById(R.id.lv_message);
        ImageView back=(ImageView) findViewById(R.id.iv_bar_left);
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initAdapter();
		initData();
	}

	/**
	 * The click listener reads the messageList field at click time, so after initData replaces the
	 * field, taps resolve against the parsed list.
	 */
	public void initAdapter() {
		adapter = new MyMessageAdapter(mContext, messageList);
		lv_message.setAdapter(adapter);

		lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long arg3) {
				// Copies the doctor name, the consultation id, and cid (as the consultation
				// request id) into an OrderDataInfo, which is sent under the "chat" extra.
				ShowMessage showMessage = messageList.get(position);
				OrderDataInfo orderinfo = new OrderDataInfo();
				orderinfo.setDoctorName(showMessage.getName());
				orderinfo.setConsultationid(showMessage.getConsulationId());
				orderinfo.setConsultationReqId(showMessage.getCid());
				Intent intent = new Intent(MyMessageActivity.this,
						com.sytevan.patient.pzf.liaotian.MainActivity.class);
				intent.putExtra("chat", orderinfo);
				startActivity(intent);
			}
		});
	}

	public void initData() {
		String notste = Constant.getNotice(this);
		Log.d("MyMessageActivity", notste);
		// The text is parsed only when it is non-null, non-empty and contains "["; otherwise the
		// empty list stays shown.
		if (notste != null && !notste.equals("") && notste.contains("[")) {
			messageList = JSON.parseArray(notste, ShowMessage.class);
			adapter.setMessage(messageList);
			
		}
	}
}
