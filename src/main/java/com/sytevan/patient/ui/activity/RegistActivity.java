/*
 * Registers a new user by phone number in two round trips. Tapping getCode checks the number,
 * starts a 60 second countdown on that button and posts the phone number to the code endpoint,
 * storing the parsed reply in code. Tapping register then checks the number, the entered code, a
 * password of at least 6 characters and the accepted terms, and posts them together with the email
 * to the register endpoint. Both requests are built on a new thread, so every toast is posted back
 * with runOnUiThread. A reply whose success is "true" ends the activity with RESULT_OK.
 */
package com.sytevan.patient.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.bean.RegisterCode;
import com.sytevan.patient.bean.RegisterInfo;
import com.sytevan.patient.config.config;

/**
 * 用户注册界面
 */
public class RegistActivity extends BaseAc implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {	

	private EditText passwordEt = null; // 密码输入框
	private Button registerBtn = null; // 注册按钮 
	private EditText phoneTxt = null; // 用户输入的手机号码
	private HttpUtils httpUtils = null; // 委托类
	private EditText emailtxt = null; // 电子邮箱
	/**
	 * Set only when a code request succeeds; registerRes refuses to submit while it is null.
	 */
	private RegisterCode code = null;
	private EditText codeText = null;
	private TextView getCode;
	/**
	 * A new countdown is created for each code request that passes the phone check.
	 */
	private TimeCount timeCount;
	private TextView registServerCase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		findViewById(R.id.regist_btn).setOnClickListener(this);
		findViewById(R.id.regist_close_btn).setOnClickListener(this);
		findViewById(R.id.regist_login_btn).setOnClickListener(this);
		((CheckBox) findViewById(R.id.regist_cbox)).setOnCheckedChangeListener(this);
		passwordEt = (EditText) findViewById(R.id.regist_password);
		registerBtn = (Button) findViewById(R.id.regist_btn);
		phoneTxt = (EditText) findViewById(R.id.phoneTxt);
		emailtxt = (EditText) findViewById(R.id.emailTxt);
		getCode = (TextView) findViewById(R.id.getCode);
		rb_server = (CheckBox) findViewById(R.id.rb_server);
		codeText = (EditText) findViewById(R.id.codeText);
		registServerCase = (TextView) findViewById(R.id.registServerCase);
		registServerCase.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		setOnClickEvent();
	}
	/**
	 * 设置点击事件
	 */
	protected void setOnClickEvent(){
		getCode.setOnClickListener(this);
		registServerCase.setOnClickListener(this);
		// Listener for the terms box; registerRes reads its checked state before it sends
		// anything.
		rb_server.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rb_server.setChecked(true);
				}else {
					rb_server.setChecked(false);
				}
			}
		});
	}

	/**
	 * Drives the label on getCode: with 59000 ms left it shows 59秒, and the button stays
	 * unclickable until onFinish sets 重新验证 and makes it clickable again.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCode.setClickable(false);
			getCode.setText(millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			getCode.setText("重新验证");
			getCode.setClickable(true);
		}
	}

	/**
	 * 注册功能实现
	 */
	public void registerRes() {
		// The checks run in the order phone, code, password, terms, and the first one that fails
		// shows its toast, so no request is sent.
		new Thread() {

			public void run() {
				super.run();
				String url = config.getRegisterUrl();
				httpUtils = new HttpUtils();
				RequestParams requestParams = new RequestParams();
				final String user = phoneTxt.getText().toString();
				final String passwprd = passwordEt.getText().toString();
				final String email = emailtxt.getText().toString();
				if (user != null) {
					// The raw, untrimmed text must be exactly 11 characters long.
					if (user.length() == 11) {
						// a code was requested; the server checks it against the one sent to this phone
						if (code != null && !codeText.getText().toString().trim().equals("")) {
							
							// A password shorter than 6 characters, such as one of 5, is rejected.
							if (passwprd != null && passwprd.length() >= 6) {
								if (!rb_server.isChecked()) {
									runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											Tips.makeToast("请同意用户注册服务条款", RegistActivity.this);
										}
									});
								}else {
									requestParams.addBodyParameter("phone", user);
									requestParams.addBodyParameter("code", codeText.getText().toString().trim());
									requestParams.addBodyParameter("password",
											passwprd);
									requestParams.addBodyParameter("email", email);
									httpUtils.configCurrentHttpCacheExpiry(1000);
									// The progress dialog is shown before sending and is dismissed
									// in both callbacks.
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											buildProgressData();
										}
									});
									httpUtils.send(HttpRequest.HttpMethod.POST, url,
											requestParams,
											new RequestCallBack<String>() {

												@Override
												public void onSuccess(
														ResponseInfo<String> responseInfo) {
													// Stored in a field so the UI runnable below can
													// read its message after this callback returns.
													registerInfo = JSON
															.parseObject(
																	responseInfo.result
																			.toString(),
																	RegisterInfo.class);
													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															cancleProgressDialog();
															Tips.makeToast(
																	registerInfo
																			.getMsg(),
																	RegistActivity.this);
														}
													});
													// Only the string "true" counts as success, in which
													// case the caller receives RESULT_OK and this screen
													// closes. Any other value leaves the user here with
													// the server message shown.
													if (registerInfo
															.getSuccess()
															.equals("true")) {
														Log.e("registerSuccess",
																"注册成功");
														setResult(RESULT_OK);
														finish();
													}
												}

												@Override
												public void onFailure(
														HttpException e,
														String msg) {
													// On failure the dialog is dismissed and no message
													// is shown.
													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															cancleProgressDialog();
														}
													});
												}
											});
								}
							} else {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										Tips.makeToast("请正确输入密码",
												RegistActivity.this);
									}
								});
							}
						} else {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Tips.makeToast("校验码过期或填写不对", RegistActivity.this);
								}
							});
						}
					} else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Tips.makeToast("请输入手机号", RegistActivity.this);
							}
						});
					}
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Tips.makeToast("请输入手机号", RegistActivity.this);
						}
					});
				}
			}
		}.start();
	}
	/**
	 * 获取短信验证码
	 */
	public void getRegistCode() {
		// Applies the same phone check as registerRes, but only the phone number is posted.
		new Thread() {

			public void run() {
				super.run();
				String url = config.getPhoneCode();
				httpUtils = new HttpUtils();
				RequestParams requestParams = new RequestParams();
				final String user = phoneTxt.getText().toString();
				if (user != null) {
					if (user.length() == 11) {
						requestParams.addBodyParameter("phone", user);
						httpUtils.configCurrentHttpCacheExpiry(1000);
						httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
								new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										// Replaces any earlier reply, so registerRes sees the
										// result of the latest code request; the server message is
										// shown as it is.
										code = JSON
												.parseObject(
														responseInfo.result
																.toString(),
														RegisterCode.class);
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												Tips.makeToast(
														code.getMsg(),
														RegistActivity.this);
											}
										});
									}

									@Override
									public void onFailure(HttpException e,
											String msg) {
										// A failed request shows nothing, and the countdown
										// already started keeps running.
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
											}
										});
									}
								});
					} else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Tips.makeToast("请输入手机号", RegistActivity.this);
							}
						});
					}
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Tips.makeToast("请输入手机号", RegistActivity.this);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Written by the register callback and read by its toast runnable.
	 */
	RegisterInfo registerInfo;
	private CheckBox rb_server;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_btn: // 注册按钮
			registerRes();
			break;
		case R.id.regist_login_btn: // 已有账号
			// Finishing here means that going back from the login screen does not return to
			// registration.
			startActivity(new Intent(RegistActivity.this, LoginActivity.class));
			finish();
			break;
		case R.id.regist_close_btn:// 关闭
			finish();
			break;
		case R.id.getCode:
			if (isNetworkAvailable()) {
				// Here the number is trimmed before the 11 character check, and a failing number
				// skips both the countdown and the request.
				String phones = phoneTxt.getText().toString().trim();
				if (phones.equals("") || phones.length() != 11) {
					Toast.makeText(getApplicationContext(), "请输入正确的手机号",
							Toast.LENGTH_SHORT).show();
					break;
				}
				// Runs 60 seconds in 1 second ticks and starts before the request, so the button
				// locks at once.
				timeCount = new TimeCount(60000, 1000);
				timeCount.start();
				getRegistCode();
			} else {
				Tips.makeToast("请检查网络", this);
			}
			break;
		case R.id.registServerCase:
			Bundle bundel = new Bundle();
			// Opens the terms page in MyWebView with the URL from config and a fixed title.
			bundel.putString("url", config.getServerCase());
			bundel.putString("titleName", "用户注册服务条款");
			Intent intent = new Intent();
			intent.setClass(this, MyWebView.class);
			intent.putExtras(bundel);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Shows the password as plain text while regist_cbox is checked and masks it
			// otherwise.
			passwordEt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {

			passwordEt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			
		}
		// 设置光标到尾部
		setSelection();
	}

	/**
	 * 设置光标到尾部
	 */
	public void setSelection() {
		// Moves the cursor to the end of the password, but only when the text is Spannable, as the
		// content of an EditText is.
		CharSequence text = passwordEt.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}
}
