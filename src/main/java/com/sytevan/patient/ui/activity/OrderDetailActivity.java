/*
 * Shows the details of one order and of the doctor who handles it. onCreate reads the OrderData
 * passed in the launching intent and copies its fields into member fields. If the doctor ids are
 * valid, it starts two independent GET requests, one for doctor details and one for order and
 * payment details. Each successful response fills more fields and calls updateView again, so the
 * screen fills in step by step after the first render in onResume. A failure in either request
 * shows a toast and closes the screen.
 */
package com.sytevan.patient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.android.common.logging.Log;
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
import com.sytevan.patient.bean.BookDoctor;
import com.sytevan.patient.bean.DoctorDetailInfo;
import com.sytevan.patient.bean.OrderData;
import com.sytevan.patient.bean.OrderDetailInfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.config.config;
import com.sytevan.patient.image.ImageLoaderConfig;

import java.util.Date;

/**
 * 订单详情
 * 
 */
public class OrderDetailActivity extends BaseAc
{

	private static final String TAG = "OrderDetailActivity";

	public static final String ORDER_DATA_KEY = "orderData";

	private CommonBaseTitle commonBaseTitle;

	/**
	 * Both doctor ids start at -1. onCreate closes the screen if either one is still negative
	 * after parseOrderData.
	 */
	private int mDocId = -1;

	private int mDocMemberId = -1;

	private String mDocName = "";

	private String mDocTitle = "";

	private String mHospitalName = "";

	@SuppressWarnings("unused")
	private String mDocSubject = "";

	@SuppressWarnings("unused")
	private String mDocPicPath = "";

	/**
	 * This text comes as-is from OrderData and is shown without mapping from mOrderStatus.
	 */
	private String mOrderStatusString = "";

	@SuppressWarnings("unused")
	private int mOrderStatus = 0;

	private String mOrderServiceTypeString = "";

	@SuppressWarnings("unused")
	private int mOrderType = 0;

	private String mOrderIndex = "";

	@SuppressWarnings("unused")
	private String mOrderPayIndex = "";

	private String mOrderCreateTimeString = "";

	private Date mOrderCreateTime;

	@SuppressWarnings("unused")
	private int mPayMethod = 0;

	@SuppressWarnings("unused")
	private int mPayTotal = 0;

	@SuppressWarnings("unused")
	private int mPayCutOff = 0;

	@SuppressWarnings("unused")
	private int mPayActual = 0;

	@SuppressWarnings("unused")
	private Date mPayDate;

	/**
	 * This is the order passed by the caller under ORDER_DATA_KEY; without it the screen closes in
	 * onCreate.
	 */
	private OrderData mOrderData;

	/**
	 * This is the id from OrderData, and it is the only key used to build the order detail request
	 * URL.
	 */
	private int consultReqId = 0;
	
	/**
	 * The payment fields are filled only by the order detail response. Until it arrives, they keep
	 * these defaults, so the screen shows an empty trade number, "未支付" and 0.0 amounts.
	 */
	private String tradeNo = "";
	
	private String payType = "";
	
	private float totalCharge = 0;
	
	private float actualPay = 0;

	/**
	 * Copies the list-level order fields. A null argument leaves every field at its default.
	 */
	void parseOrderData(OrderData data)
	{
		if (data != null)
		{
			this.mDocName = data.getDoctorName();
			this.mDocId = data.getDoctorId();
			this.mDocMemberId = data.getDoctorMemberId();
			this.mOrderStatus = data.getStatus();
			this.mOrderStatusString = data.getStatusString();
			this.mOrderType = data.getType();
			this.mOrderServiceTypeString = data.getServiceTypeString();
			this.mOrderIndex = data.getOrderId();
			this.mDocPicPath = data.getLogoImgPath();
			this.mOrderCreateTimeString = data.getStartTime();
			this.consultReqId = data.getId();
		}
	}
	
	/**
	 * Copies only the payment fields from the nested data object. If that object is null, the
	 * earlier values stay in place.
	 */
	void parseOrderDetailData(OrderDetailInfo data)
	{
		if(data.getData() != null)
		{
			this.tradeNo = data.getData().getTrade_no();
			this.payType = data.getData().getOrder_type();
			this.totalCharge = data.getData().getTotal_fee(); 
			this.actualPay = data.getData().getActual_pay();
		}
	}

	/**
	 * Fills hospital, title and department from the doctor response. A null argument leaves them
	 * as empty strings.
	 */
	void parseDocDetail(DoctorDetailInfo data)
	{
		if (data != null)
		{
			this.mHospitalName = data.getHospitalName();
			this.mDocTitle = data.getTitle();
			this.mDocSubject = data.getDeptName();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);

		commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
		commonBaseTitle.setTitle("订单详情");

		// updateView calls displayImage, so the shared ImageLoader must be set up first. It is set
		// up here only if no other screen has done so.
		if (!ImageLoader.getInstance().isInited())
		{
			ImageLoaderConfig.initImageLoader(this, config.BASE_IMAGE_CACHE);
		}

		mOrderData = (OrderData) getIntent().getSerializableExtra(
				ORDER_DATA_KEY);

		if (mOrderData == null)
		{
			Tips.makeToast("获取数据不成功", this);
			this.finish();
		}
		else
		{
			parseOrderData(mOrderData);

			// Both ids are needed: the member id for the avatar and the doctor request, and the
			// doctor id for the doctor page.
			if (mDocMemberId < 0 || mDocId < 0)
			{
				Tips.makeToast("获取数据不成功1", this);
				this.finish();
			}

			else
			{
				// 添加详情监听器
				findViewById(R.id.doctor_more).setOnClickListener(
						new View.OnClickListener()
						{

							@Override
							public void onClick(View view)
							{

								// Opens the doctor page with the ids turned into strings inside a
								// BookDoctor, then closes this screen.
								Intent intent = new Intent(
										getApplicationContext(),
										DoctorDetailActivity.class);
								BookDoctor bookDoctor = new BookDoctor();
								bookDoctor.setDoctorId(mDocId + "");
								bookDoctor.setMemberId(mDocMemberId + "");
								bookDoctor.setDctorName(mDocName);
								intent.putExtra("bookDoctor", bookDoctor);
								startActivity(intent);
								finish();
							}
						});

				// The two requests run at the same time and may finish in any order. Each one
				// re-renders on its own, so neither depends on the other's fields.
				getDoctorDetailInfo();
				getOrderDetailInfo();
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// This runs before either response has arrived, so the first render shows only the fields
		// taken from OrderData.
		updateView();
	}

	/**
	 * Rewrites every view from the current field values. It can be called any number of times, and
	 * each call shows whatever has been loaded so far.
	 */
	private void updateView()
	{
		ImageView docImageView = null;
		TextView docNameView = null;
		TextView docTitleView = null;
		TextView hospitalNameView = null;
		TextView docSubjectView = null;
		TextView orderStatusContentView = null;
		TextView orderTypeContentView = null;
		TextView orderIndexContentView = null;
		TextView orderCreateTimeContentView = null;
		TextView orderPayIndexContentView = null;
		TextView payTypeView = null;
		TextView payTotalContentView = null;
		TextView payActualContentView = null;
		TextView payCutoffContentView = null;

		docImageView = (ImageView) findViewById(R.id.doctor_iv);
		// The avatar URL is built from the doctor member id, not from the logo path in OrderData.
		ImageLoader.getInstance().displayImage(
				config.getImagePath(mDocMemberId + ""), docImageView);

		docNameView = (TextView) findViewById(R.id.doctor_name);
		docNameView.setText(mDocName);
		hospitalNameView = (TextView) findViewById(R.id.hospital);
		hospitalNameView.setText(mHospitalName);
		docTitleView = (TextView) findViewById(R.id.doctor_title);
		docTitleView.setText(mDocTitle);
		docSubjectView = (TextView) findViewById(R.id.subject);
		docSubjectView.setText(mDocSubject);

		orderStatusContentView = (TextView) findViewById(R.id.order_status_content);
		orderStatusContentView.setText(mOrderStatusString);

		orderTypeContentView = (TextView) findViewById(R.id.order_type_content);
		orderTypeContentView.setText(mOrderServiceTypeString);

		orderIndexContentView = (TextView) findViewById(R.id.order_index_content);
		orderIndexContentView.setText(mOrderIndex);

		orderCreateTimeContentView = (TextView) findViewById(R.id.order_create_time_content);
		orderCreateTimeContentView.setText(mOrderCreateTimeString);		

		orderPayIndexContentView = (TextView) findViewById(R.id.order_pay_index_content);
		orderPayIndexContentView.setText(this.tradeNo);
		
		payTypeView = (TextView) findViewById(R.id.pay_type);
		// A null or empty payType is treated as not yet paid.
		if(payTypeView != null && this.payType != null && !this.payType.equals(""))
		{
			payTypeView.setText(this.payType);
		}else
		{
			payTypeView.setText("未支付");
		}
		
		payTotalContentView = (TextView) findViewById(R.id.pay_total_content);
		payTotalContentView.setText(String.valueOf(this.totalCharge));
		
		payActualContentView = (TextView) findViewById(R.id.pay_actual_content);
		payActualContentView.setText(String.valueOf(this.actualPay));
		
		payCutoffContentView = (TextView) findViewById(R.id.pay_cut_off_content);
		// The discount shown is the total minus the actual payment, for example 50.0 - 45.0 shows
		// 5.0. If the actual payment is larger than the total, it shows "0.0" instead of a
		// negative amount.
		if(totalCharge >= actualPay)
		{
			payCutoffContentView.setText(String.valueOf(totalCharge - actualPay));
		}else
		{
			payCutoffContentView.setText("0.0");
		}
	}

	/**
	 * Shows a progress dialog and fetches the doctor details for the doctor member id and the
	 * stored user id. The response is read as a string and parsed with fastjson.
	 */
	private void getDoctorDetailInfo()
	{
		this.buildProgressData();
		String requestUrl = config.getDoctorDetailInfoUrl(mDocMemberId + "",
				Constant.getSPUserIdByContext(this));
		Log.d(TAG, requestUrl);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		httpUtils.configCurrentHttpCacheExpiry(1000);
		// The cache expiry of 1000 is set on this HttpUtils instance just before sending.
		httpUtils.send(HttpRequest.HttpMethod.GET, requestUrl, requestParams,
				new RequestCallBack<String>()
				{

					@Override
					public void onSuccess(ResponseInfo<String> resInfo)
					{
						DoctorDetailInfo docInfo = JSON.parseObject(
								resInfo.result.toString(),
								DoctorDetailInfo.class);
						parseDocDetail(docInfo);
						updateView();
						cancleProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg)
					{
						// Any network failure closes the whole screen, even if the other request
						// has already filled its part.
						cancleProgressDialog();
						Tips.makeToast("获取数据不成功,请检查网络", OrderDetailActivity.this);
						OrderDetailActivity.this.finish();
					}
				});
	}
	
	/**
	 * Fetches the payment details for consultReqId. It uses the same progress, parse, re-render
	 * and failure pattern as the doctor request.
	 */
	private void getOrderDetailInfo()
	{
		this.buildProgressData();
		String requestUrl = config.getOrderDetailInfoUrl(this.consultReqId + "");
		Log.d(TAG, requestUrl);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.send(HttpRequest.HttpMethod.GET, requestUrl, requestParams,
				new RequestCallBack<String>()
				{
					@Override
					public void onSuccess(ResponseInfo<String> resInfo)
					{
						Log.d(TAG, resInfo.result.toString());
						OrderDetailInfo orderDeailInfo = JSON.parseObject(
								resInfo.result.toString(),
								OrderDetailInfo.class);
						parseOrderDetailData(orderDeailInfo);
						updateView();
						cancleProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg)
					{
						cancleProgressDialog();
						Tips.makeToast("获取数据不成功,请检查网络", OrderDetailActivity.this);
						OrderDetailActivity.this.finish();
					}
				});
	}

}
