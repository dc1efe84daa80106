/*
 * Shows referral doctors and hospitals in two ListViews on one screen, and a RadioGroup switches
 * which one is visible. onCreate binds the views, sets up the shared image loader if needed, and
 * then starts two independent background loads. Each load fetches JSON with an xUtils GET and
 * parses it with fastjson. On the first success it creates that list's adapter; on later ones it
 * hands the new data to the existing adapter. Each load posts the progress indicator to the UI
 * thread when it starts and cancels it when it succeeds or fails.
 */
package com.sytevan.patient.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syvotra.webutil.CommonBaseTitle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.adapter.FamousDoctorAdapter;
import com.sytevan.patient.adapter.FamousHospitalAdapter;
import com.sytevan.patient.bean.FamousDoctorInfo;
import com.sytevan.patient.bean.FamousHospital;
import com.sytevan.patient.config.config;
import com.sytevan.patient.image.ImageLoaderConfig;

public class FamousActivity extends BaseAc implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener,
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {

	private static String TAG = "FamousActivity";

	private CommonBaseTitle commonBaseTitle;

	private RadioGroup rg;

	private ListView doctorList;

	/**
	 * doctorInfo and hospitalInfo hold the most recently parsed response for each list; each
	 * adapter is created on its first successful load and reused afterwards.
	 */
	FamousDoctorInfo doctorInfo;

	FamousDoctorAdapter famousDoctorAdapt;

	FamousHospital hospitalInfo;

	FamousHospitalAdapter famousHospitalAdapt;

	private ListView hospitalList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_famous);

		rg = (RadioGroup) findViewById(R.id.tab_doctor_rg);
		rg.setOnCheckedChangeListener(this);

		// The image loader is a process-wide singleton, so it is configured with the app's cache
		// directory only when no earlier screen has already initialised it.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfig.initImageLoader(FamousActivity.this,
					config.BASE_IMAGE_CACHE);
		}
		doctorList = (ListView) findViewById(R.id.doctor_list);
		hospitalList = (ListView) findViewById(R.id.hospital_list);

		commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
		commonBaseTitle.setTitle("转诊服务");

		// The two loads run on separate threads, so their replies can arrive in either order; each
		// one touches only its own list, adapter and data field.
		getFamousDoctor();
		getFamousHospital();

	}

	public void getFamousHospital() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// run() executes on a worker thread, so the progress call is posted to the UI
				// thread rather than made directly.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						buildProgressData();
					}
				});
				String url = config.getFamousHospitals();
				Log.d(TAG, url);
				HttpUtils httpUtils = new HttpUtils();
				RequestParams requestParams = new RequestParams();
				// The expiry is in milliseconds, so a repeated GET to the same URL within one
				// second may be answered from the xUtils cache instead of the network.
				httpUtils.configCurrentHttpCacheExpiry(1000);
				httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								Log.d(TAG, responseInfo.result.toString());
								// The whole response body becomes one FamousHospital object, which
								// serves as the adapter's entire data set.
								hospitalInfo = JSON.parseObject(
										responseInfo.result.toString(),
										FamousHospital.class);
								// The first success creates the adapter and attaches it to the
								// list; later successes keep that adapter instance and only
								// replace its data and notify it.
								if (famousHospitalAdapt == null) {
									famousHospitalAdapt = new FamousHospitalAdapter(
											FamousActivity.this,
											R.layout.famous_hospital_item,
											hospitalInfo);
									hospitalList.setAdapter(famousHospitalAdapt);
								} else {
									famousHospitalAdapt.setData(hospitalInfo);
									famousHospitalAdapt.notifyDataSetChanged();
								}

								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										cancleProgressDialog();
									}
								});

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// On failure the indicator is dismissed and a network-error toast
								// appears, while the list keeps whatever adapter and data it
								// already had.
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										cancleProgressDialog();
										Tips.makeToast("获取数据不成功,请检查网络",
												FamousActivity.this);
									}
								});
							}
						});

			}
		}.start();
	}

	/**
	 * Follows the same steps as getFamousHospital, but uses config.getFamousDoctors,
	 * FamousDoctorInfo and FamousDoctorAdapter; a change to one flow usually needs the matching
	 * change in the other.
	 */
	public void getFamousDoctor() {
		new Thread() {
			@Override
			@SuppressLint("NewApi")
			public void run() {
				super.run();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						buildProgressData();
					}
				});
				String url = config.getFamousDoctors();
				HttpUtils httpUtils = new HttpUtils();
				RequestParams requestParams = new RequestParams();
				httpUtils.configCurrentHttpCacheExpiry(1000);
				httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {

								Log.d(TAG, responseInfo.result.toString());

								doctorInfo = JSON.parseObject(
										responseInfo.result.toString(),
										FamousDoctorInfo.class);

								if (famousDoctorAdapt == null) {
									famousDoctorAdapt = new FamousDoctorAdapter(
											FamousActivity.this,
											R.layout.famous_doctor_item,
											doctorInfo);
									doctorList.setAdapter(famousDoctorAdapt);
								} else {
									famousDoctorAdapt.setData(doctorInfo);
									famousDoctorAdapt.notifyDataSetChanged();
								}
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										cancleProgressDialog();
									}
								});
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										cancleProgressDialog();
										Tips.makeToast("获取数据不成功,请检查网络",
												FamousActivity.this);
									}
								});
							}
						});
			}
		}.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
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

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Each known tab makes exactly one list visible and hides the other; any other id leaves
		// both lists as they were.
		switch (checkedId) {
		case R.id.tab_doctor:
			doctorList.setVisibility(View.VISIBLE);
			hospitalList.setVisibility(View.GONE);
			break;
		case R.id.tab_hospital:
			doctorList.setVisibility(View.GONE);
			hospitalList.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}
