/*
 * Shows a patient's past consultations with one doctor, split by service type across three radio
 * tabs, and opens the detail screen for a tapped row. Each tab change stores its index in
 * radioValue and calls initdata, which requests the same reference-consult URL and passes that
 * index as the message flag. The reply arrives in requestJsonOnSucceed. There the parsed
 * consultations are filtered by the flag's service type, a new ItemAdapter is built, and the
 * filtered list is kept in shownConsultations so onItemClick can map a row position back to a
 * consultation id.
 */
package com.sytevan.patient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syvotra.webutil.CommonBaseTitle;
import com.syvotra.webutil.WebHttpConnection;
import com.sytevan.patient.R;
import com.sytevan.patient.adapter.ItemAdapter;
import com.sytevan.patient.adapter.TuwenZixunAdapter;
import com.sytevan.patient.adapter.VoicedealAdapter;
import com.sytevan.patient.bean.CaseDetailInfo;
import com.sytevan.patient.bean.MyEntity;
import com.sytevan.patient.bean.TuWenZiXunInfo;
import com.sytevan.patient.bean.VoiceNodealInfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.common.Macro;
import com.sytevan.patient.config.config;

import java.util.ArrayList;
import java.util.List;

public class HistoryServiceActivity extends BaseAc implements AdapterView.OnItemClickListener{


	private Handler handler;

	private RadioGroup radioGroup;
	/**
	 * Index of the selected tab, 0 to 2, which initdata passes on as the request flag; it starts
	 * at 0, so the first load fills the first tab before any tab is touched.
	 */
	int radioValue = 0;
	private CommonBaseTitle commonBaseTitle;
	private ListView listView;
	private WebHttpConnection webHttpconnection;
	private List<VoiceNodealInfo.DataEntity> data2;
	private List<VoiceNodealInfo.DataEntity> Newdata;
	/**
	 *	电话
	 */
	VoicedealAdapter adapter2;

	VoiceNodealInfo voiceinfo;
	/**
	 *	图文
	 */
	TuwenZixunAdapter adapter;

	List<TuWenZiXunInfo.DataEntity> data;

	TuWenZiXunInfo tuweninfo;
	MyEntity myEntity;
	TextView mynameTextView;
	TextView sextext;
	TextView yearold;
	TextView tv_conn;
	ImageView iv_bar_leftdetails;


	CaseDetailInfo caseDetailInfo;

	ItemAdapter itemAdapter;

	/**
	 * Overwritten with the reply's consultation id each time a reply parses to a non-null object.
	 */
	String consulationId = "";

	private List<CaseDetailInfo.CurrentConsultationsEntity> currentConsultations;
	private CaseDetailInfo.CurrentConsultationsEntity currentEntity;
	// Consultations currently shown in the list, in adapter order
	private List<CaseDetailInfo.CurrentConsultationsEntity> shownConsultations;



	/**
	 * initView runs before initdata because the reply handler fills listView. setListener comes
	 * last, so the first request comes only from the explicit initdata call.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historyservice);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		webHttpconnection = new WebHttpConnection(this);
		initView();
		initdata();
		setListener();
	}

	private void initView() {
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		listView = (ListView) findViewById(R.id.listview);
		commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
		commonBaseTitle.setTitle("咨询历史");
		Newdata = new ArrayList<VoiceNodealInfo.DataEntity>();
		listView.setOnItemClickListener(this);

	}

	public void initdata(){
		// doctorId comes from the launching intent and the patient id from stored preferences;
		// both go into the one URL that every tab requests.
		String doctorId = getIntent().getStringExtra("doctorId");
		String patientId = Constant.getSPUserId(HistoryServiceActivity.this);
		String url = config.getReferenceConsult(doctorId,patientId);
		// All three cases send the same request and differ only in the flag; a radioValue outside
		// 0 to 2 sends nothing.
		switch (radioValue) {
			case 0:
				buildProgressData();
				webHttpconnection.getValue(url, 0);
				break;
			case 1:
				buildProgressData();
				webHttpconnection.getValue(url, 1);
				break;
			case 2:
				buildProgressData();
				webHttpconnection.getValue(url, 2);
				break;
			default:
				break;
		}


	}
	/**
	 * Checking radio1, radio2 or radio3 resets radioValue and fetches again, so each tab switch
	 * goes back to the server instead of refiltering the last reply.
	 */
	private void setListener() {
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
							case R.id.radio1:
								radioValue = 0;
								initdata();
								break;

							case R.id.radio2:
								radioValue = 1;
								initdata();
								break;
							case R.id.radio3:
								radioValue = 2;
								initdata();
								break;

							default:
								break;
						}
					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// shownConsultations is the same list object given to the current ItemAdapter, so the row
		// position indexes it directly. For example, with server types [2, 3, 2] on tab 0 the list
		// holds the first and third entries, and tapping position 1 opens the third entry's id.
		int consultId = shownConsultations.get(position).getId();

		Intent intent = new Intent(HistoryServiceActivity.this,ConsultDetailActivity.class);
		// The numeric id is sent as a string extra under consultReqId.
		intent.putExtra("consultReqId",String.valueOf(consultId));
		startActivity(intent);

	}



	/**
	 * The msgFlag is the one passed to getValue in initdata. Flag 0 keeps consultations of service
	 * type 2, flag 1 type 3 and flag 2 type 4, in server order.
	 */
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		Log.d("HistoryActivity", json);
		// The adapter and shownConsultations are replaced only when the reply has a non-empty
		// consultation list. A null parse or an empty list leaves the previous tab's rows and
		// click mapping in place.
		if (msgFlag == 0) {
			caseDetailInfo = JSON.parseObject(json,CaseDetailInfo.class);

			List<CaseDetailInfo.CurrentConsultationsEntity>tuwenEntity = new ArrayList<>();
			if (caseDetailInfo != null) {
				consulationId = caseDetailInfo.getConsulationId();
				currentConsultations = caseDetailInfo.getCurrentConsultations();
				if (currentConsultations != null && currentConsultations.size() > 0) {
					for(int i=0;i<currentConsultations.size();i++){
						//2 图文
						if (Macro.CONSULT_PIC == currentConsultations.get(i).getServiceType()) {
							currentEntity = currentConsultations.get(i);
							tuwenEntity.add(currentEntity);

						}
					}
					// A reply with no entry of the wanted type still replaces the adapter, which
					// leaves an empty list view and an empty shownConsultations.
					itemAdapter = new ItemAdapter(HistoryServiceActivity.this, tuwenEntity);
					listView.setAdapter(itemAdapter);
					shownConsultations = tuwenEntity;
				}

			}

		}
		// Same flow as flag 0, keeping entries whose service type equals Macro.CONSULT_PHONE.
		if (1 == msgFlag) {
			caseDetailInfo = JSON.parseObject(json,CaseDetailInfo.class);

			List<CaseDetailInfo.CurrentConsultationsEntity>tuwenEntity = new ArrayList<>();
			if (caseDetailInfo != null) {
				consulationId = caseDetailInfo.getConsulationId();
				currentConsultations = caseDetailInfo.getCurrentConsultations();
				if (currentConsultations != null && currentConsultations.size() > 0) {
					for(int i=0;i<currentConsultations.size();i++){
						if (Macro.CONSULT_PHONE == currentConsultations.get(i).getServiceType()) {
							currentEntity = currentConsultations.get(i);
							tuwenEntity.add(currentEntity);

						}
					}
					itemAdapter = new ItemAdapter(HistoryServiceActivity.this, tuwenEntity);
					listView.setAdapter(itemAdapter);
					shownConsultations = tuwenEntity;
				}

			}
		}
		// Same flow again, keeping entries whose service type equals Macro.CONSULT_VIDEO.
		if (2 == msgFlag) {
			caseDetailInfo = JSON.parseObject(json,CaseDetailInfo.class);

			List<CaseDetailInfo.CurrentConsultationsEntity>tuwenEntity = new ArrayList<>();
			if (caseDetailInfo != null) {
				consulationId = caseDetailInfo.getConsulationId();
				currentConsultations = caseDetailInfo.getCurrentConsultations();
				if (currentConsultations != null && currentConsultations.size() > 0) {
					for(int i=0;i<currentConsultations.size();i++){
						if (Macro.CONSULT_VIDEO == currentConsultations.get(i).getServiceType()) {
							currentEntity = currentConsultations.get(i);
							tuwenEntity.add(currentEntity);

						}
					}
					itemAdapter = new ItemAdapter(HistoryServiceActivity.this, tuwenEntity);
					listView.setAdapter(itemAdapter);
					shownConsultations = tuwenEntity;
				}

			}
		}

	}
}
