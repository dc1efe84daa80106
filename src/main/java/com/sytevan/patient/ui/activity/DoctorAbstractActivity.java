/*
 * Shows a list of doctors, chosen either by department id or by a search keyword. onCreate reads
 * the type and the "keshiId" extra. A numeric or empty value goes to initDoctorView, which runs a
 * GET by department and type; any other text is placed in the search box and sent to initView,
 * which runs a POST search. The search box and the button both call initView again. Each request
 * shows the progress dialog from BaseAc first and cancels it in its callback; the results are
 * shown in the ListView through DoctorAbstractInfoAdapt.
 */
package com.sytevan.patient.ui.activity;

import android.app.Activity;
import android.content.Context;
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
import com.sytevan.patient.bean.DoctorAbstractInfo;
import com.sytevan.patient.common.Macro;
import com.sytevan.patient.config.config;

/**
 * 科室细分医生列表
 * 
 */
public class DoctorAbstractActivity extends BaseAc implements View.OnClickListener {

	/**
	 * Holds the most recently created instance; it is set in onCreate and cleared in onDestroy.
	 */
	private static Activity instance = null;

	private CommonBaseTitle commonBaseTitle;

	private HttpUtils httpUtils;

	private ListView keshiList = null;

	private DoctorAbstractInfoAdapt doctorAdapter = null;

	private EditText search_edit = null;
	private ImageView search_button = null;

	// 每页显示多少条记录
	private int cnt = 1000;
	// 开始的位置
	private int startStep = 0;
	// 科室类型ID或关键字
	String deptId = "";
	/**
	 * Overwritten by each response, from either a department load or a keyword search.
	 */
	private DoctorAbstractInfo doctorAbstractInfo;
	/**
	 * 0 means no type was passed; initDoctorView then sends an empty type to the URL builder,
	 * while initView sends "0" as the type body parameter.
	 */
	private int type = 0;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is cleared only if it still points to this instance, so a newer instance
		// created before this one is destroyed stays registered.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_abstractinfo);

		instance = this;
		keshiList = (ListView) findViewById(R.id.doctor_list);
		search_edit = (EditText) findViewById(R.id.doctor_search_edit);
		search_button = (ImageView) findViewById(R.id.doctor_find_doctor_button);
		commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);

		type = getIntent().getIntExtra("type", 0);
		switch (type) {
		case Macro.CONSULT_PIC:
			commonBaseTitle.setTitle("图文咨询");
			break;
		case Macro.CONSULT_PHONE:
			commonBaseTitle.setTitle("电话咨询");
			break;
		case Macro.CONSULT_VIDEO:
			commonBaseTitle.setTitle("视频咨询");
			break;
		}

		search_edit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							InputMethodManager imm = (InputMethodManager) search_edit
									.getContext()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							initView();
						}
						return true;
					}
				});

		search_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				initView();
			}
		});
		// A null or empty value falls through to initDoctorView with deptId as it is.
		deptId = this.getIntent().getExtras().getString("keshiId");
		if (deptId != null && deptId.length() > 0) {
			// 判断该Id是否为数字，是数字代表科室ID，查询对应科室的医生，否则搜索该关键字
			try {
				// Used only as a number test, and the result is discarded. "-1" parses and loads
				// as a department, but a value outside the int range, such as "99999999999",
				// throws and is treated as a keyword.
				Integer.parseInt(deptId);
				initDoctorView();
			} catch (Exception e) {
				search_edit.setText(deptId);
				initView();
			}
		} else {
			initDoctorView();
		}

	}

	/*** 按科室获取医生列表 **/
	public void initDoctorView() {
		// The progress dialog opens before the request, and both callbacks cancel it.
		buildProgressData();
		String url = config.getDoctorAbstractInfo(deptId, type == 0 ? ""
				: String.valueOf(type));
		Log.d("DoctorAbstractActivity", url);

		httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		httpUtils.configCurrentHttpCacheExpiry(1000);

		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					public void onFailure(HttpException e, String s) {
						cancleProgressDialog();
						Tips.makeToast("获取数据不成功,请检查网络", DoctorAbstractActivity.this);
					}

					public void onSuccess(ResponseInfo<String> responseInfo) {
						doctorAbstractInfo = JSON.parseObject(
								responseInfo.result.toString(),
								DoctorAbstractInfo.class);
						Log.d("DoctorAbstractActivity",
								responseInfo.result.toString());
						if (doctorAbstractInfo.isSuccess()) {

							// The first successful load creates the adapter; later loads call
							// setData on the same adapter, and setAdapter is called again in both
							// cases.
							if (doctorAdapter == null) {
								doctorAdapter = new DoctorAbstractInfoAdapt(
										DoctorAbstractActivity.this,
										R.layout.dotor_abstract_item,
										doctorAbstractInfo);
							} else {
								doctorAdapter.setData(doctorAbstractInfo);
							}
							keshiList.setAdapter(doctorAdapter);
							cancleProgressDialog();
						} else {
							cancleProgressDialog();
							// When the response reports no success, the list keeps whatever it
							// showed before and only the toast appears.
							Tips.makeToast("该科室咱无医生！",
									DoctorAbstractActivity.this);
						}
					}
				});

	}

	// 搜索医生
	public void initView() {

		// Runs on a new thread. With an empty keyword nothing happens: no dialog, no request and
		// no toast. Note that startStep is never changed in this class, so each search asks for up
		// to 1000 records from offset 0.
		new Thread() {
			public void run() {
				super.run();
				// 获取搜索关键字，可能是科室Id也可能是搜索关键字
				String keyWord = search_edit.getText().toString().trim();
				if (keyWord != null && keyWord.length() > 0) {
					// The progress dialog is a UI element, so it is shown through runOnUiThread
					// from this background thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							buildProgressData();
						}
					});

					String url = config.searchDoctorPath();
					Log.d("DoctorAbstractActivity url", url);

					httpUtils = new HttpUtils();
					RequestParams params = new RequestParams();
					params.addBodyParameter("keyword", keyWord);
					params.addBodyParameter("start", startStep + "");
					params.addBodyParameter("length", cnt + "");
					params.addBodyParameter("type", type + "");
					httpUtils.configCurrentHttpCacheExpiry(1000);

					httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
							new RequestCallBack<String>() {
								public void onFailure(HttpException e, String s) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											cancleProgressDialog();
											Tips.makeToast("获取数据不成功,请检查网络",
													DoctorAbstractActivity.this);
											// A failed search closes the whole screen, including
											// after a repeat search typed on this screen.
											finish();
										}
									});

								}

								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									Log.d("DoctorAbstratActivity",
											responseInfo.result.toString());
									doctorAbstractInfo = JSON.parseObject(
											responseInfo.result.toString(),
											DoctorAbstractInfo.class);

									// A successful response with zero doctors is handled like a
									// failure: a toast appears and the activity finishes.
									if (doctorAbstractInfo.isSuccess()
											&& doctorAbstractInfo.getData()
													.size() > 0) {
										// Unlike initDoctorView, each search builds a new adapter
										// instead of reusing the existing one.
										doctorAdapter = new DoctorAbstractInfoAdapt(
												DoctorAbstractActivity.this,
												R.layout.dotor_abstract_item,
												doctorAbstractInfo);
										keshiList.setAdapter(doctorAdapter);
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												cancleProgressDialog();

											}
										});
									} else {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {

												cancleProgressDialog();
												Tips.makeToast("暂未获取到相关医生!",
														DoctorAbstractActivity.this);
												finish();
											}
										});
									}
								}
							});
				}
			};
		}.start();
	}

	/**
	 * Every id falls to the default case, so this method does nothing; the search button uses its
	 * own anonymous listener, and nothing in this class registers this activity as a listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}
}
