/*
 * Fetches the member's service orders once and sorts them by status into four lists, and radio
 * tabs switch which list the ListView shows. getData runs from initView, and its success callback
 * fills the lists and shows the not-paid list first. Each tab click builds a new MyOrderAdapter
 * over the chosen list. Item clicks open ConsultDetailActivity with the order id, whichever list
 * is showing.
 */
package com.sytevan.patient.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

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
import com.sytevan.patient.adapter.MyOrderAdapter;
import com.sytevan.patient.bean.BookDoctor;
import com.sytevan.patient.bean.OrderData;
import com.sytevan.patient.bean.OrderInfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.config.config;
import com.sytevan.patient.image.ImageLoaderConfig;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseAc  implements
		ListView.OnItemClickListener, View.OnClickListener {
	private CommonBaseTitle commonBaseTitle;
	private String memberId;
	private ListView listview;
	private BookDoctor bookDoctor;
	/**
	 * Replaced by the full server list once the reply arrives; the radio2 case shows it unsorted.
	 */
	private List<OrderData> data = new ArrayList<OrderData>();
	private List<OrderData> datan = new ArrayList<OrderData>();
	private OrderInfo info;
	private SharedPreferences sp;
	private HttpUtils httpUtils;
	private MyOrderAdapter orderAdapter;
	private RadioButton tab_not_pay, tab_on_going, tab_not_comment, tab_finish;

	// 待支付，待回复，待评价，已完成的列表集合
	private List<OrderData> dataNotPay = new ArrayList<OrderData>();
	private List<OrderData> dataOnGoing = new ArrayList<OrderData>();
	private List<OrderData> dataNotComment = new ArrayList<OrderData>();
	private List<OrderData> dataFinish = new ArrayList<OrderData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		// Initialises the shared ImageLoader with the configured cache directory only if nothing
		// has initialised it yet.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfig.initImageLoader(this, config.BASE_IMAGE_CACHE);
		}

		initView();
	}

	private void initView() {
		commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
		commonBaseTitle.setTitle("我的服务");
		memberId = Constant.getSPUserId(MyOrderActivity.this);
		listview = (ListView) findViewById(R.id.listview);
		tab_not_pay = (RadioButton) findViewById(R.id.tab_not_pay);
		tab_on_going = (RadioButton) findViewById(R.id.tab_on_going);
		tab_not_comment = (RadioButton) findViewById(R.id.tab_not_comment);
		tab_finish = (RadioButton) findViewById(R.id.tab_finish);
		// The request starts before the tab listeners are attached, so a tab tapped before the
		// reply arrives shows an empty list.
		getData();
		tab_not_pay.setOnClickListener(this);
		tab_on_going.setOnClickListener(this);
		tab_not_comment.setOnClickListener(this);
		tab_finish.setOnClickListener(this);
	}

	private void getData() {
		buildProgressData();

		String strUrl = config.getOrderUrl(memberId, "");
		Log.d("MyOrderActivity", strUrl);

		httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		// Cache expiry is 1000 ms, so a repeat GET of the same URL within one second may be
		// answered from the xUtils cache.
		httpUtils.configCurrentHttpCacheExpiry(1000 * 1);
		httpUtils.send(HttpRequest.HttpMethod.GET, strUrl, requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						info = JSON.parseObject(responseInfo.result.toString(),
								OrderInfo.class);
						Log.e("myOrder", responseInfo.result.toString());
						if (info.isSuccess() == true) {
							data = info.getData();
							// 筛选所有数据不同状态的数据，分别存到相应的集合中
							for (final OrderData od : data) {
								// Status -1 or -2 means not paid. Any other value below 3 except
								// -9 (for example 0, 1, 2 or -3) means awaiting a reply. A status
								// of 3 means awaiting review, and 4, 9 or -9 means finished. -9 is
								// excluded from the second test so that it reaches the finished
								// list. Values such as 5 to 8, or above 9, match no branch and
								// appear in no tab.
								if (od.getStatus() == -1
										|| od.getStatus() == -2) {
									// 待支付
									dataNotPay.add(od);
								} else if (od.getStatus() < 3 && od.getStatus() != -9) {
									// 待回复
									dataOnGoing.add(od);
								} else if (od.getStatus() == 3) {
									// 待评价
									dataNotComment.add(od);
								} else if ((od.getStatus() == 4)
										|| (od.getStatus() == 9)
										|| (od.getStatus() == -9)) {
									// 已完成
									dataFinish.add(od);
								}
							}

							// The not-paid list is shown first, and the screen width is passed to
							// the adapter.
							orderAdapter = new MyOrderAdapter(
									MyOrderActivity.this, dataNotPay,
									getWindowManager().getDefaultDisplay()
											.getWidth());
							listview.setAdapter(orderAdapter);
							listview.setOnItemClickListener(MyOrderActivity.this);
							cancleProgressDialog();
						} else {
							// A non-success reply only closes the progress dialog, and the list is
							// left without an adapter.
							cancleProgressDialog();
						}
					}

					@Override
					public void onFailure(HttpException error,
						    String msg) {
						// On a network failure the lists stay empty and only a toast is shown.
						cancleProgressDialog();
						Tips.makeToast("获取咨询失败!", MyOrderActivity.this);
					}
				});

	}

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

	@Override
	public void onClick(View v) {
		// radio1 shows datan and radio2 shows the full data list, while each tab id shows its
		// status list. Every case sets a new adapter instead of updating the existing one, and
		// registers the item listener again.
		switch (v.getId()) {
		case R.id.radio1:
			orderAdapter = new MyOrderAdapter(MyOrderActivity.this, datan,
					getWindowManager().getDefaultDisplay().getWidth());
			listview.setAdapter(orderAdapter);
			listview.setOnItemClickListener(MyOrderActivity.this);
			break;
		case R.id.radio2:
			orderAdapter = new MyOrderAdapter(MyOrderActivity.this, data,
					getWindowManager().getDefaultDisplay().getWidth());
			listview.setAdapter(orderAdapter);
			listview.setOnItemClickListener(MyOrderActivity.this);
			break;
		case R.id.tab_not_pay:
			orderAdapter = new MyOrderAdapter(MyOrderActivity.this, dataNotPay,
					getWindowManager().getDefaultDisplay().getWidth());
			listview.setAdapter(orderAdapter);
			listview.setOnItemClickListener(MyOrderActivity.this);
			break;
		case R.id.tab_on_going:
			orderAdapter = new MyOrderAdapter(MyOrderActivity.this, dataOnGoing,
					getWindowManager().getDefaultDisplay().getWidth());
			listview.setAdapter(orderAdapter);
			listview.setOnItemClickListener(MyOrderActivity.this);
			break;
		case R.id.tab_not_comment:
			orderAdapter = new MyOrderAdapter(MyOrderActivity.this,
					dataNotComment, getWindowManager().getDefaultDisplay()
							.getWidth());
			listview.setAdapter(orderAdapter);
			listview.setOnItemClickListener(MyOrderActivity.this);
			break;
		case R.id.tab_finish:
			orderAdapter = new MyOrderAdapter(MyOrderActivity.this, dataFinish,
					getWindowManager().getDefaultDisplay().getWidth());
			listview.setAdapter(orderAdapter);
			listview.setOnItemClickListener(MyOrderActivity.this);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// getItemAtPosition asks whichever adapter is currently set, so the order comes from the
		// visible tab. Its id is passed as a string under consultReqId.
		if (listview != null) {
			OrderData orderdata = (OrderData) listview
					.getItemAtPosition(position);
			if (orderdata != null) {
				Intent intent = new Intent(MyOrderActivity.this,
						ConsultDetailActivity.class);
				intent.putExtra("consultReqId", String.valueOf(orderdata.getId()));
				startActivity(intent);
			}
		}

	}

}
