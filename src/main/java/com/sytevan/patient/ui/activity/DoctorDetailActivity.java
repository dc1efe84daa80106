/*
 * Shows one doctor's profile, read from the BookDoctor passed in the launching intent under
 * "bookDoctor", and lets a patient follow the doctor or start a consultation. onCreate sets up the
 * views and calls getDoctorDetailInfo, whose response fills the text fields, sets the follow
 * button and enables the phone or picture consultation rows the doctor offers. Every tap goes
 * through onClick, which either toggles following through guanzhu, opens another screen, or loads
 * the doctor's schedule before opening the calendar. The shared attention flag decides the
 * button's look and which follow URL guanzhu posts to, and several network callbacks rewrite it.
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
import com.sytevan.patient.bean.ScheduleInfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.common.Macro;
import com.sytevan.patient.config.config;
import com.sytevan.patient.image.ImageLoaderConfig;
import com.sytevan.patient.ui.view.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生详情页
 */
public class DoctorDetailActivity extends BaseAc implements View.OnClickListener {

	private CommonBaseTitle commonBaseTitle;
	private CircleImageView doctorHead = null;// 医生头像
	private BookDoctor doctorInfo = null;// 所选中的医生对象
	private LinearLayout tuwenPic;// 图文咨询
	/**
	 * Written only by initData's callbacks: true when the schedule response is a non-empty JSON
	 * array, false when it is empty, unparsable or the request fails.
	 */
	private boolean openTel = false;
	private LinearLayout telphonetells;// 电话咨询
	private TextView myName, myhosptial, keshi, title, domain;
	private DoctorCount doctorCount;
	private TextView phone_icon;// 电话咨询
	private TextView pic_icon;// 图文咨询
	private TextView pic_price, phone_price, doctorStatus;// 图文咨询和电话咨询
	private int doctorMemberId = 0;
	private String TAG = "DoctorDetailActivity";
	private TextView patientNum, patientToday;
	private DoctorDetailInfo doctorDetailInfo;
	/**
	 * Mirrors the follow button: true shows the orange "已关注" state. It is set from the detail
	 * response, from getIsAttention, and after a successful follow or unfollow.
	 */
	private boolean attention;
	/**
	 * Each request method replaces this with a fresh instance before sending; getScheduleInfo uses
	 * a local one instead.
	 */
	private HttpUtils httpUtils;
	private String userId, doctorId;
	private Button guanzhuButton;
	private AttentionInfo att;
	/**
	 * Holds the first ten characters of each slot's startTime, with no repeats, each followed by a
	 * comma. For example, slots starting on days A, A and B give "A,B,".
	 */
	private String scheduleDays;// 可预约的时间
	private List<ScheduleInfo> scheduleList;// 可预约Time对象的集合

	/**
	 * Asks the server whether userId follows doctorId and sets the button and attention flag to
	 * match. On a failed request the button keeps whatever state it already had.
	 */
	public void getIsAttention() {
		String url = config.checkAttention(userId, doctorId);
		httpUtils = new HttpUtils();
		RequestParams curParams = new RequestParams();
		// Sets xUtils' cache lifetime for GET responses to 1000 ms, so an identical request within
		// a second can be answered from the cache.
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, curParams,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AttentionInfo attentionInfo = JSON.parseObject(responseInfo.result.toString(),
								AttentionInfo.class);

						if (!attentionInfo.isRelation()) {
							guanzhuButton.setText("关注");
							guanzhuButton.setBackgroundResource(R.color.line_blue);
							attention = false;

						} else {
							guanzhuButton.setText("已关注");
							guanzhuButton.setBackgroundResource(R.color.orange);
							attention = true;
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
		commonBaseTitle.setTitle("医生详情");
		doctorHead = (CircleImageView) findViewById(R.id.doctorHead);
		doctorHead.setOnClickListener(this);
		myName = (TextView) findViewById(R.id.myName);
		myhosptial = (TextView) findViewById(R.id.myhospital);
		keshi = (TextView) findViewById(R.id.keshi);
		title = (TextView) findViewById(R.id.title);
		domain = (TextView) findViewById(R.id.domain);
		guanzhuButton = (Button) findViewById(R.id.guanzhuButton);
		guanzhuButton.setBackgroundResource(R.color.line_blue);
		// The follow button is shown only when the IS_LOGIN preference is true, and missing counts
		// as false.
		if (AbSharedUtil.getBoolean(DoctorDetailActivity.this,
				Constant.IS_LOGIN, false)) {
			guanzhuButton.setVisibility(View.VISIBLE);
		} else {
			guanzhuButton.setVisibility(View.GONE);
		}
		tuwenPic = (LinearLayout) findViewById(R.id.tuwenPic);
		// Both consultation rows start out not clickable. They become clickable only when the
		// detail response lists the matching service.
		tuwenPic.setClickable(false);
		pic_icon = (TextView) findViewById(R.id.pic_icon);
		phone_icon = (TextView) findViewById(R.id.phone_icon);
		telphonetells = (LinearLayout) findViewById(R.id.telphonetells);
		telphonetells.setClickable(false);
		pic_price = (TextView) findViewById(R.id.pic_price);// 图文咨询
		phone_price = (TextView) findViewById(R.id.phone_price);// 电话咨询
		doctorStatus = (TextView) findViewById(R.id.doctor_status);
		patientNum = (TextView) findViewById(R.id.patientNum);
		patientToday = (TextView) findViewById(R.id.patientToday);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctordetails);
		// displayImage in getDoctorDetailInfo needs the singleton loader set up first, and this
		// setup runs only when no earlier screen has done it.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfig.initImageLoader(this, config.BASE_IMAGE_CACHE);
		}
		initView();
		// 接收传递过来的参数信息
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras with a BookDoctor under "bookDoctor". Every later
		// request and the launched screens take the doctor's ids from this object.
		doctorInfo = (BookDoctor) bundle.getSerializable("bookDoctor");
		// doctorId and userId are the arguments getIsAttention builds its URL from, so both must be
		// set before that method runs.
		doctorId = doctorInfo.getDoctorId();
		// Starts the request and returns at once. Its callbacks run after onCreate has finished,
		// so userId below is set before any response arrives.
		getDoctorDetailInfo();
		userId = Constant.getSPUserId(DoctorDetailActivity.this);
		guanzhuButton.setOnClickListener(this);
	}

	/**
	 * Loads the doctor's bookable time slots by memberId only to set openTel. An empty array, a
	 * malformed body or a failed request all leave it false.
	 */
	private void initData() {
		String url = config.getTimeConsultation(doctorInfo.getMemberId() + "");
		httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		httpUtils.configCurrentHttpCacheExpiry(1000);// 设置缓存时间为1000毫秒
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONArray arr = new JSONArray(responseInfo.result
									.toString());
							if (arr.length() > 0) {
								openTel = true;
							} else {
								openTel = false;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							openTel = false;
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						openTel = false;
					}
				});
	}

	/**
	 * Shows the progress dialog and requests the doctor's details, keyed by the doctor's memberId
	 * and the stored user id, then fills every view from the response. If the request fails, the
	 * dialog is dismissed, a network toast is shown and the activity finishes, so an empty profile
	 * is never left on screen.
	 */
	public void getDoctorDetailInfo() {
		buildProgressData();
		String url = config.getDoctorDetailInfoUrl(
				doctorInfo.getMemberId(),
				Constant.getSPUserIdByContext(DoctorDetailActivity.this));
		Log.d(TAG, url);
		httpUtils = new HttpUtils();
		RequestParams curParams = new RequestParams();
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, curParams,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(TAG, responseInfo.result.toString());
						doctorDetailInfo = JSON.parseObject(
								responseInfo.result.toString(),
								DoctorDetailInfo.class);
						// The head image URL is built from the memberId passed in, not from any
						// field of the response.
						ImageLoader.getInstance().displayImage(
								config.getImagePath(doctorInfo.getMemberId()),
								doctorHead);
						myName.setText(doctorDetailInfo.getName());
						myhosptial.setText(doctorDetailInfo.getHospitalName());
						keshi.setText(doctorDetailInfo.getDeptName());
						title.setText(doctorDetailInfo.getTitle());
						domain.setText(doctorDetailInfo.getGoodSubjects());
						// The counts are joined with "" so a String reaches setText. Passing an
						// int would make TextView look it up as a string resource id.
						patientNum.setText(doctorDetailInfo.getAllCount()
								+ "");
						patientToday.setText(doctorDetailInfo.getTodayConsul()
								+ "");
						// 0 means offline, 1 online and 2 busy. Any other value leaves the status
						// text as the layout defines it.
						if (doctorDetailInfo.getOnlinestatus() == 0) {
							doctorStatus.setText("[离线]");
						} else if (doctorDetailInfo.getOnlinestatus() == 1) {
							doctorStatus.setText("[在线]");
						} else if (doctorDetailInfo.getOnlinestatus() == 2) {
							doctorStatus.setText("[忙碌]");
						}
						// Service id 2 turns on the phone row and 3 the picture row. Other ids are
						// ignored, and if an id appears twice the later price is shown. A row
						// whose service is absent keeps its non-clickable state from initView.
						if (doctorDetailInfo.getServiceinfo() != null
								&& doctorDetailInfo.getServiceinfo().size() > 0) {
							for (int j = 0; j < doctorDetailInfo
									.getServiceinfo().size(); j++) {
								int sId = doctorDetailInfo.getServiceinfo()
										.get(j).getServiceId();
								String price = doctorDetailInfo
										.getServiceinfo().get(j).getPrice();
								switch (sId) {
								// 医生服务id
								// 2-电话 3-图文
								case 2:
									telphonetells.setVisibility(View.VISIBLE);
									phone_price.setVisibility(View.VISIBLE);
									// The price string is shown as given with a per-visit suffix,
									// for example "30" becomes "30 元/次".
									phone_price.setText(price + " 元/次");
									phone_icon
											.setBackgroundResource(R.drawable.call2);
									telphonetells.setClickable(true);
									// The click listener is attached only here, so a row is active
									// only for doctors who offer that service.
									telphonetells.setOnClickListener(DoctorDetailActivity.this);
									break;
								case 3:
									tuwenPic.setVisibility(View.VISIBLE);
									pic_price.setVisibility(View.VISIBLE);
									pic_price.setText(price + " 元/次");
									pic_icon.setBackgroundResource(R.drawable.photo);
									tuwenPic.setClickable(true);
									tuwenPic.setOnClickListener(DoctorDetailActivity.this);
									break;

								default:
									break;
								}

							}

						}
						if (!doctorDetailInfo.isRelation()) {
							guanzhuButton.setText("关注");
							guanzhuButton.setBackgroundResource(R.color.line_blue);
							attention = false;
						} else {
							guanzhuButton.setText("已关注");
							guanzhuButton.setBackgroundResource(R.color.orange);
							attention = true;
						}
						// The dialog opened by buildProgressData is dismissed only after all
						// fields are filled.
						cancleProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						cancleProgressDialog();
						Tips.makeToast("获取数据不成功,请检查网络",DoctorDetailActivity.this);
						DoctorDetailActivity.this.finish();
					}
				});
	}

	/**
	 * Fetches the doctor's total and same-day consultation counts into the two count views. On
	 * failure it closes the page, the same way getDoctorDetailInfo does.
	 */
	private void initPatientNum() {
		String url = config.getDoctorCount(doctorInfo.getMemberId());
		httpUtils = new HttpUtils();
		RequestParams curParams = new RequestParams();
		curParams.addBodyParameter("doctorId", doctorId);
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, curParams,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						doctorCount = JSON.parseObject(responseInfo.result.toString(),
								DoctorCount.class);
						Log.e("获取数量", responseInfo.result.toString());
						patientNum.setText(doctorCount.getCountRequest());
						patientToday.setText(doctorCount.getTodayConsul());
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Dismissing the dialog, showing the toast and finishing are done on the
						// UI thread.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								cancleProgressDialog();
								Tips.makeToast("获取数据不成功,请检查网络",DoctorDetailActivity.this);
								DoctorDetailActivity.this.finish();
								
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

	// 关注或取消关注医生
	public void guanzhu() {
		if (attention) {
			String url = config.getGuanZhuDoctorUrl2();
			Log.d(TAG, url);
			httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			String memberId = Constant.getSPUserId(this);
			// A stored user id of "0" is taken to mean nobody is logged in, so only a toast is
			// shown and no request is sent.
			if (memberId.equals("0")) {
				Tips.makeToast("请登录后再进",DoctorDetailActivity.this);
			} else {
				params.addBodyParameter("memberId", memberId);
				params.addBodyParameter("doctorId", doctorInfo.getMemberId());

				httpUtils.configCurrentHttpCacheExpiry(1000);// 设置缓存时间为1000毫秒
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								GuanzhuBean guanzhuBean = JSON.parseObject(
										responseInfo.result.toString(),
										GuanzhuBean.class);
								Log.d(TAG, responseInfo.result.toString());
								// The flag flips only after the server reports success, so taps
								// before then repeat the same request.
								if (attention && guanzhuBean.isSuccess()) {
									guanzhuButton.setText("关注");
									guanzhuButton
											.setBackgroundResource(R.color.line_blue);
									attention = false;
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {

							}
						});
			}
		} else {
			String url = config.getGuanZhuDoctorUrl();
			Log.d(TAG, url);
			httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			String memberId = Constant.getSPUserId(this);
			if (memberId.equals("0")) {
				Tips.makeToast("请登录后再进行关注",DoctorDetailActivity.this);
			} else {
				params.addBodyParameter("memberId", memberId);
				params.addBodyParameter("medicineid", doctorInfo.getMemberId());
				httpUtils.configCurrentHttpCacheExpiry(1000);// 设置缓存时间为1000毫秒
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								GuanzhuBean guanzhuBean = JSON.parseObject(
										responseInfo.result.toString(),
										GuanzhuBean.class);
								Log.d(TAG, responseInfo.result.toString());
								// Re-checks the flag so a response that arrives after the state
								// has already changed does not flip it back.
								if (!attention && guanzhuBean.isSuccess()) {
									guanzhuButton.setText("已关注");
									guanzhuButton
											.setBackgroundResource(R.color.orange);
									attention = true;
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {

							}
						});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guanzhuButton:
			guanzhu();
			break;
		// 医生头像的点击
		case R.id.doctorHead:
			Intent intent = new Intent(this, DoctorInformation.class);
			// The profile screen receives only the doctor's memberId, under "id".
			intent.putExtra("id", doctorInfo.getMemberId());
			startActivity(intent);
			break;
		// 图文咨询
		case R.id.tuwenPic:
			// A logged-out user is sent to LoginActivity instead of the consultation screen.
			if (AbSharedUtil.getBoolean(DoctorDetailActivity.this,
					Constant.IS_LOGIN, false)) {
				Intent intent2 = new Intent(this, TuWenActivity.class);
				// Builds a new BookDoctor with just the doctor's ids and name, plus the picture
				// consultation price id and type, instead of passing on the received object.
				BookDoctor info = new BookDoctor();
				info.setDoctorId(doctorInfo.getDoctorId());
				info.setMemberId(doctorInfo.getMemberId());
				info.setDctorName(doctorInfo.getDctorName());
				info.setPriceId(String.valueOf(Macro.PRICE_PIC));
				info.setConsultType(Macro.CONSULT_PIC);
				intent2.putExtra("bookDoctor", info);
				startActivity(intent2);
			} else {
				startActivity(new Intent(DoctorDetailActivity.this,
						LoginActivity.class));
			}
			break;
		// 电话咨询
		case R.id.telphonetells:
			if (AbSharedUtil.getBoolean(DoctorDetailActivity.this,
					Constant.IS_LOGIN, false)) {
				// A phone consultation first loads the schedule; the calendar opens only when at
				// least one slot comes back.
				getScheduleInfo(doctorInfo.getMemberId());
			} else {
				startActivity(new Intent(DoctorDetailActivity.this,
						LoginActivity.class));
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 获取时间列表
	 * 
	 * @param doctorMemberId
	 */
	private void getScheduleInfo(final String doctorMemberId) {

		new Thread() {
			public void run() {
				super.run();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						buildProgressData();
					}
				});
				String url = config.getTimeConsultation(doctorMemberId);
				Log.d("CalendarActivity", url);
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				httpUtils.configCurrentHttpCacheExpiry(1000);// 设置缓存时间为1000毫秒
				httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								try {
									JSONArray arr = new JSONArray(
											responseInfo.result.toString());
									Log.d("CalendarActivity", responseInfo.result.toString());
									if (arr.length() > 0) {
										// The list and the day string are rebuilt on each
										// non-empty response, so repeated taps do not pile up
										// slots from earlier fetches.
										scheduleList = new ArrayList<ScheduleInfo>();
										scheduleDays = "";
										for (int i = 0; i < arr.length(); i++) {
											ScheduleInfo scheduleInfo = new ScheduleInfo();
											JSONObject jo = (JSONObject) arr
													.get(i);
											// A missing key or wrong type, or a startTime shorter
											// than ten characters at the substring below, throws.
											// The catch block below then shows "获取数据异常".
											scheduleInfo.setId(jo.getLong("id"));
											scheduleInfo.setStartTime(jo
													.getString("startTime"));
											scheduleInfo.setEndTime(jo
													.getString("endTime"));
											scheduleInfo.setStatus(jo.getInt("status"));
											scheduleList.add(scheduleInfo);
											String day = scheduleInfo
													.getStartTime().substring(
															0, 10);
											// The day is added only if the text is not already in
											// the string, which drops repeated days in a single
											// pass.
											if (!scheduleDays.contains(day)) {
												scheduleDays = scheduleDays
														+ day + ",";
											}
										}
										Log.d("CalendarActivity", scheduleDays);
										runOnUiThread(new Runnable() {
											

											@Override
											public void run() {
												 // The calendar receives the doctor's ids and name,
												 // the phone consultation price id and type, the day
												 // string and the full slot list.
												 cancleProgressDialog();
												Intent intent = new Intent(
														DoctorDetailActivity.this,
														CalendarActivity.class);
												BookDoctor bookdata = new BookDoctor();
												bookdata.setDoctorId(doctorInfo.getDoctorId()+"");
												bookdata.setDctorName(doctorInfo.getDctorName());
												bookdata.setMemberId(doctorInfo.getMemberId());
												bookdata.setPriceId(String.valueOf(Macro.PRICE_PHONE));
												bookdata.setConsultType(Macro.CONSULT_PHONE);
												intent.putExtra("bookDoctor",
														bookdata);
												intent.putExtra("scheduleDays",
														scheduleDays);
												// The field is declared as List, so it is cast to
												// Serializable to pick the putExtra overload; the
												// object itself is the ArrayList built above.
												intent.putExtra("scheduleList",
														(Serializable) scheduleList);
												startActivity(intent);
											}
										});
										
									} else {
										// An empty array means the doctor has no open slots, so
										// the user gets a toast and stays on this page.
										runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												cancleProgressDialog();
												Tips.makeToast("医生的预约时间已全部用完，请稍等",DoctorDetailActivity.this);
												
											}
										});
										
									}
								} catch (Exception e) {
									e.printStackTrace();
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Tips.makeToast("获取数据异常",DoctorDetailActivity.this);
											cancleProgressDialog();
										}
									});
								}
							}
							@Override
							public void onFailure(HttpException error, String msg) {
								// A network failure shows a different toast from a parse failure.
								// Both dismiss the dialog and leave the page open.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Tips.makeToast("获取数据错误，请检查网络",DoctorDetailActivity.this);
										cancleProgressDialog();
									}
								});
							}
						});
			}
		}.start();
	}

}
