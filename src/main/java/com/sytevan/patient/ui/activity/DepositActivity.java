/*
 * Takes a top-up amount, posts it with the stored member id to the deposit endpoint, and on
 * success opens the order screen for payment. submit first rejects an empty amount and a missing
 * login, then shows a progress dialog that both request callbacks close. On a "success" status it
 * builds an order record from the returned order id and the entered amount, starts OrderActivity
 * and closes itself; otherwise it shows the server's message.
 */
package com.sytevan.patient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syvotra.webutil.CommonBaseTitle;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.bean.DepositResponse;
import com.sytevan.patient.bean.OrderDataInfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.common.Macro;
import com.sytevan.patient.config.config;

public class DepositActivity extends BaseAc implements View.OnClickListener{

	private CommonBaseTitle commonBaseTitle;
	private EditText depositValue;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			submit();
			break;
		}
	}

	public void submit(){
		if(TextUtils.isEmpty(depositValue.getText().toString())){
			Tips.makeToast("请填写充值金额", this);
			return;
		}
		/** 获取memberId */
		String memberId = Constant.getSPUserId(this);
		// A stored id of "0" is taken to mean no user is logged in.
		if(memberId.equals("0")){
			Tips.makeToast("请登录后再进行提交", this);
			return;
		}
		// The progress dialog is shown before the request; both callbacks close it.
		buildProgressData();
		String url = config.getDepositUrl();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("memberid", memberId);
		// The trimmed amount text is posted as-is under "actualPay".
		requestParams.addBodyParameter("actualPay", depositValue.getText().toString().trim());

		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d("DepositActivity", responseInfo.result.toString());
				// Closed before parsing, so the dialog is gone whichever branch follows.
				cancleProgressDialog();
				DepositResponse depositResponse = JSON.parseObject(
						responseInfo.result.toString(), DepositResponse.class);
				// The price is read from the input field again at this point, not taken from the
				// response. Finishing this activity means Back from the order screen skips the
				// deposit form.
				if(depositResponse.getStatus().equals("success")){
					OrderDataInfo orderDataInfo = new OrderDataInfo();
					orderDataInfo.setOrderid(depositResponse.getOrderid());
					orderDataInfo.setPrice(depositValue.getText().toString().trim());
					orderDataInfo.setTypeName("账户充值");
					orderDataInfo.setType(Macro.CASH_DEPOSIT);
					Intent intent = new Intent();
					intent.setClass(DepositActivity.this,
							OrderActivity.class);
					intent.putExtra("orderdata", orderDataInfo);
					startActivity(intent);
					DepositActivity.this.finish();
				}else{
					Tips.makeToast(depositResponse.getMsg(), DepositActivity.this);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Both the toast and the dialog close are posted to the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(DepositActivity.this, "充值失败", Toast.LENGTH_SHORT).show();
						cancleProgressDialog();
					}
				});
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposit);
		commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
		commonBaseTitle.setTitle("充值");
		depositValue = (EditText) findViewById(R.id.deposit_value);

		findViewById(R.id.submit).setOnClickListener(this);
	}
}
