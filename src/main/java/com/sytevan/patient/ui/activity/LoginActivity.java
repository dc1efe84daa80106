/*
 * Signs a user in with a phone number and password, then stores the session and registers for push
 * messages. onClick sends the login button to login, which checks input and POSTs the credentials.
 * On success the user id and a logged-in flag are saved, initJpush starts or resumes push and sets
 * an alias from the saved id, MainActivity opens and this screen finishes. Other buttons close the
 * screen or open registration or password recovery.
 */
package com.sytevan.patient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ab.util.AbSharedUtil;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.bean.Loginfo;
import com.sytevan.patient.bean.Tmembervo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.config.config;

import java.util.Set;

/**
 * 登陆页
 */
public class LoginActivity extends BaseAc implements View.OnClickListener{
	private HttpUtils httpUtils=null;
   
    	private EditText accountTxt=null;
		private EditText pwdText=null;
		private Button loginBtn;
		

		/**
		 * Holds the last parsed login response; it is replaced on every successful HTTP reply.
		 */
		private Loginfo loginfo;
	

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Each of the four clickable views is routed to onClick on this activity.
	 */
	private void initView() {
		
	
		this.accountTxt = (EditText) findViewById(R.id.accountTxt);
		
		this.pwdText = (EditText) findViewById(R.id.pwdText);

		this.loginBtn = (Button) findViewById(R.id.login_btn);
		this.loginBtn.setOnClickListener(this);
		this.findViewById(R.id.regist_login_btn).setOnClickListener(this);
		this.findViewById(R.id.login_close_btn).setOnClickListener(this);
		this.findViewById(R.id.forget_pwd_btn).setOnClickListener(this);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_quick);
		initView();
	}

	/**
	 * 登录
	 */
	public void login() {

		String username = this.accountTxt.getText().toString();
		String password = this.pwdText.getText().toString();

		// The account must be exactly 11 characters, for example "13800000000"; a 10-character
		// entry stops here with a toast and sends no request.
		if (username == null || username.length() != 11) {
			Tips.makeToast("请正确输入手机号码", this);
			return;
		}
		if (password == null || password.length() <= 0) {
			Tips.makeToast("请输入密码", this);
			return;
		}
		// Shows the progress dialog; each callback branch dismisses it.
		super.buildProgressData();
		String url = config.getLoginUrl();
		httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("username", username);
		requestParams.addBodyParameter("password", password);
		// Credentials go as POST form fields, and rememberMe is always "true".
		requestParams.addBodyParameter("rememberMe", "true");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loginfo = JSON.parseObject(responseInfo.result.toString(), Loginfo.class);
						if (loginfo.isSuccess()) {
							// tmembervo arrives as a JSON string inside the response, so it is
							// parsed a second time to get the member id.
							Tmembervo tm=JSON.parseObject(loginfo.getTmembervo(), Tmembervo.class);
							String userid=tm.getId();
							Log.e("logId",userid);
							// The id must be stored before initJpush, which reads it back through
							// getSPUserIdByContext to build the push alias.
							Constant.setSPUserId(LoginActivity.this, userid);
							AbSharedUtil.putBoolean(LoginActivity.this,
									Constant.IS_LOGIN,
									true);
							
							initJpush();
							// MainActivity is started and this activity finished, so Back from the
							// main screen does not return to login.
							startActivity(new Intent(LoginActivity.this, MainActivity.class));
							cancleProgressDialog();
							finish();
						} else {
							cancleProgressDialog();
							Tips.makeToast("登陆失败！", LoginActivity.this);
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						cancleProgressDialog();
						Tips.makeToast("登陆失败！", LoginActivity.this);
					}
				});
	}
	
	private void initJpush(){
		// A stopped push service is resumed; otherwise push is initialised.
		if (JPushInterface.isPushStopped(getApplicationContext())) {
			JPushInterface
					.resumePush(getApplicationContext());
		} else {
			JPushInterface.init(getApplicationContext());
		}
		// A stored id of "0" means no user, so no alias is set; a stored id such as "57" becomes
		// the alias "57".
		if (!Constant.getSPUserIdByContext(this)
				.equals("0")) {

			JPushInterface
					.setAlias(
							this,
							Constant.getSPUserIdByContext(this),
							new TagAliasCallback() {

								@Override
								public void gotResult(
										int code,
										String alias,
										Set<String> tags) {
									// The result code and alias are only logged; nothing is
									// retried here.
									LogUtils.d(alias
											+ ":::::"
											+ code);
									Log.e("JPUSH REGISTER",
											alias + ":::"
													+ code);
								}
							});
		} else {
			Log.e("JPUSH init", "userid == 0");
		}
	}

	@Override
	public void onClick(View v) {
		// The close button finishes at once, while registration and forgot-password open new
		// screens and leave this one on the back stack.
		switch (v.getId()) {
		case R.id.login_close_btn:
			this.finish();
			break;
		case R.id.login_btn:
			this.login();
			break;
		case R.id.regist_login_btn:
			Intent intent = new Intent(this, RegistActivity.class);

			startActivity(intent);
			break;
		case R.id.forget_pwd_btn:// 忘记密码

			Intent forgotIntent = new Intent(this, ForgotActivity.class);

			startActivity(forgotIntent);
			break;
		
		}
	}

}
