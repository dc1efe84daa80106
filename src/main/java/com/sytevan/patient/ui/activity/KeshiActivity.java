/*
 * Lists departments fetched from the server and lets the user search doctors by keyword. onCreate
 * inflates the layout, then initView reads the "type" extra, sets the title and wires the search
 * box and button, then initData sends a GET whose callback fills or refreshes the department list.
 * Both search paths (keyboard search action and search button) start DoctorAbstractActivity with
 * the trimmed keyword and the same "type".
 */
package com.sytevan.patient.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.sytevan.patient.adapter.DoctorAbstractInfoAdapt;
import com.sytevan.patient.adapter.KeShiAdapter;
import com.sytevan.patient.bean.DoctorAbstractInfo;
import com.sytevan.patient.bean.KeShiInfo;
import com.sytevan.patient.config.config;

/**
 * 科室医生列表
 */
public class KeshiActivity extends BaseAc implements View.OnClickListener {

	private ListView keshiList = null;
	private KeShiAdapter doctorAdapter = null;
	private HttpUtils httpUtils;
	private KeShiInfo keshiInfo;
	private EditText search_edit = null;
	private ImageView search_button = null;
	/**
	 * Defaults to 0 when the launching intent has no "type" extra. It picks the title and is
	 * passed to the list adapter and to every search intent.
	 */
	private int type = 0;// 选择科室进入的默认
	private CommonBaseTitle commonBaseTitle;
	private DoctorAbstractInfoAdapt searchdoctorAdapter = null;
	private DoctorAbstractInfo doctorAbstractInfo;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Must run before initData, because the request callback reads keshiList and type, which are
	 * set here.
	 */
	private void initView() {
		commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
		type = getIntent().getIntExtra("type", 0);

		// Only 2, 3 and 4 change the title; any other value, including the default 0, keeps the
		// title from the layout.
		switch (type) {
		case 2:
			commonBaseTitle.setTitle("图文咨询");
			break;
		case 3:
			commonBaseTitle.setTitle("电话咨询");
			break;
		case 4:
			commonBaseTitle.setTitle("视频咨询");
			break;

		}

		keshiList = (ListView) findViewById(R.id.keShiList);
		search_edit = (EditText) findViewById(R.id.search_edit);
		search_button = (ImageView) findViewById(R.id.search_button);
		search_button.setOnClickListener(this);
		search_edit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						// Every editor action returns true and so is consumed, but only the search
						// action hides the keyboard and launches a search.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {

							InputMethodManager imm = (InputMethodManager) search_edit
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							// Hides the keyboard through the window token of whichever view has
							// focus.
							imm.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							Intent intent = new Intent();
							intent.setClass(KeshiActivity.this,
									DoctorAbstractActivity.class);
							String keyWord = search_edit.getText().toString()
									.trim();
							// As with the search button: empty input is rejected, and the keyword
							// goes under "keshiId" with the screen's "type".
							if (keyWord.length() == 0) {
								Tips.makeToast("请输入关键字", KeshiActivity.this);
								return true;
							}
							intent.putExtra("keshiId", keyWord);
							intent.putExtra("type", type);
							startActivity(intent);
						}
						return true;
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonedetail);
		initView();
		initData();
	}

	/**
	 * 初始加载数据
	 */
	public void initData() {
		// Shows the progress dialog; the success branch, the error branch and onFailure each
		// dismiss it.
		super.buildProgressData();
		String url = config.getKeshiUrl();
		httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		// Cache expiry is 1000 ms, so a repeat of the same GET within one second can be answered
		// from the HTTP cache.
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("KeshiActivity", responseInfo.result.toString());
						// The whole body maps to one KeShiInfo; its isSuccess flag decides between
						// showing the list and a failure toast.
						keshiInfo = JSON.parseObject(responseInfo.result
								.toString(), KeShiInfo.class);

						if (keshiInfo.isSuccess()) {

							// The adapter is built on the first successful load and given type
							// there; later loads only swap the data and notify, keeping that
							// adapter and its type.
							if (doctorAdapter == null) {
								doctorAdapter = new KeShiAdapter(
										KeshiActivity.this,
										R.layout.phonedetails_item, keshiInfo);
								doctorAdapter.setType(type);

								keshiList.setAdapter(doctorAdapter);
							} else {
								doctorAdapter.setData(keshiInfo);
								doctorAdapter.notifyDataSetChanged();
							}

							cancleProgressDialog();
						} else {
							cancleProgressDialog();

							Tips.makeToast("请求数据失败", KeshiActivity.this);

						}

					}

					@Override
					public void onFailure(HttpException e, String s) {

						cancleProgressDialog();

						Tips.makeToast("获取数据不成功,请检查网络", KeshiActivity.this);

					}
				});
	}

	@Override
	public void onClick(View v) {
		// search_button is the only view in this activity that registers this listener.
		switch (v.getId()) {

		case R.id.search_button:// 搜索事件
			String keyWord = search_edit.getText().toString().trim();
            Log.e("keshiKeytWord   ", keyWord);
			// The keyword is trimmed first, so input made only of spaces counts as empty and shows
			// the toast instead of searching.
			if (keyWord != null && keyWord.length()>0) {
				
				Intent intent = new Intent(this, DoctorAbstractActivity.class);
				intent.putExtra("keshiId",keyWord);
				intent.putExtra("type", type);
				startActivity(intent);
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						Tips.makeToast("请输入关键字", KeshiActivity.this);
					}
				});
			}

			break;

		}
	}

}
