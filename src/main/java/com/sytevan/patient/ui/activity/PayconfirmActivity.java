/*
 * Confirms an order before payment. It reads the order, phone, schedule text and doctor member id
 * from the intent, then shows the doctor, price and service type. It also shows or hides the
 * phone, schedule and notice sections according to the order type. Submitting passes the same
 * order on to OrderActivity under the key "orderdata" and closes this screen.
 */
package com.sytevan.patient.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytevan.patient.R;
import com.sytevan.patient.bean.OrderDataInfo;
import com.sytevan.patient.config.config;
import com.sytevan.patient.ui.view.CircleImageView;

public class PayconfirmActivity extends Activity implements View.OnClickListener{
	private OrderDataInfo order;
	private String phone;
	private String scheduleDate;
	private String doctorMemberId;
	private CircleImageView doctor_iv;
	private TextView doctor_name;
	private TextView price;
	private TextView service_type;
	private RelativeLayout phone_layout;
	private TextView phoneView;
	private RelativeLayout schdule_time_layout;
	private TextView schedule_time;
	private TextView submitBtn;
	private LinearLayout pic_notice_layout;
	private LinearLayout phone_notice_layout;
	
	@Override
	protected void onStart(){
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payconfirm);
		findViewById(R.id.close_btn).setOnClickListener(this);
		submitBtn = (TextView)findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
		// The order is read from the intent extras under "orderdata", which is the same key toPay
		// uses when it passes the order on.
		order = (OrderDataInfo)getIntent().getExtras().getSerializable("orderdata");
		phone = getIntent().getStringExtra("phone");
		scheduleDate = getIntent().getStringExtra("schedule");
		doctorMemberId = getIntent().getStringExtra("doctorMemberId");
		doctor_iv = (CircleImageView) findViewById(R.id.doctor_iv);
		doctor_name = (TextView) findViewById(R.id.doctor_name);
		price = (TextView) findViewById(R.id.price);
		service_type = (TextView) findViewById(R.id.service_type);
		phone_layout = (RelativeLayout)findViewById(R.id.phone_layout);
		phoneView = (TextView)findViewById(R.id.phone);
		schdule_time_layout = (RelativeLayout)findViewById(R.id.schdule_time_layout);
		schedule_time = (TextView)findViewById(R.id.schedule_time);
		pic_notice_layout = (LinearLayout)findViewById(R.id.pci_notice_layout);
		phone_notice_layout = (LinearLayout)findViewById(R.id.phone_notice_layout);
		// With no order, every view keeps its layout state, and the button's text and visibility
		// are left unchanged.
		if(order != null){
			service_type.setText(order.getTypeName());
			doctor_name.setText(order.getDoctorName());
			price.setText(order.getPrice());
			ImageLoader.getInstance().displayImage(
					config.getImagePath(doctorMemberId), doctor_iv);
			// Type 2 shows only the picture notice and a buy label. Type 3 shows phone, schedule
			// time and phone notice with a booking label. Any other type hides all four sections
			// and keeps the button's layout text.
			if(order.getType() == 2){
				phone_layout.setVisibility(View.GONE);
				schdule_time_layout.setVisibility(View.GONE);
				pic_notice_layout.setVisibility(View.VISIBLE);
				phone_notice_layout.setVisibility(View.GONE);
				submitBtn.setText("确定购买");
			}else if(order.getType() == 3){
				phoneView.setText(phone);
				schedule_time.setText(scheduleDate);
				phone_layout.setVisibility(View.VISIBLE);
				schdule_time_layout.setVisibility(View.VISIBLE);
				pic_notice_layout.setVisibility(View.GONE);
				phone_notice_layout.setVisibility(View.VISIBLE);
				submitBtn.setText("确定预约");
			}else{
				phone_layout.setVisibility(View.GONE);
				schdule_time_layout.setVisibility(View.GONE);
				pic_notice_layout.setVisibility(View.GONE);
				phone_notice_layout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
			finish();
			break;
		case R.id.submit_btn:
			toPay(order);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Hands the order unchanged to OrderActivity and closes this screen, so pressing back from
	 * there skips the confirmation.
	 */
	public void toPay(OrderDataInfo order){
		Intent intent = new Intent();
		intent.setClass(this, OrderActivity.class);
		intent.putExtra("orderdata", order);
		startActivity(intent);
		finish();
	}

}
