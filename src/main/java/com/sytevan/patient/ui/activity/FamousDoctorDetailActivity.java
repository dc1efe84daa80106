/*
 * Shows the profile page for the doctor passed in the launching intent, and lets the patient
 * follow or unfollow that doctor and open text or phone consultation. onCreate reads the
 * BookDoctor extra and binds the views. It then fires independent GET requests for the profile,
 * the patient counts, the follow state and the open consultation times, and each callback writes
 * into the views or into the attention and openTel flags. Later clicks read those flags: the
 * follow button toggles through guanzhu, and the phone entry opens only when openTel was set by
 * the time-slot request. A failed profile or count request closes the screen.
 */
package com.sytevan.patient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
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
import com.sytevan.patient.bean.AttentionInfo;
import com.sytevan.patient.bean.BookDoctor;
import com.sytevan.patient.bean.DoctorCount;
import com.sytevan.patient.bean.DoctorDetailInfo;
import com.sytevan.patient.bean.GuanzhuBean;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.config.config;
import com.sytevan.patient.image.ImageLoaderConfig;
import com.sytevan.patient.ui.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 添加关注 咨询
 * 
 * @Description: 医生主页
 */
public class FamousDoctorDetailActivity extends BaseAc implements
		View.OnClickListener {

	/**
	 * Every request method assigns a new client here, so this field only refers to the most recent
	 * request's client.
	 */
	private HttpUtils httpUtils;
	private CommonBaseTitle commonBaseTitle;
	private CircleImageView doctorHead = null;
	private TextView myName;
	private TextView myhosptial;
	private TextView keshi;
	private TextView title;
	private TextView domain;
	private TextView patientNum;
	private TextView patientToday;
	private Button guanzhuButton;
	private String userId, doctorId;
	/**
	 * Mirrors the server's follow state. getIsAttention sets it, and it is flipped only after a
	 * follow or unfollow POST reports success. Its value decides which endpoint guanzhu calls.
	 */
	private boolean attention;// 是否关注
	private DoctorDetailInfo doctorDetailInfo;
	private DoctorCount doctorCount;
	private BookDoctor doctorInfo = null;
	private LinearLayout tuwenPic;// 图文咨询按钮
	private LinearLayout telphonetells;// 语音电话咨询
	private AttentionInfo att;
	/**
	 * True only when the time-consultation request returned a non-empty array. It stays false
	 * until that response arrives, or if parsing fails, and while false it blocks the phone
	 * consultation click.
	 */
	private boolean openTel = false;
	private int doctorMemberId = 0;
	private TextView pic_price, phone_price;
	private TextView doctorStatus;// 离线在线Status

	/**
	 * Asks the server whether the current user follows this doctor and sets the button text,
	 * colour and attention flag to match. userId and doctorId must already be set, so onCreate
	 * calls it after reading both. A failed request leaves the button in its layout state and
	 * attention false.
	 */
	public void getIsAttention() {
		String url = config.checkAttention(userId, doctorId);
		httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		// Cached responses expire after 1000 ms, so a repeat of the same request within a second
		// may reuse the cached reply.
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
				new RequestCallBack<String>() {
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						AttentionInfo atti = JSON.parseObject(
								responseInfo.result.toString(),
								AttentionInfo.class);
						if (atti.isRelation() == false) {
							guanzhuButton.setText("关注");
							guanzhuButton
									.setBackgroundResource(R.color.base_color);
							attention = false;
						} else {
							guanzhuButton.setText("已关注");
							guanzhuButton
									.setBackgroundResource(R.color.orange);
							attention = true;
						}
					}

					public void onFailure(HttpException error, String message) {

					}
				});
	}

	/**
	 * Binds every view field. The phone row and both price labels start hidden and are shown only
	 * when the profile lists the matching service; the text consultation row is not hidden here.
	 */
	private void initView() {
		commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
		commonBaseTitle.setTitle("医生详情");
		doctorHead = (CircleImageView) findViewById(R.id.doctorHead);
		myName = (TextView) findViewById(R.id.myName);
		myhosptial = (TextView) findViewById(R.id.myhospital);
		keshi = (TextView) findViewById(R.id.keshi);
		title = (TextView) findViewById(R.id.title);
		domain = (TextView) findViewById(R.id.domain);
		guanzhuButton = (Button) findViewById(R.id.guanzhuButton);
		tuwenPic = (LinearLayout) findViewById(R.id.tuwenPic);
		telphonetells = (LinearLayout) findViewById(R.id.telphonetells);
		pic_price = (TextView) findViewById(R.id.pic_price);
		phone_price = (TextView) findViewById(R.id.phone_price);
		telphonetells.setVisibility(View.GONE);
		pic_price.setVisibility(View.GONE);
		phone_price.setVisibility(View.GONE);
		doctorStatus = (TextView) findViewById(R.id.doctor_status);
		patientNum = (TextView) findViewById(R.id.patientNum);
		patientToday = (TextView) findViewById(R.id.patientToday);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctordetails);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfig.initImageLoader(this, config.BASE_IMAGE_CACHE);
		}
		// Views must be bound before any request starts, because the callbacks write into them.
		initView();
		// The launching intent must carry a serializable BookDoctor under the key bookDoctor. Its
		// doctor id and member id key every request below.
		doctorInfo = (BookDoctor) getIntent().getExtras().getSerializable(
				"bookDoctor"); // 传递医生对象
		doctorId = doctorInfo.getDoctorId();
		getDoctorDetailInfo();
		initPatientNum();
		// userId is read after the profile and count requests start but before getIsAttention,
		// which builds its URL from it.
		userId = Constant.getSPUserId(this);
		getDoctorDetailInfo();
		tuwenPic.setOnClickListener(this);
		telphonetells.setOnClickListener(this);
		guanzhuButton.setOnClickListener(this);
		getIsAttention();

		initData();
	}

	/**
	 * @Description: 时间咨询
	 */
	private void initData() {
		// Loads the doctor's consultation time slots by member id. A JSON array with any entries
		// sets openTel, an empty array such as [] clears it, and a body that is not an array
		// leaves it unchanged.
		String url = config.getTimeConsultation(doctorInfo.getMemberId() + "");
		httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						JSONArray array;
						try {
							array = new JSONArray(response.result.toString());
							if (array.length() > 0) {
								openTel = true;
							} else {
								openTel = false;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
					}
				});
	}

	/**
	 * @Description: 获取医生的详情
	 */

	public void getDoctorDetailInfo() {
		// Shows the progress dialog that both callbacks below dismiss.
		buildProgressData();
		String url = config.getDoctorDetailInfoUrl(doctorInfo.getMemberId(),
				Constant.getSPUserIdByContext(this));
		httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
				new RequestCallBack<String>() {
					public void onSuccess(ResponseInfo<String> responseInfo) {
						doctorDetailInfo = JSON.parseObject(responseInfo.result
								.toString(), DoctorDetailInfo.class);
						ImageLoader.getInstance().displayImage(
								config.getImagePath(doctorInfo.getMemberId()),
								doctorHead);
						myName.setText(doctorDetailInfo.getName());
						myhosptial.setText(doctorDetailInfo.getHospitalName());
						keshi.setText(doctorDetailInfo.getDeptName());
						title.setText(doctorDetailInfo.getTitle());
						domain.setText(doctorDetailInfo.getGoodSubjects());
						// An online status of 0 shows the offline tag; any other value shows
						// online.
						if (0==doctorDetailInfo.getOnlinestatus()) {
							doctorStatus.setText("[离线]");
						} else {
							doctorStatus.setText("[在线]");
						}
						
						
						// Walks the service list and reveals the entry for each known service id.
						// Id 3 shows the text consultation row and its price, id 2 the phone row
						// and its price, and any other id is skipped. A price of 30 is displayed
						// as 30 元/次. A null or empty list leaves the initial visibility as it is.
						if (doctorDetailInfo.getServiceinfo() != null) {
							if (doctorDetailInfo.getServiceinfo().size() > 0) {
								for (int i = 0; i < doctorDetailInfo
										.getServiceinfo().size(); i++) {
									int serviceId = doctorDetailInfo
											.getServiceinfo().get(i)
											.getServiceId();
									String servicePrice = doctorDetailInfo
											.getServiceinfo().get(i).getPrice();
									
									switch (serviceId) {
									case 3:
										tuwenPic.setVisibility(View.VISIBLE);
										pic_price.setVisibility(View.VISIBLE);
												pic_price
														.setText(servicePrice
																+ " 元/次");
										break;
									case 2:
										telphonetells.setVisibility(View.VISIBLE);
										phone_price.setVisibility(View.VISIBLE);
												phone_price
														.setText(servicePrice
																+ " 元/次");
										break;
									}

								}
							}
						}
						
						
						cancleProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String message) {
						// A failed profile load dismisses the dialog, toasts a network hint and
						// closes the screen.
						cancleProgressDialog();
						Tips.makeToast("获取数据不成功,请检查网络",
								FamousDoctorDetailActivity.this);
						finish();
					}
				});
	}

	/**
	 * @改变信息个数和病人数量
	 */
	private void initPatientNum() {
		// Fetches the doctor's total request count and today's consultation count by member id and
		// writes them into the two counters. A failure closes the screen, as a failed profile load
		// does.
		String url = config.getDoctorCount(doctorInfo.getMemberId());
		httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("doctorId", doctorId);
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
				new RequestCallBack<String>() {

					public void onSuccess(ResponseInfo<String> responseInfo) {
						doctorCount = JSON.parseObject(responseInfo.result
								.toString(), DoctorCount.class);
						Log.e("获取数量", responseInfo.result.toString());
						patientNum.setText(doctorCount.getCountRequest());
						patientToday.setText(doctorCount.getTodayConsul());
					}

					public void onFailure(HttpException error, String message) {
						FamousDoctorDetailActivity.this
								.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										cancleProgressDialog();
										Tips
												.makeToast(
														"获取数据不成功,请检查网络",
														FamousDoctorDetailActivity.this);
										finish();
									}
								});

					}
				});

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Toggles the follow state. When attention is true it posts to the unfollow URL, otherwise to
	 * the follow URL, both with the user's member id and the doctor's member id. A stored user id
	 * of "0" only shows a login prompt and sends nothing. The button and flag change only when the
	 * reply reports success and attention still holds the value it had when the request was sent.
	 */
	public void guanzhu() {
		if (attention == true) {// 已关注，再次点击 取消关注
			String url = config.getGuanZhuDoctorUrl2();
			httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			final String userid = Constant.getSPUserId(this);
			if (userid.equals("0")) {
				Tips.makeToast("请登录后再进行关注", this);
			} else {
				requestParams.addBodyParameter("memberId", userid);
				requestParams
						.addBodyParameter("medicineid", doctorInfo.getMemberId());
				httpUtils.configCurrentHttpCacheExpiry(1000);
				httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
						new RequestCallBack<String>() {

							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								GuanzhuBean cancelBean = JSON.parseObject(
										responseInfo.result.toString(),
										GuanzhuBean.class);
								if (attention == true && cancelBean.isSuccess()) {
									guanzhuButton.setText("关注");
									guanzhuButton
											.setBackgroundResource(R.color.line_blue);
									attention = false;
								}

							}

							public void onFailure(HttpException error,
									String message) {

							}
						});
			}
		} else {// 未关注, 点击请求关注的接口
			String url = config.getGuanZhuDoctorUrl();
			httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			final String userid = Constant.getSPUserId(this);
			if (userid.equals("0")) {
				Tips.makeToast("请登录后再进行关注", this);
			} else {
				requestParams.addBodyParameter("memberId", userid);
				requestParams
						.addBodyParameter("medicineid", doctorInfo.getMemberId());
				httpUtils.configCurrentHttpCacheExpiry(1000);
				httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
						new RequestCallBack<String>() {

							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								GuanzhuBean attentionBean = JSON.parseObject(
										responseInfo.result.toString(),
										GuanzhuBean.class);
								if (attention == false && attentionBean.isSuccess()) {
									guanzhuButton.setText("已关注");
									guanzhuButton
											.setBackgroundResource(R.color.orange);
									attention = true;

								}
							}

							public void onFailure(HttpException error,
									String message) {

							}
						});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guanzhuButton: {
			guanzhu();
			break;
		}
		case R.id.tuwenPic: {// 跳转到图文咨询
			// Login is read from the IS_LOGIN shared preference with a default of false, so a
			// missing key sends the user to LoginActivity.
			if (AbSharedUtil.getBoolean(this, Constant.IS_LOGIN, false)) {
				Intent intent = new Intent(this, TuWenActivity.class);
				// A fresh BookDoctor carries only the ids, the name and a fixed price id to the
				// text consultation screen.
				BookDoctor doctordata = new BookDoctor();
				doctordata.setDoctorId(doctorInfo.getDoctorId());
				doctordata.setMemberId(doctorInfo.getMemberId());
				doctordata.setDctorName(
						doctorInfo.getDctorName());
				doctordata.setPriceId("6");
				intent.putExtra("bookDoctor", doctordata);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
		case R.id.telphonetells: {// 跳转到语音电话咨询
			if (AbSharedUtil.getBoolean(this, Constant.IS_LOGIN, false)) {
				// The phone consultation opens only if the time-slot request found entries;
				// otherwise a toast says the booking times are used up.
				if (openTel) {
					Intent intent = new Intent(this, PhoneZiXunActivity.class);
					BookDoctor bookdata = new BookDoctor();
					bookdata.setDoctorId(doctorInfo.getDoctorId()+"");
					bookdata.setDctorName(
							doctorInfo.getDctorName());
					bookdata.setMemberId(doctorInfo.getMemberId());
					intent.putExtra("bookDoctor", bookdata);
					startActivity(intent);
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							Tips.makeToast("医生的预约时间已全部用完，请等待",
									FamousDoctorDetailActivity.this);
						}
					});
				}
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
		default: {

			break;
		}
		}
	}
}
