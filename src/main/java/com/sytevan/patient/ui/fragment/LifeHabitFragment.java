/*
 * Shows a patient's lifestyle habits as text and opens an editing screen with the loaded data. The
 * lifecycle follows the same pattern as the health page: onCreateView binds the views, wires the
 * button and fetches, and onResume fetches again. getCaseData POSTs to the habit URL for the
 * stored health record id and parses the reply into habitData. initData writes its values into six
 * TextViews, but only when the reply reports success. The button forwards habitData, as held at
 * click time, to LifeHabitActivity under the key "habitData".
 */
package com.sytevan.patient.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.bean.LiftHabitData;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.common.Utils;
import com.sytevan.patient.config.config;
import com.sytevan.patient.ui.activity.LifeHabitActivity;

@SuppressLint("NewApi")
public class LifeHabitFragment extends Fragment {
	/**
	 * Context set by the parent fragment through setmActivity; the network check, the preference
	 * read and the toast all depend on it.
	 */
	private Activity mActivity;

	

	public Activity getmActivity() {
		return mActivity;
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}
	
	private View view;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_life_habit,null, false);
		initView(view);

		setOnClickEvent();
		getCaseData();
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		getCaseData();
		
	}

	private TextView tv_food,tv_smoke,tv_wine,tv_sports,tv_sleep,tv_pill;
	private Button  commit_btn;

	private void initView(View view) {
		
		tv_food = (TextView) view.findViewById(R.id.tv_food);
		tv_smoke = (TextView) view.findViewById(R.id.tv_smoke);
		tv_wine = (TextView) view.findViewById(R.id.tv_wine);
		tv_sports = (TextView) view.findViewById(R.id.tv_sports);
		tv_sleep = (TextView) view.findViewById(R.id.tv_sleep);
		tv_pill = (TextView) view.findViewById(R.id.tv_pill);
		
		commit_btn = (Button) view.findViewById(R.id.commit_btn);		
	}
	private void setOnClickEvent(){
		commit_btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent(mActivity,LifeHabitActivity.class);
				bundle.putSerializable("habitData", habitData);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
			
		});
	}
	
	
	/**
	 * Values are written exactly as returned, with no null helper and no unit suffix. The drinking
	 * line joins two fields, so "yes" and "beer" show as "yes(beer)".
	 */
	private void initData(){
		//饮食习惯
		tv_food.setText(habitData.getData().getFoodhibats());
		//吸烟习惯
		tv_smoke.setText(habitData.getData().getIs_smook());
		//喝酒习惯
		tv_wine.setText(habitData.getData().getIs_drink()+"("+habitData.getData().getDrink_kinds()+")");
		//运动习惯
		tv_sports.setText(habitData.getData().getIs_exercise());
		//睡眠习惯
		tv_sleep.setText(habitData.getData().getIs_sleep());
		//服药习惯
		tv_pill.setText(habitData.getData().getIs_longdose());
	}
	
	/**
	 * Holds the client built by the latest getCaseData call; each call replaces it with a new
	 * instance.
	 */
	private HttpUtils httpUtils;
	private LiftHabitData habitData;
	// 获取生活习惯
	public void getCaseData() {
		if (Utils.isNetworkConnected(mActivity)) {

			String healthId = Constant.getSPHealthrecordId(mActivity);
			// An empty stored id means there is no record to ask for, so nothing is sent and the
			// views stay as they are.
			if (!healthId.equals("")) {
				String url = config.getHabitInfoURL(healthId);
				RequestParams params = new RequestParams();
				httpUtils = new HttpUtils();// 本地不缓存处理
				httpUtils.configCurrentHttpCacheExpiry(0L); // 设置本地缓存过期时间
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								habitData = JSON.parseObject(responseInfo.result.toString(),LiftHabitData.class);
								// An unsuccessful reply still replaces habitData but leaves the
								// views unchanged and shows no message; only a transport failure
								// shows the toast.
								if(habitData.isSuccess()){
									initData();//刷新数据
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Tips.makeToast("数据获取失败", mActivity);
							}
						});
			}
		}
	}

	

}
