/*
 * Shows a list of recommended doctors fetched once when the screen is created. A worker thread
 * first asks BaseAc to show a progress dialog on the UI thread. It then sends an xUtils GET to
 * config.getTuijianDoctorUrl(), and fastjson parses the body into a TuijianDoctor. The first
 * successful response creates the list adapter; later responses replace its data. The progress
 * dialog is cancelled on both success and failure, and failure also shows a network toast.
 */
package com.sytevan.patient.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.sytevan.patient.adapter.TuijianDoctorAbstratorInfo;
import com.sytevan.patient.bean.TuijianDoctor;
import com.sytevan.patient.config.config;
import com.sytevan.patient.image.ImageLoaderConfig;

/*
 * 医生推荐
 */

public class TuijianActivity extends BaseAc implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener {
	
     private ListView keshiList = null;
     
     TuijianDoctor tuijianInfo;
     TuijianDoctorAbstratorInfo tuijianAdapt;
	ImageView find_doctor_close_btn;
	private CommonBaseTitle commonBaseTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuijian);
		
		// 初始化universal-image-loader
		if (!ImageLoader.getInstance().isInited())
			ImageLoaderConfig.initImageLoader(TuijianActivity.this,config.BASE_IMAGE_CACHE);
		keshiList = (ListView) findViewById(R.id.doctor_list);
		commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
		commonBaseTitle.setTitle("医生推荐");
		getTuijianDoctor();
	}
	

	public void getTuijianDoctor() {
		new Thread() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				super.run();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						buildProgressData();
					}
				});

				String url = config.getTuijianDoctorUrl();
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				// Sets the xUtils GET response cache lifetime to 1000 ms, so a repeat request
				// within a second can reuse the cached body.
				http.configCurrentHttpCacheExpiry(1000);

				http.send(HttpRequest.HttpMethod.GET, url, params,
						new RequestCallBack<String>() { // 采用String类型存储返回数据

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								// The whole response body is parsed as one TuijianDoctor object.
								tuijianInfo = JSON.parseObject(
										responseInfo.result.toString(),
										TuijianDoctor.class);

								// getTuijianDoctor is public, so later calls reuse the existing
								// adapter instead of setting a new one.
								if (tuijianAdapt == null) {
									tuijianAdapt = new TuijianDoctorAbstratorInfo(
											TuijianActivity.this,
											R.layout.tuijian_doctor_item,
											tuijianInfo);
									keshiList.setAdapter(tuijianAdapt);
								} else {
									tuijianAdapt.setData(tuijianInfo);
									tuijianAdapt.notifyDataSetChanged();
								}
								// The dismissal is posted on both paths, so the progress dialog
								// from buildProgressData is cancelled whatever the outcome.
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
												TuijianActivity.this);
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

	/**
	 * The click, radio and pull-to-refresh callbacks do nothing here, so these gestures do not
	 * refetch the list.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {// 点击上拉加载的回调

	}
}
