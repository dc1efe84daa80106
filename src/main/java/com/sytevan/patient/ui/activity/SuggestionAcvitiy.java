/*
 * Feedback form that posts the user's trimmed text, with their member id, to the suggestion URL. A
 * text watcher disables the send view and shows a red notice while the text is over 500
 * characters. Sending shows the progress dialog from BaseAc; both callbacks close it, and success
 * also clears the input.
 */
package com.sytevan.patient.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syvotra.webutil.CommonBaseTitle;
import com.sytevan.patient.R;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.common.ShowToast;
import com.sytevan.patient.config.config;

public class SuggestionAcvitiy extends BaseAc implements View.OnClickListener {

	String nameString;
	EditText inpuText;
	TextView sendMessageView;
	TextView errorNoticeView;
	HttpUtils http;
	RequestParams rp;
	/**
	 * Resolved once when the activity object is created, before onCreate runs.
	 */
	String url = config.getSuggestionUrl();
	private CommonBaseTitle commonBaseTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest);
		commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
		commonBaseTitle.setTitle("意见反馈");
		inpuText = (EditText) findViewById(R.id.et_message);
		inpuText.addTextChangedListener(mTextWatcher);
		sendMessageView = (TextView) findViewById(R.id.sendmessage);

		sendMessageView.setOnClickListener(this);
		errorNoticeView = (TextView) findViewById(R.id.errorNotice);
		errorNoticeView.setTextColor(Color.RED);
	}

	/**
	 * Android calls onTextChanged before afterTextChanged for each edit, so temp is already set
	 * when afterTextChanged reads it.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The limit counts raw characters, whitespace included, while sending trims: 501
			// characters disable sending even if trimming would bring the text under 500.
			if (temp.length() > 500) {
				sendMessageView.setClickable(false);
				errorNoticeView.setVisibility(View.VISIBLE);
			} else {
				sendMessageView.setClickable(true);
				errorNoticeView.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Whitespace-only text counts as empty, so nothing is sent and a prompt toast appears.
		if (inpuText.getText().toString().trim().length() == 0) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ShowToast.Short(SuggestionAcvitiy.this, "请你输入信息");

				}
			});
		} else {
			// The progress dialog opens before the request, and each callback closes it, so it
			// never stays up after a reply or failure.
			buildProgressDataForUpload();
			http = new HttpUtils();
			rp = new RequestParams();
			// The member id comes from stored preferences through Constant, not from this screen.
			String usrID = Constant.getSPUserId(this);
			rp.addBodyParameter("memberId", usrID);
			rp.addBodyParameter("content", inpuText.getText().toString().trim());
			http.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							cancleProgressDialog();
							ShowToast.Short(SuggestionAcvitiy.this, "反馈失败");

						}
					});

				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							cancleProgressDialog();

							ShowToast.Short(SuggestionAcvitiy.this, "反馈成功");
							// Clearing the text fires the watcher with length 0, which makes the
							// send view clickable again and hides the notice.
							inpuText.setText("");

						}
					});
				}
			});
		}

	}
}
