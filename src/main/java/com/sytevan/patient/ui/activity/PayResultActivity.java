/*
 * Shows the result of a payment for the OrderDataInfo passed under "order". Only type 2 orders
 * reveal the start-consult button, which opens the chat screen with the same order under "chat"
 * and closes this one.
 */
package com.sytevan.patient.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytevan.patient.R;
import com.sytevan.patient.bean.OrderDataInfo;

public class PayResultActivity extends Activity implements View.OnClickListener {
	
	private TextView start_consult;
	
	private OrderDataInfo orderDataInfo;
	
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payresult);
		start_consult = (TextView)findViewById(R.id.start_consult);
		orderDataInfo = (OrderDataInfo)getIntent().getSerializableExtra("order");
		// With no order, start_consult keeps its layout visibility and gets no click listener.
		if(orderDataInfo != null){
			int consultType = orderDataInfo.getType();
			switch (consultType) {
			case 2:
				start_consult.setVisibility(View.VISIBLE);
				start_consult.setOnClickListener(this);
				break;
			default:
				break;
			}
		}
		findViewById(R.id.close_btn).setOnClickListener(this);
		findViewById(R.id.mainpage_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
			finish();
			break;
		// The main page button does the same as close: it only finishes this screen.
		case R.id.mainpage_btn:
			finish();
			break;
		case R.id.start_consult:{
			Intent intent = new Intent(PayResultActivity.this,com.sytevan.patient.pzf.liaotian.MainActivity.class);
			intent.putExtra("chat", orderDataInfo);
			startActivity(intent);
			finish();
			break;
		}
		default:
			break;
		}
	}
}
