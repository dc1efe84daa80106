/*
 * Shows a phone-consultation booking screen for the doctor passed in the "bookDoctor" extra, and
 * starts each of its requests from a new Thread. initData loads the doctor's schedule into arr and
 * scheduleList, and getAbstractorInfo fills the name, title and hospital views. The three time
 * buttons pick a 1-based slot in Index, and the bottom button posts an order for entry Index - 1
 * of arr. A successful reply is parsed into loginfo and sent to the handler as message 7, which
 * opens OrderActivity with an OrderDataInfo built from loginfo and the doctor.
 */
package com.sytevan.patient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.sytevan.patient.bean.BookDoctor;
import com.sytevan.patient.bean.DoctorDetailInfo;
import com.sytevan.patient.bean.OrderDataInfo;
import com.sytevan.patient.bean.ScheduleInfo;
import com.sytevan.patient.bean.SubmitTuWenZiXun1;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.config.config;
import com.sytevan.patient.image.ImageLoaderConfig;
import com.sytevan.patient.ui.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneZiXunActivity extends BaseAc implements View.OnClickListener {
	/** VIEW */
	/* 返回栏 */
	private CommonBaseTitle commonBaseTitle;

	/**
	 * Read from the intent extras in onCreate; each request uses its member id or doctor id, so it
	 * must be set before initData and getAbstractorInfo run.
	 */
	BookDoctor doctor = null;
	OrderDataInfo order = new OrderDataInfo();
	private Button time1Id, time2Id, time3Id;
	LinearLayout pay1, pay2;
	/** HTTPUTILS */
	private HttpUtils httpUtils;
	/** BEANS */
	private DoctorDetailInfo doctorDetailInfo;
	private CircleImageView doctorHead;
	TextView myName, myTitle, myhospital;
	private String startTime;
	private String endTime;
	private String status;
	/**
	 * 1-based slot number; it starts at 1, so submitting without tapping a time button books the
	 * first slot if arr holds one.
	 */
	private int Index = 1;
	/**
	 * Fixed at "2" here, and sent both in the booking URL and as the priceId body field.
	 */
	private String priceId = "2";
	/**
	 * Raw schedule array, null until initData's reply parses as a JSON array; the time buttons and
	 * submitDianhuaOrder check its length before indexing it.
	 */
	private JSONArray arr = null;
	private List<ScheduleInfo> scheduleList = new ArrayList<ScheduleInfo>();
	private String id;
	/**
	 * Parsed booking reply, set in submitDianhuaOrder's onSuccess and read later by the handler
	 * and by to_pay.
	 */
	private SubmitTuWenZiXun1 loginfo;
	/**
	 * Built with no Looper argument in a field initializer, so it handles messages on the looper
	 * of the thread that constructs the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 7: the order was created successfully
			if (msg.what == 7) {
				Log.e("HGGGGGGGGGGG", loginfo.getOrderid());
				// An empty order id means no payment screen opens, even though the reply reported
				// success.
				if (loginfo.getOrderid().length() > 0) {
					to_pay(loginfo.getPrice(), loginfo.getOrderid(),
							doctor.getDoctorId(), doctor.getDctorName(),
							loginfo.getConsultationid());
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The loader is set up only once; getAbstractorInfo calls displayImage on it for the
		// doctor's head image.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfig.initImageLoader(PhoneZiXunActivity.this,
					config.BASE_IMAGE_CACHE);
		}
		setContentView(R.layout.phonedetail);
		myName = (TextView) findViewById(R.id.my_name);
		myhospital = (TextView) findViewById(R.id.myhospital);
		myTitle = (TextView) findViewById(R.id.myTitle);
		commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
		commonBaseTitle.setTitle("电话咨询");
		// This read comes before initData and getAbstractorInfo, which both read doctor straight
		// away.
		doctor = (BookDoctor) this.getIntent().getExtras()
				.getSerializable("bookDoctor");
		time1Id = (Button) findViewById(R.id.time1Id);
		time2Id = (Button) findViewById(R.id.time2Id);
		time3Id = (Button) findViewById(R.id.time3Id);
		pay1 = (LinearLayout) findViewById(R.id.timeLayout);
		pay2 = (LinearLayout) findViewById(R.id.pay2);
		pay1.setOnClickListener(this);
		pay2.setOnClickListener(this);
		doctorHead = (CircleImageView) findViewById(R.id.doctorHead);// 完成 医生头像填充

		findViewById(R.id.bottom_button).setOnClickListener(this);
		initData();
		time1Id.setOnClickListener(this);
		time2Id.setOnClickListener(this);
		time3Id.setOnClickListener(this);
		getAbstractorInfo();
	}

	/** 获取医生信息 */
	private void getAbstractorInfo() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				String url = config.getDoctorBasicInfoUrl(doctor.getMemberId());
				httpUtils = new HttpUtils();
				RequestParams requestParams = new RequestParams();
				// 设置当前请求的缓存时间
				httpUtils.configCurrentHttpCacheExpiry(1000);
				httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								// The text fields come from the parsed reply, while the head image
								// path is built only from the doctor's member id.
								doctorDetailInfo = JSON.parseObject(
										responseInfo.result.toString(),
										DoctorDetailInfo.class);
								Log.e("infdo", responseInfo.result.toString());

								// 加载医生头像
								ImageLoader.getInstance().displayImage(
										config.getImagePath(doctor
												.getMemberId()), doctorHead);

								// The view updates are posted with runOnUiThread rather than made
								// directly from this callback.
								runOnUiThread(new Runnable() {
									public void run() {
										myName.setText(doctorDetailInfo
												.getName());
										myTitle.setText(doctorDetailInfo
												.getTitle());
										myhospital
												.setText(doctorDetailInfo
														.getHospitalName()
														+ "    "
														+ doctorDetailInfo
																.getGoodSubjects());
									}
								});

							}

							@Override
							public void onFailure(HttpException e,
									String s) {
								runOnUiThread(new Runnable() {
									public void run() {
									}
								});
							}
						});
			}
		}.start();

	}

	private void initView() {

	}

	private void initData() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// The progress dialog is posted to the UI thread before the request goes out; both
				// callbacks dismiss it.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						buildProgressData();

					}
				});

				String url = config.getTimeConsultation(doctor.getMemberId());
				Log.d("PhoneZixunActivity", url);
				httpUtils = new HttpUtils();
				RequestParams requestParams = new RequestParams();
				// 设置当前请求的缓存时间
				httpUtils.configCurrentHttpCacheExpiry(1000);
				httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								cancleProgressDialog();
								// If the body is not a JSON array, arr stays null and no slot can
								// be booked; if a later element fails to parse, arr is already set
								// while scheduleList keeps only the earlier entries.
								try {
									arr = new JSONArray(responseInfo.result.toString());
									Log.d("PhoneZixunActivity", responseInfo.result
											.toString());

									for (int i = 0; i < arr.length(); i++) {
										JSONObject jsonObject = (JSONObject) arr
												.get(i);
										ScheduleInfo schedule = JSON
												.parseObject(jsonObject
														.toString(),
														ScheduleInfo.class);
										scheduleList.add(schedule);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(HttpException e,
									String s) {
								runOnUiThread(new Runnable() {
									public void run() {
										cancleProgressDialog();
									}
								});
							}
						});

			}
		}.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.time1Id: {
			// 预约时间段
			if (arr != null && arr.length() >= 1) {
				Index = 1;
				time1Id.setBackgroundResource(R.color.base_color);
				time2Id.setBackgroundResource(R.color.white);
				time3Id.setBackgroundResource(R.color.white);
			}

			break;
		}
		case R.id.time2Id: {
			// 预约时间段
			if (arr != null && arr.length() >= 2) {
				Index = 2;
				time2Id.setBackgroundResource(R.color.base_color);
				time1Id.setBackgroundResource(R.color.white);
				time3Id.setBackgroundResource(R.color.white);
			}

			break;
		}
		case R.id.time3Id: {
			// 预约时间段
			if (arr != null && arr.length() >= 3) {
				Index = 3;
				time3Id.setBackgroundResource(R.color.base_color);
				time2Id.setBackgroundResource(R.color.white);
				time1Id.setBackgroundResource(R.color.white);
			}

			break;
		}
		case R.id.bottom_button: {

			submitDianhuaOrder();

			break;
		}
		}
	}

	public void submitDianhuaOrder() {
		// The order names a slot of the schedule, so nothing is sent before it holds that slot.
		if (arr == null || arr.length() < Index) {
			Tips.makeToast("暂无可预约的时间，请稍后再试", this);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				// This id goes into the booking URL together with the doctor id and priceId.
				String Id = Constant.getSPUserId(PhoneZiXunActivity.this);

				String url = config.getBookDoctorUrl(Id, doctor.getDoctorId(),
						priceId);
				httpUtils = new HttpUtils();
				Log.e("TTTTTTTTTTTTTTT", "电话信息正在加入:" + url);
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("memberId",
						doctor.getMemberId());
				requestParams.addBodyParameter("doctorId",
						doctor.getDoctorId());
				requestParams.addBodyParameter("priceId", priceId);
				JSONObject jsonObject = null;
				try {
					// Index is 1-based, so Index 2 reads arr entry 1; the guard at the top of the
					// method keeps this inside the array.
					jsonObject = arr.getJSONObject(Index - 1);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					requestParams.addBodyParameter("scheId",
							jsonObject.getString("id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				requestParams.addBodyParameter("selfDescription", "描述:"
						+ doctor.getSelfDescription());
				requestParams.addBodyParameter("medical", doctor.getMedical());
				requestParams.addBodyParameter("hospital", doctor.getHospital());
				requestParams.addBodyParameter("desc", doctor.getDesc());
				Date d = new Date();

				// The time field is the submission date as year-month-day in the device's default
				// time zone, not the chosen slot's time.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String currentTime = sdf.format(d);
				requestParams.addBodyParameter("time", currentTime);

				// 设置当前请求的缓存时间
				httpUtils.configCurrentHttpCacheExpiry(1000);
				httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {

								loginfo = JSON.parseObject(responseInfo.result
										.toString(), SubmitTuWenZiXun1.class);
								Log.e("XXXXXXXXXXXX", responseInfo.result.toString());
								// On success message 7 goes to the handler, which opens the
								// payment screen; an unsuccessful reply shows nothing to the user.
								if (loginfo.isSuccess()) {
									handler.sendEmptyMessage(7);

								} else {
									runOnUiThread(new Runnable() {
										public void run() {
										}
									});
								}

							}

							@Override
							public void onFailure(final HttpException error,
									final String msg) {
								runOnUiThread(new Runnable() {
									public void run() {
										Log.e("YYYYYYYYYYYYYYYY",
												error.getMessage() + ";" + msg);
									}
								});
							}
						});

			}
		}.start();
	}

	public void to_pay(String price, String orderId, String doctorId,
			String doctorName, String consultationid) {
		Intent intent3 = new Intent();
		intent3.setClass(PhoneZiXunActivity.this, OrderActivity.class);
		// This local object shadows the order field; type 2 and the type name mark it as a phone
		// consultation, and the request id comes from loginfo, so loginfo must already be set.
		OrderDataInfo order = new OrderDataInfo();
		order.setDoctorId(doctorId);

		order.setDoctorName(doctorName);
		order.setOrderid(orderId);
		order.setPrice(price);
		order.setTypeName("电话咨询");
		order.setType(2);
		order.setConsultationid(consultationid);
		order.setConsultationReqId(loginfo.getConsultationreqid());
		intent3.putExtra("orderdata", order);
		startActivity(intent3);
	}
}
