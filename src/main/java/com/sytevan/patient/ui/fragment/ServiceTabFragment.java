/*
 * Builds the service tab: a pull-to-refresh screen with entry points that open other activities,
 * three recommended-doctor rows filled from a network request, and a notice badge. The view is
 * built in onCreateContentView, which uses mActivity, so mActivity must be set through the
 * constructor or setmActivity before that runs. A pull on the header and the base fragment's load
 * callback both call refreshTask, which calls getTuijianDoctor. Its HTTP callbacks fill the rows,
 * cache the parsed list in tuijianInfo and its length in size, and end the header refresh. A click
 * on a row then reads tuijianInfo using tuijianStart and size, so the rows depend on a successful
 * load having stored both.
 */
package com.sytevan.patient.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.util.AbSharedUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.bean.BookDoctor;
import com.sytevan.patient.bean.TuijianDoctor;
import com.sytevan.patient.bean.UserInfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.common.Utils;
import com.sytevan.patient.config.config;
import com.sytevan.patient.liaotian.app.PushApplication;
import com.sytevan.patient.ui.activity.DepartmentActivity;
import com.sytevan.patient.ui.activity.DoctorDetailActivity;
import com.sytevan.patient.ui.activity.FamousActivity;
import com.sytevan.patient.ui.activity.LoginActivity;
import com.sytevan.patient.ui.activity.MyMessageActivity;
import com.sytevan.patient.ui.activity.MyOrderActivity;
import com.sytevan.patient.ui.activity.PhoneActivity;
import com.sytevan.patient.ui.activity.PicActivity;
import com.sytevan.patient.ui.activity.TuijianActivity;
import com.sytevan.patient.ui.activity.VideoActivity;

@SuppressLint("NewApi")
public class ServiceTabFragment extends AbFragment implements
		View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener{
	/**
	 * Host activity used for resources, the network check, shared preferences and every Intent;
	 * the no-argument constructor leaves it null until setmActivity is called.
	 */
	private Activity mActivity;
	/**
	 * The three row containers, plus a placeholder layout that is shown instead of them when the
	 * list is empty or the request fails.
	 */
	private LinearLayout tuijiuanlayout1,tuijiuanlayout2,tuijiuanlayout3,tuijiuanlayout_blank;
	private ImageView tuijianview1, tuijianview2, tuijianview3;
	private TextView tuijianming1, tuijianming2, tuijianming3;
	private TextView tuijianke1, tuijianke2, tuijianke3;
	private TextView tuijianhspital1, tuijianhspital2, tuijianhspital3;
	private AbPullToRefreshView  mAbPullToRefreshView = null;
	/**
	 * Parsed body of the last successful recommendation request; the row click cases read doctors
	 * from it.
	 */
	private TuijianDoctor tuijianInfo;
	/**
	 * tuijianStart is the offset of the first row in the list and is never assigned in this class,
	 * so it stays 0; size is the list length from the last success and is the modulo divisor in
	 * the row clicks; each tuijianidx records which list element a row shows.
	 */
	private int tuijianStart,size,tuijianidx1,tuijianidx2,tuijianidx3;
	private HttpUtils httpUtils;
	private String memberId;
	private UserInfo userInfo;
	private FrameLayout notice_layout;
	private  TextView red_point;
	
	/**
	 * Public no-argument constructor, which Android needs to recreate a fragment; mActivity is not
	 * set here.
	 */
	public ServiceTabFragment() {
		
	}
	
	public ServiceTabFragment(Activity mActivity) {
		super();
		this.mActivity = mActivity;
	}
	
	public Activity getmActivity() {
		return mActivity;
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	@Override
	public View onCreateContentView(final LayoutInflater inflater, ViewGroup arg1, Bundle arg2) {
	    View view = inflater.inflate(R.layout.fragment_tab_service,null);
		mAbPullToRefreshView = (AbPullToRefreshView)view.findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// Needs mActivity to be non-null at this point, because the header drawable is loaded
		// through its resources.
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(mActivity.getResources().getDrawable(R.drawable.progress_circular));
		// Footer loading has nothing to fetch, so its progress drawable is removed and its text
		// made transparent, which hides the footer; onFooterLoad ends it at once.
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(null);
		mAbPullToRefreshView.getFooterView().setTextColor(getResources().getColor(R.color.transparent));
		// The base fragment's load callback goes through refreshTask, the same path as a pull on
		// the header.
		setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {						
			@Override
			public void onLoad(){
				refreshTask();
			}
		});
		// 按科室找医生
		view.findViewById(R.id.findDoctorLinerlayout).setOnClickListener(this);
		// 搜索科室名称
		view.findViewById(R.id.search_doctor_info).setOnClickListener(this);
		// 视频咨询
		view.findViewById(R.id.tv_zixun).setOnClickListener(this);
		// 图文咨询
		view.findViewById(R.id.tuwen_zixun).setOnClickListener(this);
		// 电话咨询
		view.findViewById(R.id.phone_zixun).setOnClickListener(this);
		// 订单图片
		view.findViewById(R.id.dingdan_rl).setOnClickListener(this);
		/* 推荐医生*/
		tuijianview1 = (ImageView) view.findViewById(R.id.tuijianview1);
		tuijianming1 = (TextView) view.findViewById(R.id.tuijianming1);
		tuijianke1 = (TextView) view.findViewById(R.id.tuijianke1);
		tuijianhspital1 = (TextView) view.findViewById(R.id.tuijainhospital1);
		
		tuijianview2 = (ImageView) view.findViewById(R.id.tuijianview2);
		tuijianming2 = (TextView) view.findViewById(R.id.tuijianming2);
		tuijianke2 = (TextView) view.findViewById(R.id.tuijianke2);
		tuijianhspital2 = (TextView) view.findViewById(R.id.tuijianhospital2);
				
		tuijianview3 = (ImageView) view.findViewById(R.id.tuijianview3);
		tuijianming3 = (TextView) view.findViewById(R.id.tuijianming3);
		tuijianke3 = (TextView) view.findViewById(R.id.tuijianke3);
		tuijianhspital3 = (TextView)view.findViewById(R.id.tuijianhospital3);
				
		// 查看更多推荐医生
		view.findViewById(R.id.more).setOnClickListener(this);
		
		
		tuijiuanlayout1 = (LinearLayout)view.findViewById(R.id.tuijiuanlayout1);
		tuijiuanlayout2 = (LinearLayout)view.findViewById(R.id.tuijiuanlayout2);
		tuijiuanlayout3 = (LinearLayout)view.findViewById(R.id.tuijiuanlayout3);
		tuijiuanlayout1.setOnClickListener(this);
		tuijiuanlayout2.setOnClickListener(this);
		tuijiuanlayout3.setOnClickListener(this);
		tuijiuanlayout_blank = (LinearLayout)view.findViewById(R.id.tuijiuanlayout_blank);
		
		notice_layout = (FrameLayout) view.findViewById(R.id.notice_layout);
		notice_layout.setOnClickListener(this);
		red_point = (TextView) view.findViewById(R.id.red_point);

		// The badge starts hidden; only message 0 on mHandler shows it, and a click on the notice
		// area hides it again.
		red_point.setVisibility(View.GONE);
		
		// Registers mHandler with the application singleton so that code holding the singleton can
		// post message 0 to light the badge.
		PushApplication.getInstance().setServiceFragmentHandler(mHandler);

		return view;
	}

	/**
	 * 获取推荐医生数据（默认三个）
	 */
	public void getTuijianDoctor()
	{
		// The header refresh is finished from the two callbacks below, or at once when there is
		// no network.
		if (Utils.isNetworkConnected(mActivity)) {
			// Plain GET with empty params; the callbacks below run after the request completes.
			String url = config.getTuijianDoctorUrl();
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			httpUtils.send(HttpRequest.HttpMethod.GET, url,params,new RequestCallBack<String>(){

				@Override

				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The whole response string is parsed into TuijianDoctor, and its recommended
					// list decides how many rows are shown.
					tuijianInfo = JSON.parseObject(responseInfo.result.toString(),
							TuijianDoctor.class);					
					Log.e("check data", tuijianInfo.getMedicineRecommended().size()+"");
					size = tuijianInfo.getMedicineRecommended().size();
					// Rows follow the list length: 0 shows the placeholder, 1 shows row one, 2
					// shows rows one and two, and 3 or more show all three rows with elements
					// beyond index 2 left out (with size 5, rows show elements 0, 1 and 2).
					if(size <=0){
						tuijiuanlayout1.setVisibility(View.GONE);
						tuijiuanlayout2.setVisibility(View.GONE);
						tuijiuanlayout3.setVisibility(View.GONE);
						tuijiuanlayout_blank.setVisibility(View.VISIBLE);
						mAbPullToRefreshView.onHeaderRefreshFinish();
						
					}else {
						if(size <=1){
							tuijiuanlayout1.setVisibility(View.VISIBLE);
							tuijiuanlayout2.setVisibility(View.GONE);
							tuijiuanlayout3.setVisibility(View.GONE);
							tuijiuanlayout_blank.setVisibility(View.GONE);
							try {
								// Any exception from building the image path or starting the load
								// is caught and ignored, so the text fields below are still
								// filled.
								ImageLoader.getInstance().displayImage(
										config.getImagePath(tuijianInfo
												.getMedicineRecommended().get(0).getId()),
										tuijianview1);
							} catch (Exception e) {

							}
							// Indexes by tuijianStart, which is 0, so this reads the same element
							// as the image above.
							tuijianming1.setText(tuijianInfo.getMedicineRecommended()
									.get(tuijianStart).getName());
							tuijianke1.setText(tuijianInfo.getMedicineRecommended()
									.get(tuijianStart).getDeptName());
							tuijianhspital1.setText(tuijianInfo
									.getMedicineRecommended().get(tuijianStart).getHospitalName());
							// The tuijianidx fields record the list index each row shows: 0, 1 and
							// 2 for rows one to three.
							tuijianidx1 = 0;
							
						}else if(size <=2){
							tuijiuanlayout1.setVisibility(View.VISIBLE);
							tuijiuanlayout2.setVisibility(View.VISIBLE);
							tuijiuanlayout3.setVisibility(View.GONE);
							tuijiuanlayout_blank.setVisibility(View.GONE);
							try {
								ImageLoader.getInstance().displayImage(
										config.getImagePath(tuijianInfo
												.getMedicineRecommended().get(0).getId()),
										tuijianview1);
							} catch (Exception e) {

							}
							tuijianming1.setText(tuijianInfo.getMedicineRecommended().get(0).getName());
							tuijianke1.setText(tuijianInfo.getMedicineRecommended().get(0).getDeptName());
							tuijianhspital1.setText(tuijianInfo.getMedicineRecommended().get(0).getHospitalName());
							tuijianidx1 = 0;
							
							try {
								ImageLoader.getInstance().displayImage(
										config.getImagePath(tuijianInfo
												.getMedicineRecommended().get(1).getId()),
										tuijianview2);

							} catch (Exception e) {

							}
							tuijianming2.setText(tuijianInfo.getMedicineRecommended().get(1).getName());
							tuijianke2.setText(tuijianInfo.getMedicineRecommended().get(1).getDeptName());
							tuijianhspital2.setText(tuijianInfo.getMedicineRecommended().get(1).getHospitalName());
							tuijianidx2 = 1;
							
						}else{
							tuijiuanlayout1.setVisibility(View.VISIBLE);
							tuijiuanlayout2.setVisibility(View.VISIBLE);
							tuijiuanlayout3.setVisibility(View.VISIBLE);
							tuijiuanlayout_blank.setVisibility(View.GONE);
							try {
								ImageLoader.getInstance().displayImage(
										config.getImagePath(tuijianInfo
												.getMedicineRecommended().get(0).getId()),
										tuijianview1);
							} catch (Exception e) {

							}
							tuijianming1.setText(tuijianInfo.getMedicineRecommended().get(0).getName());
							tuijianke1.setText(tuijianInfo.getMedicineRecommended().get(0).getDeptName());
							tuijianhspital1.setText(tuijianInfo.getMedicineRecommended().get(0).getHospitalName());
							tuijianidx1 = 0;
							
							try {
								ImageLoader.getInstance().displayImage(
										config.getImagePath(tuijianInfo
												.getMedicineRecommended().get(1).getId()),
										tuijianview2);

							} catch (Exception e) {

							}
							tuijianming2.setText(tuijianInfo.getMedicineRecommended().get(1).getName());
							tuijianke2.setText(tuijianInfo.getMedicineRecommended().get(1).getDeptName());
							tuijianhspital2.setText(tuijianInfo.getMedicineRecommended().get(1).getHospitalName());
							tuijianidx2 = 1;
							
							try {
								ImageLoader.getInstance().displayImage(
										config.getImagePath(tuijianInfo
												.getMedicineRecommended().get(2).getId()),
										tuijianview3);

							} catch (Exception e) {

							}
							tuijianming3.setText(tuijianInfo.getMedicineRecommended().get(2).getName());
							tuijianke3.setText(tuijianInfo.getMedicineRecommended().get(2).getDeptName());
							tuijianhspital3.setText(tuijianInfo.getMedicineRecommended().get(2).getHospitalName());
							tuijianidx3 = 2;
						}
						// Ends the header refresh for every non-empty branch; the empty branch
						// ends it on its own.
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A failed request is shown the same way as an empty list; tuijianInfo and
					// size keep the values from the last success.
					tuijiuanlayout1.setVisibility(View.GONE);
					tuijiuanlayout2.setVisibility(View.GONE);
					tuijiuanlayout3.setVisibility(View.GONE);
					tuijiuanlayout_blank.setVisibility(View.VISIBLE);
					mAbPullToRefreshView.onHeaderRefreshFinish();
				}
				
			});
		 } else {
			// Without a network the rows are left as they were and only the refresh indicator is
			// stopped.
			mAbPullToRefreshView.onHeaderRefreshFinish();
		 }
		}

	/**
	 * 刷新业务方法
	 */
	public void refreshTask() {
		
		// The request is asynchronous, so showContentView runs before any data arrives and the
		// rows fill in later from the callbacks.
		getTuijianDoctor();
		showContentView();
	}
	
	/**
	 * 刷新事件接口
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}
	
	/**
	 * 加载事件接口
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

		// There is nothing to page in, so the footer load is finished immediately.
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		// Opening the message list also hides the badge that mHandler may have shown.
		case R.id.notice_layout:
			startActivity(new Intent(mActivity,MyMessageActivity.class));
			red_point.setVisibility(View.GONE);
			break;
		// 按科室找医生
		case R.id.search_doctor_info:
			startActivity(new Intent(mActivity, DepartmentActivity.class));
			break;
			
		// 图文咨询
		case R.id.tuwen_zixun:
			// A missing IS_LOGIN preference reads as false, so a user with no stored login state
			// is sent to LoginActivity with a toast instead of to the consultation screen.
			if (!AbSharedUtil.getBoolean(mActivity, Constant.IS_LOGIN, false)) {
				// onClick already runs on the UI thread, so runOnUiThread runs this at once; the
				// result is the same as the direct calls in the phone and video cases.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Tips.makeToast("请先登录再进行预约", mActivity);
						startActivity(new Intent(mActivity, LoginActivity.class));
					}
				});
			} else {
				startActivity(new Intent(mActivity, PicActivity.class));
			}
			break;
		// 电话咨询
		case R.id.phone_zixun:
			if (!AbSharedUtil.getBoolean(mActivity, Constant.IS_LOGIN, false)) {
				Tips.makeToast("请先登录再进行预约", mActivity);
				startActivity(new Intent(mActivity, LoginActivity.class));
			} else {
				startActivity(new Intent(mActivity, PhoneActivity.class));
			}
			break;
		// 视频咨询
		case R.id.tv_zixun:
			if (!AbSharedUtil.getBoolean(mActivity, Constant.IS_LOGIN, false)) {
				Tips.makeToast("请先登录再进行预约", mActivity);
				startActivity(new Intent(mActivity, LoginActivity.class));
			} else {
				startActivity(new Intent(mActivity, VideoActivity.class));
			}
			break;
		// 按科室找医生
		case R.id.findDoctorLinerlayout:
			startActivity(new Intent(mActivity, FamousActivity.class));
			break;
		// 订单图片
		case R.id.dingdan_rl:
			// Same login gate as the consultation entries, with a shorter toast, in front of the
			// order list.
			if (!AbSharedUtil.getBoolean(mActivity, Constant.IS_LOGIN, false)) {
				Tips.makeToast("请先登录!", mActivity);
				startActivity(new Intent(mActivity, LoginActivity.class));
			} else {
				startActivity(new Intent(mActivity, MyOrderActivity.class));
			}
			break;
		// 查看更多推荐医生
		case R.id.more:
			startActivity(new Intent(mActivity, TuijianActivity.class));
			break;
		
		// 推荐医生详情
		case R.id.tuijiuanlayout1:
			memberId = Constant.getSPUserId(mActivity);
			intent = new Intent(mActivity,
					DoctorDetailActivity.class);
			BookDoctor bookDoctor = new BookDoctor();
			// Row one reads element tuijianStart directly, so tuijianInfo must hold a parsed
			// response with at least one doctor when this row is clicked.
			bookDoctor.setDoctorId(tuijianInfo.getMedicineRecommended()
					.get(tuijianStart).getId() + "");
			bookDoctor.setMemberId(tuijianInfo
					.getMedicineRecommended().get(tuijianStart).getId() + "");
			bookDoctor.setDctorName(tuijianInfo.getMedicineRecommended()
					.get(tuijianStart).getName());
			// The doctor chosen for the row is passed to DoctorDetailActivity under the key
			// bookDoctor; the rows two and three cases use the same key.
			intent.putExtra("bookDoctor", bookDoctor);
			startActivity(intent);
			break;
		// 推荐医生详情
		case R.id.tuijiuanlayout2:
			memberId = Constant.getSPUserId(mActivity);
			intent = new Intent(mActivity,
					DoctorDetailActivity.class);
			BookDoctor bookDoctor2 = new BookDoctor();
			// The modulo keeps the index inside the list. With tuijianStart at 0 and size 3, this
			// row opens element 1 and row three opens element 2.
			bookDoctor2.setDoctorId(tuijianInfo.getMedicineRecommended()
					.get((tuijianStart + 1) % size).getId() + "");
			bookDoctor2.setMemberId(tuijianInfo
					.getMedicineRecommended().get((tuijianStart + 1) % size).getId() + "");
			bookDoctor2.setDctorName(tuijianInfo
					.getMedicineRecommended().get((tuijianStart + 1) % size).getName());
			intent.putExtra("bookDoctor", bookDoctor2);
			startActivity(intent);
			break;
		// 推荐医生详情
		case R.id.tuijiuanlayout3:
			memberId = Constant.getSPUserId(mActivity);
			intent = new Intent(mActivity,
					DoctorDetailActivity.class);
			BookDoctor bookDoctor3 = new BookDoctor();
			// (tuijianStart + 2) % size also wraps past the end of the list: with size 5 this is
			// element 2, the element row three displays.
			bookDoctor3.setDoctorId(tuijianInfo
					.getMedicineRecommended().get((tuijianStart + 2) % size).getId() + "");
			bookDoctor3.setMemberId(tuijianInfo
					.getMedicineRecommended().get((tuijianStart + 2) % size).getId() + "");
			bookDoctor3.setDctorName(tuijianInfo
					.getMedicineRecommended().get((tuijianStart + 2) % size).getName());
			intent.putExtra("bookDoctor", bookDoctor3);
			startActivity(intent);
			break;
		}
	}
	
	
	/**
	 * The badge handler: message 0 makes red_point visible, and every other what value is passed
	 * to the base handler without any change to the view.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 0:
				red_point.setVisibility(View.VISIBLE);
				break;

			}

			super.handleMessage(msg);
		}
	};
	
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.e("------------------", msg.obj.toString());
			byte[] decodedImageInBytes = Base64.decode(msg.obj.toString(),
					Base64.DEFAULT);
			Bitmap myImage = BitmapFactory.decodeByteArray(
					decodedImageInBytes, 0, decodedImageInBytes.length);
			if (msg.what == 1) {
				tuijianview1.setImageBitmap(myImage);
			} else if (msg.what == 2) {
				tuijianview1.setImageBitmap(myImage);
			} else if (msg.what == 3) {
				tuijianview1.setImageBitmap(myImage);
			} 
		}
		
	};
	
}
