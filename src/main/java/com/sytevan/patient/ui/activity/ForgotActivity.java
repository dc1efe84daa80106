/*
 * Resets a forgotten password in two steps. The send button checks for an 11-character phone
 * number, starts a 60-second countdown and posts the number to the verification endpoint. The
 * change button then posts the phone, the entered code and the new password to the password
 * endpoint. Verification replies reach the handler through the codeResult field and message codes
 * 1 and 2, while the password reply is handled in its own callback.
 */
package com.sytevan.patient.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sytevan.patient.R;
import com.sytevan.patient.bean.RegisterCode;
import com.sytevan.patient.bean.TipsInfo;
import com.sytevan.patient.config.config;

/**
 * 修改密码
 * 
 * @Description: 修改密码
 */
public class ForgotActivity extends Activity implements View.OnClickListener {

	private EditText et_phonenumber, yzm, pwd, confirm_pwd;
	private TextView txt_send;
	private TextView changepwd_btn;
	private TimeCount time;
	private HttpUtils httpUtils;
	private RequestParams requestParams;
	private ImageView iv_bar_left1;
	private RegisterCode code;
	/**
	 * Raw verification response, written by the send callback and parsed by the handler when
	 * message 1 arrives.
	 */
	private String codeResult;
	private String codes, tel;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd);
		initView();

	}

	private void initView() {
		et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
		yzm = (EditText) findViewById(R.id.yzm);
		pwd = (EditText) findViewById(R.id.pwd);
		confirm_pwd = (EditText) findViewById(R.id.confirm_pwd);
		changepwd_btn = (TextView) findViewById(R.id.changepwd_btn);
		changepwd_btn.setOnClickListener(this);
		txt_send = (TextView) findViewById(R.id.txt_send);
		txt_send.setOnClickListener(this);
		iv_bar_left1 = (ImageView) findViewById(R.id.iv_bar_left1);
		iv_bar_left1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bar_left1:
			finish();
			break;
		case R.id.txt_send:// 验证码的发送
			String phones = et_phonenumber.getText().toString().trim();
			// Accepts only a non-empty trimmed number of exactly 11 characters. A 10-character
			// entry gets the correct-number toast and sends nothing.
			if (!phones.equals("") && phones.length() == 11) {

				// The countdown starts before the request, so the send button stays locked for 60
				// seconds whether or not the code is delivered.
				time = new TimeCount(60000, 1000);
				time.start();

				// 发送验证码的接口对接
				httpUtils = new HttpUtils();
				requestParams = new RequestParams();
				requestParams.addBodyParameter("phone", phones);
				httpUtils.send(HttpRequest.HttpMethod.POST, config.sendVerifyRecord(),
						requestParams, new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								codeResult = responseInfo.result.toString();
								Message msg = handler.obtainMessage();
								msg.what = 1;
								handler.sendMessage(msg);
							}

							@Override
							public void onFailure(HttpException e, String msg) {
								Message msgg = handler.obtainMessage();
								msgg.what = 2;
								handler.sendMessage(msgg);
							}

						});
			} else {
				Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.changepwd_btn:// 修改密码的请求
			httpUtils = new HttpUtils();
			requestParams = new RequestParams();

			String phone = et_phonenumber.getText().toString().trim();
			String pwds = pwd.getText().toString().trim();
			String cpwds = confirm_pwd.getText().toString().trim();
			// Parameters are filled before validation, but the early returns below stop the
			// request when the new password is empty or the confirmation differs.
			requestParams.addBodyParameter("phone", phone);
			requestParams.addBodyParameter("code", yzm.getText().toString().trim());
			requestParams.addBodyParameter("password", pwds);

			if (pwds.equals("")) {
				Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!pwds.equals(cpwds)) {
				Toast.makeText(getApplicationContext(), "两次密码输入不一致", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			httpUtils.send(HttpRequest.HttpMethod.POST, config.getPwdUrl(), requestParams,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// the server checks the code sent to this phone and says why it refuses
							TipsInfo tipsInfo = JSON.parseObject(responseInfo.result, TipsInfo.class);
							if (tipsInfo == null || !tipsInfo.isSuccess()) {
								Toast.makeText(ForgotActivity.this, tipsInfo == null ? "修改失败" : tipsInfo.getMsg(), Toast.LENGTH_LONG).show();
								return;
							}
							Toast.makeText(ForgotActivity.this, "密码修改成功", Toast.LENGTH_LONG)
									.show();
							finish();
						}

						@Override
						public void onFailure(HttpException error, String message) {
							// A failed request both posts message 4 and shows its own toast, so
							// two failure toasts appear.
							Message msg = handler.obtainMessage();
							msg.what = 4;
							handler.sendMessage(msg);
							Toast.makeText(ForgotActivity.this, "密码修改失败", Toast.LENGTH_LONG)
									.show();

						}
					});
			break;
		}
	}

	/**
	 * Dispatches on msg.what. Code 1 parses codeResult, stores the returned phone and code, and
	 * toasts the server message. Code 2 reports a network failure, code 3 reports success and
	 * closes the screen, and code 4 reports a failed change.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 成功
				code = JSON.parseObject(codeResult, RegisterCode.class);
				if (code != null) {
					tel = code.getValidatePhone();
					codes = code.getValidateCode();
					Toast.makeText(getApplicationContext(), code.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 2:// 失败
				Toast.makeText(ForgotActivity.this, "获取数据不成功,请检查网络", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(ForgotActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 4:
				Toast.makeText(ForgotActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};


	/**
	 * Counts down in one-second ticks and shows the whole seconds left, so 59999 ms remaining
	 * displays 59秒. Each tick keeps the send button unclickable, and onFinish restores the retry
	 * label and makes it clickable again.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			txt_send.setText("重新验证");
			txt_send.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			txt_send.setClickable(false);
			txt_send.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
