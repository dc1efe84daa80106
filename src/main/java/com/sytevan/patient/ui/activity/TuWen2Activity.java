/*
 * Collects a patient's case details and up to nine photos for a doctor consultation, submits them,
 * then hands off to payment. Tapping 完成 posts the form to create an order. On success the photos
 * are Base64-encoded and uploaded one per request, each reply starting the next. Every path after
 * the order is created, whether the uploads succeed or fail, ends by sending message 6 to the
 * handler, which opens the payment screen when an order id came back. Photos come from the camera
 * or the album through a chooser dialog that a broadcast opens, and are kept in imgPaths, which
 * the grid adapter shows.
 */
package com.sytevan.patient.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sytevan.patient.adapter.PublishGridListAdapter;
import com.sytevan.patient.bean.BookDoctor;
import com.sytevan.patient.bean.OrderDataInfo;
import com.sytevan.patient.bean.SubmitTuWenZiXun1;
import com.sytevan.patient.bean.TipsInfo;
import com.sytevan.patient.common.Macro;
import com.sytevan.patient.common.Utils;
import com.sytevan.patient.config.config;
import com.sytevan.patient.ui.view.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;

/**
 * Handles its own clicks: the title bar's next button and the three section headers.
 */
public class TuWen2Activity extends BaseAc implements View.OnClickListener {

	private CommonBaseTitle commonBaseTitle;

	TextView notice_tv;

	EditText patient_descriptions;

	LinearLayout went_hospital_name, upload_data, description, disease_layout,
			upload_layout, drag_layout, hospital_layout;

	EditText patient_data, hospital, keshi, description_Edit;

	/**
	 * Parsed order-creation response, set in submitTuWenOrder's success callback. The upload
	 * chain, message 6, payConfirm and to_pay all read it, so they must run only after it is set.
	 */
	SubmitTuWenZiXun1 loginfo;

	/**
	 * Reply of the latest upload request; each step of the upload chain overwrites it.
	 */
	TipsInfo tipsInfo;

	private ProgressBar progressBar;
	private ProgressDialog progressDialog;

	private int[] _time = { 1, 3, 5, 10, 15, 30, 60, 180, 365, 730, 1825, 3650 };

	/** 图片六宫格列表 */
	private NoScrollGridView gridView;
	/** 保存选择图片资源的list */
	private ArrayList<String> imgPaths = new ArrayList<String>();
	/** 选择图片列表的adapter对象 */
	private PublishGridListAdapter gridAdapter;
	/**
	 * Replaced by a new client for every request: the order call uses defaults, and each upload
	 * uses a 30 second timeout.
	 */
	HttpUtils httpUtils;
	/**
	 * Comes from the launching intent and may be replaced by a 9001 result; while it is null, the
	 * next button does not submit.
	 */
	BookDoctor bookDoctorInfo = null;// 医生信息

	/** 两个Button分别为照相和选择相册 */
	private TextView cameraBtn, albumBtn;
	/**
	 * Chooser dialog built by addMoreImages; the camera and album handlers both dismiss it.
	 */
	private AlertDialog dialog;
	/** 照相时为其指定保存路径 */
	private String cameraImgPath;
	/** 打开相册标识码 */
	public static final int IMAGE_REQUEST_CODE = 1;
	/** 启动相机标识码 */
	public static final int CAMERA_REQUEST_CODE = 2;

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.sytevan.addMoreImg");
		// Registered here and unregistered in onStop, so the add-image broadcast opens the chooser
		// only while the screen is started.
		registerReceiver(broadcastRec, intentFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(broadcastRec);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_zixin_next);
		// The launching intent must carry extras or this line throws; a missing bookDoctor entry
		// only leaves the field null.
		bookDoctorInfo = (BookDoctor) getIntent().getExtras().getSerializable(
				"bookDoctor");

		commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
		commonBaseTitle.setRightTitle("完成");
		commonBaseTitle.getTv_next().setVisibility(View.VISIBLE);
		commonBaseTitle.getTv_next().setOnClickListener(this);
		commonBaseTitle.hideProgressBar();
		commonBaseTitle.setTitle("图文咨询  [完善病情]");

		// Consult types 2, 3 and 4 pick a title; any other type, or no doctor info, keeps the
		// default set just above.
		if (bookDoctorInfo != null) {
			if (bookDoctorInfo.getConsultType() == 2)
				commonBaseTitle.setTitle("图文咨询 [完善病情]");
			else if (bookDoctorInfo.getConsultType() == 3)
				commonBaseTitle.setTitle("电话咨询 [完善病情]");
			else if (bookDoctorInfo.getConsultType() == 4)
				commonBaseTitle.setTitle("视频咨询 [完善病情]");
		}

		notice_tv = (TextView) findViewById(R.id.notice_tv);
		hospital_layout = (LinearLayout) findViewById(R.id.hospital_layout);
		// The notice and the hospital section are shown only when the doctor info reports
		// isISchecked as true.
		if (bookDoctorInfo != null) {
			if (bookDoctorInfo.isISchecked()) {
				notice_tv.setVisibility(View.VISIBLE);
				hospital_layout.setVisibility(View.VISIBLE);
			} else {
				notice_tv.setVisibility(View.GONE);
				hospital_layout.setVisibility(View.GONE);
			}
		} else {
			notice_tv.setVisibility(View.GONE);
			hospital_layout.setVisibility(View.GONE);
		}

		went_hospital_name = (LinearLayout) findViewById(R.id.went_hospital_name);
		went_hospital_name.setOnClickListener(this);
		upload_data = (LinearLayout) findViewById(R.id.upload_data);
		upload_data.setOnClickListener(this);
		description = (LinearLayout) findViewById(R.id.description);
		description.setOnClickListener(this);
		imgPaths = new ArrayList<String>();

		// The three detail sections start collapsed; onClick toggles each one when its header is
		// tapped.
		disease_layout = (LinearLayout) findViewById(R.id.disease_layout);
		disease_layout.setVisibility(View.GONE);
		upload_layout = (LinearLayout) findViewById(R.id.upload_layout);
		upload_layout.setVisibility(View.GONE);
		drag_layout = (LinearLayout) findViewById(R.id.drag_layout);
		drag_layout.setVisibility(View.GONE);

		patient_data = (EditText) findViewById(R.id.patient_data);
		hospital = (EditText) findViewById(R.id.hospital);
		keshi = (EditText) findViewById(R.id.keshi);
		description_Edit = (EditText) findViewById(R.id.description_Edit);
		findViewById(R.id.description).setOnClickListener(this);

		// GridView添加图片列表
		gridView = (NoScrollGridView) findViewById(R.id.publish_img_grid);
		imgPaths.clear();
		// The "add_more_img" entry is the grid's add-photo cell; updateImgData inserts new photos
		// in front of it, so it stays last until the list is full.
		imgPaths.add("add_more_img");
		// A screen recreated while the camera or album app was in front gets back its photos and
		// the camera's file name.
		if (savedInstanceState != null) {
			imgPaths = savedInstanceState.getStringArrayList("imgPaths");
			cameraImgPath = savedInstanceState.getString("cameraImgPath");
		}
		// The adapter is handed the same list object that updateImgData later changes.
		gridAdapter = new PublishGridListAdapter(this, imgPaths, gridView);
		gridView.setAdapter(gridAdapter);
		patient_descriptions = (EditText) findViewById(R.id.patient_descriptions);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("imgPaths", imgPaths);
		outState.putString("cameraImgPath", cameraImgPath);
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

	/**
	 * Created without a Looper, so it binds to the thread building the activity, the main thread;
	 * handleMessage then runs there even when the upload thread sends the message.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Message 6 ends the whole flow. It opens payment only when the order response carried
			// an order id, then closes this screen and TuWenActivity, when this process has one (a
			// process restarted on this screen has not).
			case 6:

				Log.e("HGGGGGGGGGGG", loginfo.getOrderid());

				if (loginfo.getOrderid().length() > 0)// 订单创建成功
				{
					payConfirm(loginfo.getPrice(), loginfo.getOrderid(),
							bookDoctorInfo.getDoctorId(),
							bookDoctorInfo.getDctorName(),
							loginfo.getConsultationid(), loginfo.getPhone(),
							bookDoctorInfo.getMemberId());
					finish();
					if (TuWenActivity.instance != null)
						TuWenActivity.instance.finish();
				}

				break;
			default:
				break;
			}
		}

	};

	/**
	 * 上传第count张图片，成功后继续上传下一张，全部结束后进入支付确认
	 */
	public void uploadImg(String memberId, String consultationId,
			String paramName, String Type, String reqId, String fileContent,
			int count) {
		// Guard clause: memberId, consultationId and Type must be non-empty. If any is empty, the
		// title bar is reset and the flow still ends through message 6.
		if (memberId.length() > 0 && consultationId.length() > 0
				&& Type.length() > 0) {
			String url = config.SubmitTuWen2Url(memberId);
			httpUtils = new HttpUtils(30 * 1000);// 30秒超时
			Log.e("++++++++", url + ";" + memberId + ";" + consultationId + ";"
					+ paramName + ";" + Type);
			Log.d("++++++++", fileContent);
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("consultationId", consultationId);
			requestParams.addBodyParameter("paramName", paramName);
			requestParams.addBodyParameter("type", Type);
			// An empty fileContent is left out of the request instead of being sent blank.
			if (fileContent.length() > 0) {
				requestParams.addBodyParameter("fileContent", fileContent);
			}
			httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							tipsInfo = JSON.parseObject(responseInfo.result
									.toString(), TipsInfo.class);
							Log.e("TEST", responseInfo.result.toString());
							if (tipsInfo.isSuccess()) {
								// Sets the last index the chain sends, so the add-photo cell is
								// skipped while it is still present. Example: 3 photos plus the
								// cell gives size 4 and numPage 2, so the chain sends indexes 0, 1
								// and 2, then stops at count 2. At the full size of 9, indexes 0
								// to 8 are sent.
								int numPage = (imgPaths.size() < 9 ? imgPaths
										.size() - 2 : 8);
								if (count < numPage) {
									try {
										Log
												.d("++++",
														imgPaths
																.get(count + 1));
										// Recursion drives the chain: the next file is read and
										// encoded, and uploadImg is called again with count + 1
										// from inside this reply callback.
										uploadImg(memberId, consultationId,
												paramName, Type, reqId, Utils
														.encodeBase64File(imgPaths
																.get(count + 1)),
												count + 1);
									} catch (Exception e) {
										// If a file cannot be read or encoded, the remaining
										// photos are dropped and the flow moves on to payment.
										e.printStackTrace();
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												commonBaseTitle
														.hideProgressBar();
												commonBaseTitle.getTv_next()
														.setVisibility(
																View.VISIBLE);
											}
										});
										handler.sendEmptyMessage(6);
									}

								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											commonBaseTitle.hideProgressBar();
											commonBaseTitle.getTv_next()
													.setVisibility(
															View.VISIBLE);
										}
									});
									handler.sendEmptyMessage(6);
								}
							} else {
								// When the server rejects a photo, its message is shown, but the
								// chain stops and payment still opens.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										commonBaseTitle.hideProgressBar();
										commonBaseTitle.getTv_next()
												.setVisibility(View.VISIBLE);
										Tips.makeToast(tipsInfo.getMsg(),
												TuWen2Activity.this);
									}
								});
								handler.sendEmptyMessage(6);
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							// A network failure also ends the chain and goes to payment, after a
							// toast saying the upload failed.
							handler.sendEmptyMessage(6);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									commonBaseTitle.hideProgressBar();
									commonBaseTitle.getTv_next().setVisibility(
											View.VISIBLE);
									Tips.makeToast("图片资料上传失败!",
											TuWen2Activity.this);
								}
							});

							System.out.println("HttpException e:"
									+ e.toString());
							System.out.println("onFalure string:" + s);
						}
					});
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					commonBaseTitle.hideProgressBar();
					commonBaseTitle.getTv_next().setVisibility(View.VISIBLE);
					Tips.makeToast("图片上传失败(参数错误)", TuWen2Activity.this);
				}
			});
			handler.sendEmptyMessage(6);
		}
	}

	/**
	 * Builds the order passed to PayconfirmActivity from the doctor info and the order response.
	 * The caller passes the doctor info's memberId as doctorMemberId.
	 */
	public void payConfirm(String price, String orderId, String doctorId,
			String doctorName, String consultationid, String phone,
			String doctorMemberId) {

		OrderDataInfo order = new OrderDataInfo();
		order.setDoctorId(doctorId);
		order.setDoctorName(doctorName);
		order.setOrderid(orderId);
		order.setPrice(price);
		// Only consult types 2, 3 and 4 set a type name and type code; any other value leaves both
		// unset on the order.
		if (bookDoctorInfo.getConsultType() == 2) {
			order.setTypeName("图文咨询");
			order.setType(2);
		} else if (bookDoctorInfo.getConsultType() == 3) {
			order.setTypeName("电话咨询");
			order.setType(3);
		} else if (bookDoctorInfo.getConsultType() == 4) {
			order.setTypeName("视频咨询");
			order.setType(4);
		}
		order.setConsultationid(consultationid);
		// Reads loginfo, so it can only be called after an order has been created.
		order.setConsultationReqId(loginfo.getConsultationreqid());

		Intent intent = new Intent();
		intent.setClass(this, PayconfirmActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("schedule", bookDoctorInfo.getScheduleDate());
		intent.putExtra("doctorMemberId", doctorMemberId);
		intent.putExtra("orderdata", order);
		startActivity(intent);
	}

	/**
	 * Opens OrderActivity instead of the payment confirmation screen, then finishes this screen.
	 */
	public void to_pay(String price, String orderId, String doctorId,
			String doctorName, String consultationid) {
		Intent intent = new Intent();
		intent.setClass(this, OrderActivity.class);
		OrderDataInfo order = new OrderDataInfo();
		order.setDoctorId(doctorId);
		order.setDoctorName(doctorName);
		order.setOrderid(orderId);
		order.setPrice(price);
		if (bookDoctorInfo.getConsultType() == 2)
			order.setTypeName("图文咨询");
		else if (bookDoctorInfo.getConsultType() == 3)
			order.setTypeName("电话咨询");
		else if (bookDoctorInfo.getConsultType() == 4)
			order.setTypeName("视频咨询");
		// The order type here is always 1, whatever the consult type.
		order.setType(1);
		order.setConsultationid(consultationid);
		order.setConsultationReqId(loginfo.getConsultationreqid());
		intent.putExtra("orderdata", order);
		startActivity(intent);
		finish();
	}

	/**
	 * 提交图文2：创建订单，成功后上传病例图片
	 */
	public void submitTuWenOrder() {

		// Form values are written into the doctor info before the request is built, so the logged
		// values and the sent values match.
		bookDoctorInfo.setMedical(patient_data.getText().toString().trim());
		// Hospital and department are joined with ';'. For example, "A" and "B" give "A;B", and
		// two empty fields give ";".
		bookDoctorInfo.setHospital(hospital.getText().toString().trim() + ";"
				+ keshi.getText().toString().trim());
		bookDoctorInfo.setSelfDescription(description_Edit.getText().toString()
				.trim());
		bookDoctorInfo.setDesc(patient_descriptions.getText().toString()
				.trim());

		String url = config.getBookDoctorUrl(bookDoctorInfo.getMemberId(),
				bookDoctorInfo.getDoctorId(), bookDoctorInfo.getPriceId());

		Log.d("url", url);
		// The next button is hidden while the request runs, so it cannot be tapped twice; each
		// ending path shows it again, except where message 6 closes the screen.
		commonBaseTitle.showProgressBar();
		commonBaseTitle.getTv_next().setVisibility(View.GONE);
		httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("memberId", bookDoctorInfo.getMemberId());
		requestParams.addBodyParameter("doctorId", bookDoctorInfo.getDoctorId());
		requestParams.addBodyParameter("priceId", bookDoctorInfo.getPriceId());
		requestParams.addBodyParameter("selfDescription",
				bookDoctorInfo.getSelfDescription());
		requestParams.addBodyParameter("medical", bookDoctorInfo.getMedical());
		requestParams.addBodyParameter("hospital", bookDoctorInfo.getHospital());
		requestParams.addBodyParameter("desc", bookDoctorInfo.getDesc());
		requestParams.addBodyParameter("time", bookDoctorInfo.getTime());
		requestParams.addBodyParameter("scheId",
				String.valueOf(bookDoctorInfo.getScheId()));

		Log.d(
				"url params",
				"memberId:" + bookDoctorInfo.getMemberId() + "; doctorId:"
						+ bookDoctorInfo.getDoctorId() + "; priceId:"
						+ bookDoctorInfo.getPriceId() + "; selfDescription:"
						+ bookDoctorInfo.getSelfDescription() + "; medical:"
						+ bookDoctorInfo.getMedical() + "; hospital:"
						+ bookDoctorInfo.getHospital() + "; desc:"
						+ bookDoctorInfo.getDesc() + "; time:"
						+ bookDoctorInfo.getTime() + "; scheId:"
						+ bookDoctorInfo.getScheId());
		// Cached responses for this client expire after one second.
		httpUtils.configCurrentHttpCacheExpiry(1000L);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loginfo = JSON.parseObject(responseInfo.result
								.toString(), SubmitTuWenZiXun1.class);
						// Any server message is shown, whether or not the order succeeded.
						if (loginfo.getMsg().length() > 0)
							Tips.makeToast(loginfo.getMsg(),
									TuWen2Activity.this);

						if (loginfo.isSuccess()) {
							// The list always holds at least the add-photo cell, so this branch is
							// the one normally taken.
							if (imgPaths != null && imgPaths.size() > 0) {

								// The first file is read and encoded on a separate thread, off the
								// main thread; the request it starts then continues the chain.
								new Thread() {
									@Override
									public void run() {
										super.run();
										try {
											Log.d("++++", imgPaths.get(0));
											uploadImg(
													bookDoctorInfo
															.getMemberId(),
													loginfo.getConsultationid(),
													"",
													"8",
													loginfo
															.getConsultationreqid(),
													Utils
															.encodeBase64File(imgPaths
																	.get(0)), 0);

										} catch (Exception e) {
											e.printStackTrace();
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													commonBaseTitle
															.hideProgressBar();
													commonBaseTitle
															.getTv_next()
															.setVisibility(
																	View.VISIBLE);
												}
											});
											handler.sendEmptyMessage(6);
										}
									}
								}.start();
							} else {
								// With no list to upload, the title bar is reset and the flow goes
								// straight to payment.
								commonBaseTitle.hideProgressBar();
								commonBaseTitle.getTv_next().setVisibility(
										View.VISIBLE);
								handler.sendEmptyMessage(6);
							}
						} else {
							// No message 6 is sent here, so the screen stays open and the user can
							// submit again.
							Tips.makeToast("订单创建失败或您有订单未完成支付",
									TuWen2Activity.this);
							commonBaseTitle.hideProgressBar();
							commonBaseTitle.getTv_next().setVisibility(
									View.VISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Tips.makeToast("提交数据失败,请检查网络", TuWen2Activity.this);
						commonBaseTitle.hideProgressBar();
						commonBaseTitle.getTv_next().setVisibility(View.VISIBLE);

						Log.d("onFailure", e.toString() + "::" + s);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			// Only the description field is required; it is checked after trimming, so whitespace
			// alone counts as empty.
			if (description_Edit.getText().toString().trim().equals("")) {
				Tips.makeToast("病情描述是必填，请检查是否填写", TuWen2Activity.this);
			} else {
				if (bookDoctorInfo != null) {
					submitTuWenOrder();
				}
			}

			break;

		// Each header toggles its section between GONE and VISIBLE.
		case R.id.went_hospital_name:
			if (disease_layout.getVisibility() == View.GONE) {
				disease_layout.setVisibility(View.VISIBLE);
			} else {
				disease_layout.setVisibility(View.GONE);
			}
			break;
		case R.id.upload_data:
			if (upload_layout.getVisibility() == View.GONE) {
				upload_layout.setVisibility(View.VISIBLE);
			} else {
				upload_layout.setVisibility(View.GONE);
			}
			break;
		case R.id.description:
			if (drag_layout.getVisibility() == View.GONE) {
				drag_layout.setVisibility(View.VISIBLE);
			} else {
				drag_layout.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results from the album, the camera or request 9001 are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				if (data != null) {
					String albumImgPath;
					Uri uri = data.getData();
					Log.d("Tuwen4Activity", uri != null ? ("uri=" + uri
							.toString())
							: "uri==null");
					// The album Uri is turned into a file path, because the list and the upload
					// step work with file paths.
					albumImgPath = Utils.getPath(this, uri);

					Log.d("Tuwen4Activity", "albumImgPath:" + albumImgPath);

					Log.d("Tuwen4Activity", "*******Album uri real path:"
							+ albumImgPath);
					updateImgData(albumImgPath);

				}
				break;
			case CAMERA_REQUEST_CODE:
				// The photo path is rebuilt from cameraImgPath, the same name that
				// getPhotoByCamera handed to the camera.
				if (Utils.isSdcardExisting()) {
					Uri uri = getImageUri();

					Log.d("Tuwen4Activity", "*******Camera uri path"
							+ uri.getPath());

					updateImgData(getImageFilePath());// 拍照获得的图片路径
				} else {
					Toast.makeText(this, "未安装SD卡", Toast.LENGTH_LONG).show();
				}
				break;
			// A 9001 result replaces the doctor info with the one returned in the result's extras.
			case 9001:
				bookDoctorInfo = (BookDoctor) data.getExtras()
						.getSerializable("bookDoctor");
				break;
			}
		}
	}

	/**
	 * 添加图片后更新图片列表gridview
	 */
	public void updateImgData(String imgPath) {
		// A null path is ignored. Example: with 8 photos plus the add-photo cell (size 9), a new
		// photo makes 10 entries and remove(9) drops the cell, leaving 9 photos. After that, each
		// new photo pushes out the oldest one at index 9.
		if (imgPaths != null && imgPath != null) {
			if (imgPaths.size() < 9) {
				imgPaths.add(0, imgPath);
			} else {
				imgPaths.add(0, imgPath);
				imgPaths.remove(9);
			}

			// The adapter receives the list again and is told to refresh, so the grid shows the
			// change.
			if (gridAdapter != null) {
				gridAdapter.setImgGridData(imgPaths);
				gridAdapter.getBaseAdapter().notifyDataSetChanged();
			}
		}
	}

	/**
	 * 底部栏添加图片
	 */
	public void addMoreImages() {// 开弹窗：拍照/相册
		dialog = new AlertDialog.Builder(this).create();
		// show() comes first; the size and the custom layout are then applied to the dialog's
		// window, and both buttons are looked up in that window.
		dialog.show();
		// Width is the display width minus 28 pixels; the height wraps the content.
		dialog.getWindow().setLayout(
				getWindowManager().getDefaultDisplay().getWidth() - 28,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setContentView(R.layout.popup_change_photo);
		cameraBtn = (TextView) dialog.getWindow().findViewById(R.id.camearBtn);
		albumBtn = (TextView) dialog.getWindow().findViewById(R.id.albumBtn);
		cameraBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getPhotoByCamera();
			}
		});
		albumBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getPhotoFromAlbum();
			}
		});
	}

	/**
	 * 启动系统照相机获取图片
	 */
	public void getPhotoByCamera() {
		if (Utils.isSdcardExisting()) {
			// The file name is kept in the field so getImageUri and getImageFilePath resolve to
			// the same file when the camera result comes back. The field must not change between
			// launch and result; it is kept in the saved instance state too.
			cameraImgPath = System.currentTimeMillis() + ".jpg";
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its full-size image to the file this Uri names, rather than
			// returning the image in the result intent.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
			cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
		} else {
			Tips.makeToast("未安装SD卡", TuWen2Activity.this);
		}
		dialog.dismiss();
	}

	/**
	 * 从相册选取图片
	 */
	public void getPhotoFromAlbum() {
		Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
		galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
		galleryIntent.setType("image/*");
		startActivityForResult(galleryIntent, IMAGE_REQUEST_CODE);
		dialog.dismiss();
	}

	/**
	 * 获取保存图片的Uri
	 * 
	 * @return
	 */
	private Uri getImageUri() {// 获取图片路径的uri，照片将会按照该uri的路径存储
		// Builds the same path as getImageFilePath, under the juyi folder on external storage; the
		// two must stay the same.
		return Uri.fromFile(new File(Environment.getExternalStorageDirectory()
				+ "/juyi/", cameraImgPath));
	}

	/**
	 * 获得当前图片的路径
	 * 
	 * @return
	 */
	private String getImageFilePath() {// 拍照后得到图片路径的方法，保存照片后返回该字符串路径用于添加该图片到gridview
		return Environment.getExternalStorageDirectory() + "/juyi/"
				+ cameraImgPath;
	}

	private BroadcastReceiver broadcastRec = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action opens the chooser; any other action reaching this receiver is
			// ignored.
			if (intent.getAction().equals("com.sytevan.addMoreImg")) {
				Log.d(Macro.DEBUG_TAG, "broadcast receiving add more image");
				addMoreImages();
			}
		}
	};

}
