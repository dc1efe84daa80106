/*
 * Shows the member's consultation orders split into four status tabs and opens a chosen order's
 * details. initView binds the views and calls getData, which requests the orders for type "3",
 * sorts each order into one of four lists and shows the not-paid list first. Tapping a tab swaps
 * in a fresh adapter over the matching list. Item clicks open ConsultDetailActivity with the order
 * id, and the consult button starts KeshiActivity with the same type. Only getData fills the four
 * lists, and they are never cleared.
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
import android.widget.TextView;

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

/**
 * 电话咨询主页面
 *
 */
public class PhoneActivity extends BaseAc implements AdapterView.OnItemClickListener, View.OnClickListener{

	private CommonBaseTitle commonBaseTitle;
	private BookDoctor bookDoctor;
	private String memberId;
	private ListView listview;
	private MyOrderAdapter orderAdapter;
	/**
	 * data is replaced by the full server list in getData; the four lists below are the per-tab
	 * subsets taken from it.
	 */
	private List<OrderData> data = new ArrayList<OrderData>(), datan = new ArrayList<OrderData>();
	private List<OrderData> dataNotPay = new ArrayList<OrderData>()//未支付
			, dataOnGoing = new ArrayList<OrderData>() //进行中
			, dataNotComment = new ArrayList<OrderData>()//待评价
			, dataFinish = new ArrayList<OrderData>(); //完成
	private OrderInfo info;
	private HttpUtils httpUtils;
	private SharedPreferences sp;
	private RadioButton tab_not_pay, tab_on_going, tab_not_comment, tab_finish;

	private TextView consultBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfig.initImageLoader(this, config.BASE_IMAGE_CACHE);
		}
		initView();
	}

	private void initView(){
		commonBaseTitle = (CommonBaseTitle)findViewById(R.id.commonTitle);
		commonBaseTitle.setTitle("电话咨询");
		memberId=Constant.getSPUserId(this);
		listview = (ListView) findViewById(R.id.listview);
		consultBtn = (TextView) findViewById(R.id.consult_btn);
		consultBtn.setOnClickListener(this);
		tab_not_pay = (RadioButton) findViewById(R.id.tab_not_pay);
		tab_on_going = (RadioButton) findViewById(R.id.tab_on_going);
		tab_not_comment = (RadioButton) findViewById(R.id.tab_not_comment);
		tab_finish = (RadioButton) findViewById(R.id.tab_finish);
		// getData only starts the request and its reply arrives later through a callback, so a tab
		// tapped first shows an empty list. When the reply comes, the not-paid list is put back in
		// the list view whatever tab is selected.
		getData();

		tab_not_pay.setOnClickListener(this);
		tab_on_going.setOnClickListener(this);
		tab_not_comment.setOnClickListener(this);
		tab_finish.setOnClickListener(this);
	}

	private void getData() {
		buildProgressData();
		  //连接服务器获取数据
		String url = config.getOrderUrl(memberId, "3");
		Log.d("MyOrderActivity",url);
		httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		// GET responses may be served from the library cache for at most 1000 ms.
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				info = JSON.parseObject(responseInfo.result.toString(),OrderInfo.class);
				Log.e("myOrder", responseInfo.result.toString());
				// A reply with success false only closes the dialog: no message is shown and every
				// tab stays empty.
				if(info.isSuccess()){
					// The tab lists are appended to, not reset, so a second call to getData would
					// add each order again; here it runs once per onCreate.
					data = info.getData();
					// The order of checks matters. -1 is taken before the "< 3" test, so every
					// other status below 3 but -9 counts as on-going. Status 3 awaits a comment and
					// 4, 9 or -9 is finished. Any other status appears in no tab.
					for(OrderData od : data) {
						if (od.getStatus() == -1) {
							dataNotPay.add(od);
						} else if (od.getStatus() < 3 && od.getStatus() != -9) {
							dataOnGoing.add(od);
						} else if (od.getStatus() == 3) {
							dataNotComment.add(od);
						} else if (od.getStatus() == 4 || od.getStatus() == 9 || od.getStatus() == -9) {
							dataFinish.add(od);
						}
					}
					// The not-paid tab is the first view shown, and the display width is passed to
					// the adapter.
					orderAdapter = new MyOrderAdapter(PhoneActivity.this, dataNotPay,getWindowManager().getDefaultDisplay().getWidth());
					listview.setAdapter(orderAdapter);
					listview.setOnItemClickListener(PhoneActivity.this);
					cancleProgressDialog();
				}else{
					cancleProgressDialog();
				}

			}

			@Override
			public void onFailure(HttpException e, String msg) {
			
				cancleProgressDialog();
				// After a network failure the lists stay empty, so every tab shows nothing.
				Tips.makeToast("获取咨询失败!", PhoneActivity.this);
			
				
			}

		});
	}

	
	/**
	 * These lifecycle overrides only call the superclass and add no behaviour.
	 */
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
		switch (v.getId()) {
		case R.id.tab_not_pay:
			// Each tab builds a new adapter over its already filled list, so switching tabs never
			// sends another request.
			orderAdapter = new MyOrderAdapter(PhoneActivity.this, dataNotPay,getWindowManager().getDefaultDisplay().getWidth());
			listview.setAdapter(orderAdapter);
			listview.setOnItemClickListener(PhoneActivity.this);
			break;
		case R.id.tab_on_going:
			orderAdapter = new MyOrderAdapter(PhoneActivity.this, dataOnGoing,getWindowManager().getDefaultDisplay().getWidth());
			listview.setAdapter(orderAdapter);
			listview.setOnItemClickListener(PhoneActivity.this);
			break;
		case R.id.tab_not_comment:
			orderAdapter = new MyOrderAdapter(PhoneActivity.this, dataNotComment,getWindowManager().getDefaultDisplay().getWidth());
			listview.setAdapter(orderAdapter);
			listview.setOnItemClickListener(PhoneActivity.this);
			break;
		case R.id.tab_finish:
			orderAdapter = new MyOrderAdapter(PhoneActivity.this, dataFinish,getWindowManager().getDefaultDisplay().getWidth());
			listview.setAdapter(orderAdapter);
			listview.setOnItemClickListener(PhoneActivity.this);
			break;
		case R.id.consult_btn:
			Intent intent = new Intent(PhoneActivity.this, KeshiActivity.class);
			// The extra value 3 matches the type code getData uses for its order request.
			intent.putExtra("type", 3);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listview != null) {
			// getItemAtPosition returns the adapter's item, cast to OrderData; a null item opens
			// nothing.
			OrderData orderData = (OrderData) listview.getItemAtPosition(position);
			if (orderData != null) {
				Intent intent = new Intent(PhoneActivity.this, ConsultDetailActivity.class);
				// The order id is sent as a string under the key consultReqId.
				intent.putExtra("consultReqId", String.valueOf(orderData.getId()));
				startActivity(intent);
			}
		}
	}
}
