/*
 * Screen that collects the old, new and confirmed passwords, checks them locally and posts them to
 * the change-password endpoint. A tap on the button runs changePwd, whose nested checks stop at
 * the first failing rule with a toast; only when all of them pass is a POST sent with the stored
 * member id. The reply is parsed into a TipsInfo whose message is always shown, and the screen
 * closes only when that reply reports success.
 */
package com.sytevan.patient.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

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
import com.sytevan.patient.bean.TipsInfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.config.config;

/**
 * Extends plain Activity rather than BaseAc, so no progress dialog is shown while the request
 * runs.
 */
public class ChangePwdActivity extends Activity implements View.OnClickListener {
	private CommonBaseTitle commonBaseTitle; // 自定义标题栏

	private EditText oldPwd = null;
	private EditText newPwdText = null;
	private EditText newPwdConfirmText = null;

	private HttpUtils httpUtils = null;
	private TipsInfo tipsInfo = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);
		initView();
	}

	private void initView() {
		
		commonBaseTitle=(CommonBaseTitle)findViewById(R.id.commonTitle);
		commonBaseTitle.setTitle("修改密码");
		
		oldPwd=(EditText)findViewById(R.id.oldPwd);
		newPwdText=(EditText)findViewById(R.id.newPwdText);
		newPwdConfirmText=(EditText)findViewById(R.id.newPwdConfirmText);

		findViewById(R.id.changePwd_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changePwd_btn:
			changePwd();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks in this order: the old password is non-empty, the new password has at least 6
	 * characters, the confirmation has at least 6 characters, and then the two are equal. For
	 * example, new "abc123" with confirmation "abc124" passes both length checks and is stopped by
	 * the equality test.
	 */
	public void changePwd() {
		String oldpassword = oldPwd.getText().toString();
		String password = newPwdText.getText().toString();
		String confirmPwd = newPwdConfirmText.getText().toString();

		if (null == oldpassword || oldpassword.length() <= 0) {
			Tips.makeToast("旧密码不能为空", ChangePwdActivity.this);
		} else {
			if (null == password || password.length() < 6) {
				Tips.makeToast("新密码至少为6位", ChangePwdActivity.this);
			} else {
				if (null == confirmPwd || confirmPwd.length() < 6) {
					Tips.makeToast("确认密码至少为6位", ChangePwdActivity.this);
				} else {
					if (!confirmPwd.equals(password)) {
						Tips.makeToast("请确认两次新密码必须相同", ChangePwdActivity.this);
					} else {

						String url = config.getChangePwdUrl();
						httpUtils = new HttpUtils();

						final RequestParams requestParams = new RequestParams();
						requestParams.addBodyParameter("memberId", Constant.getSPUserId(this));
						requestParams.addBodyParameter("password", password);
						requestParams.addBodyParameter("oldPassword", oldpassword);
						requestParams.addBodyParameter("rnPassword", confirmPwd);
						// Sets the cache expiry for this request to 1000 ms.
						httpUtils.configCurrentHttpCacheExpiry(1000);
						httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
								new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										// The response body must be JSON that maps onto TipsInfo;
										// its message is shown whether or not the change
										// succeeded.
										tipsInfo = JSON.parseObject(
												responseInfo.result.toString(),
												TipsInfo.class);
										Tips.makeToast(tipsInfo.getMsg(),ChangePwdActivity.this);

										if (tipsInfo.isSuccess()) {
											finish();
										}

									}

									@Override
									public void onFailure(HttpException error,
														  String msg) {
										// A network failure shows a fixed toast and leaves the
										// screen open so the user can try again.
										Tips.makeToast("修改密码失败,请检查网络", ChangePwdActivity.this);
									}
								});

					}
				}
			}
		}

	}
}
