/*
 * Shows one doctor's profile. onCreate binds the views first, then initdata reads the doctor id
 * from the launching intent and starts an asynchronous GET for that doctor. The JSON reply comes
 * back through requestJsonOnSucceed, which parses it and fills the bound views. The same id is
 * used both to build the request URL and to look up the portrait image.
 */
package com.sytevan.patient.ui.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syvotra.webutil.CommonBaseTitle;
import com.syvotra.webutil.WebHttpConnection;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytevan.patient.R;
import com.sytevan.patient.bean.DoctorDetailInfo;
import com.sytevan.patient.config.config;
import com.sytevan.patient.ui.view.CircleImageView;

public class DoctorInformation extends BaseAc {

	private DoctorDetailInfo doctorDetailInfo;
	protected WebHttpConnection webHttpconnection;
	/**
	 * id starts as an empty string but is replaced by the intent's "id" extra; it ends the request
	 * URL and selects the portrait in config.getImagePath.
	 */
	private String url, id = "";
	private TextView tv_doctor_name;
	private TextView tv_doctor_position;
	private TextView tv_doctor_hospital;
	private TextView tv_doctor_keshi;
	private TextView tv_doctor_skill;
	private TextView tv_doctor_education;
	private CircleImageView iv_doctor_icon;
	private CommonBaseTitle commonBaseTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_doctor_details);
		// initView must run before initdata so every view field is set before a reply can reach
		// requestJsonOnSucceed.
		initView();
		initdata();
	}

	public void initdata() {
		id = this.getIntent().getStringExtra("id");
		webHttpconnection = new WebHttpConnection(this);
		buildProgressData();
		url = "http://www.doctor-service.example/emedicine/app/doctorAccount/getDoctorInfo/"
				+ id;
		// The flag 23 tags this request; requestJsonOnSucceed acts only on replies carrying the
		// same flag, so both values must change together.
		webHttpconnection.getValue(url, 23);

	}

	private void initView() {
		commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
		commonBaseTitle.setTitle("医生详情");
		iv_doctor_icon = (CircleImageView) findViewById(R.id.iv_doctor_icon);
		tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
		tv_doctor_position = (TextView) findViewById(R.id.tv_doctor_position);
		tv_doctor_hospital = (TextView) findViewById(R.id.tv_doctor_hospital);
		tv_doctor_keshi = (TextView) findViewById(R.id.tv_doctor_keshi);
		tv_doctor_skill = (TextView) findViewById(R.id.tv_doctor_skill);
		tv_doctor_education = (TextView) findViewById(R.id.tv_doctor_education);
	}

	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		// The base class sees every reply first; replies with any flag other than 23 are left
		// entirely to it.
		super.requestJsonOnSucceed(json, msgFlag);
		if (msgFlag == 23) {
			doctorDetailInfo = JSON.parseObject(json, DoctorDetailInfo.class);
			// If parsing yields null, a long toast is shown and the views keep their layout
			// defaults.
			if (doctorDetailInfo != null) {
				// The portrait is looked up by the intent's doctor id, not by any field of the
				// parsed reply.
				ImageLoader.getInstance().displayImage(
						config.getImagePath(id), iv_doctor_icon);
				tv_doctor_name.setText(doctorDetailInfo.getName());
				tv_doctor_position.setText(doctorDetailInfo.getTitle());
				tv_doctor_hospital.setText(doctorDetailInfo.getHospitalName());
				tv_doctor_keshi.setText(doctorDetailInfo.getDeptName());
				tv_doctor_skill.setText(doctorDetailInfo.getGoodSubjects());
				tv_doctor_education.setText(doctorDetailInfo.getIntroduction());
			} else {
				Toast.makeText(DoctorInformation.this, "获取数据失败", Toast.LENGTH_LONG).show();
			}
			
		}
	}

}
