// Stand-in for Alipay's payment screen: no payment service can be reached here, so paying
// always answers unpaid, unless a test itself calls answerPaid(true).
package com.sytevan.patient.pay.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvotra.webutil.CommonBaseTitle;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.bean.AliPayData;
import com.sytevan.patient.bean.OrderDataInfo;
import com.sytevan.patient.ui.activity.PayResultActivity;

/**
 * 支付宝支付：显示 extra "orderdata" 的订单，支付成功进入 PayResultActivity（extra "order"）
 */
public class PayDemoActivity extends Activity implements View.OnClickListener {
	/** 支付宝参数，由订单页 (unionpay BaseActivity) 从服务器取得后填入 */
	public static AliPayData loginfo;
	public static String PARTNER;
	public static String SELLER;
	public static String RSA_PRIVATE;
	public static String RSA_PUBLIC;

	private static boolean paid = false;
	private OrderDataInfo order;

	/** Only for tests: make the stand-in answer paid (true) or unpaid (false). */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_demo);
		((CommonBaseTitle) findViewById(R.id.commonTitle)).setTitle("支付宝支付");
		order = (OrderDataInfo) getIntent().getSerializableExtra("orderdata");
		((TextView) findViewById(R.id.pay_product)).setText(order.getDoctorName() + " " + order.getTypeName());
		((TextView) findViewById(R.id.pay_price)).setText(order.getPrice() + " 元");
		findViewById(R.id.pay_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (paid) {
			Tips.makeToast("支付成功", this);
			Intent intent = new Intent(this, PayResultActivity.class);
			intent.putExtra("order", order);
			startActivity(intent);
			finish();
		} else {
			Tips.makeToast("支付失败", this);
		}
	}
}
