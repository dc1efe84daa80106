/*
 * Shows one patient's health record as read-only text and lets the user open an editor for it.
 * onCreateView inflates the layout, binds the TextViews and the button, wires the button and
 * starts a fetch, and onResume fetches again. getCaseData reads the stored health record id, sends
 * a GET for the record and parses the reply with fastjson into the healthdatas field. When the
 * reply reports success, initData copies each value into its TextView. The button hands that same
 * healthdatas object to HealthyMessageActivity, so the response callback, the display code and the
 * click handler all share the field. The host must call setmActivity first, because the network,
 * preference and toast calls all use mActivity.
 */
package com.sytevan.patient.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.sytevan.patient.bean.HealthData;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.common.Utils;
import com.sytevan.patient.config.config;
import com.sytevan.patient.ui.activity.HealthyMessageActivity;
import com.sytevan.patient.utils.SyvotraHelp;

@SuppressLint("NewApi")
public class HealthyFragment extends Fragment {
	/**
	 * Context supplied by the parent through setmActivity rather than taken from getActivity; it
	 * stays null until that setter runs.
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
		// Inflated with no parent and without attaching, so the view is returned for the fragment
		// framework to place in its container.
		view = inflater.inflate(R.layout.activity_jbxx,null, false);
		initView(view);

		// Wiring the listener and starting the fetch both need the views that initView found, so
		// they come after it.
		setOnClickEvent();
		getCaseData();
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		getCaseData();//已经返回获取数据刷新
		
	}

	/**
	 * One TextView per displayed health attribute, each filled by initData; they keep their layout
	 * text until a successful response arrives.
	 */
	private TextView height,weight,bmi,blood_type,temperature,pulse_rate,respiratory_rate,waistline,bp_left,bp_right,allergic_history,past_medical_history,operation,operation_name,operation_time,injury,injury_name,injury_time,blood,blood_name,blood_time,family_medical_history,heredity_medical_history,disability;
	private Button  commit_btn;
	private void initView(View view) {
		
		height = (TextView) view.findViewById(R.id.height);
		weight = (TextView) view.findViewById(R.id.weight);
		bmi = (TextView) view.findViewById(R.id.bmi);
		blood_type = (TextView) view.findViewById(R.id.blood_type);
		temperature = (TextView) view.findViewById(R.id.temperature);
		pulse_rate = (TextView) view.findViewById(R.id.pulse_rate);
		respiratory_rate = (TextView) view.findViewById(R.id.respiratory_rate);
		waistline = (TextView) view.findViewById(R.id.waistline);
		bp_left = (TextView) view.findViewById(R.id.bp_left);
		bp_right = (TextView) view.findViewById(R.id.bp_right);
		allergic_history = (TextView) view.findViewById(R.id.allergic_history);
		past_medical_history = (TextView) view.findViewById(R.id.past_medical_history);
		operation = (TextView) view.findViewById(R.id.operation);
		operation_name = (TextView) view.findViewById(R.id.operation_name);
		operation_time = (TextView) view.findViewById(R.id.operation_time);
		injury = (TextView) view.findViewById(R.id.injury);
		injury_name = (TextView) view.findViewById(R.id.injury_name);
		injury_time = (TextView) view.findViewById(R.id.injury_time);
		blood = (TextView) view.findViewById(R.id.blood);
		blood_name = (TextView) view.findViewById(R.id.blood_name);
		blood_time = (TextView) view.findViewById(R.id.blood_time);
		family_medical_history = (TextView) view.findViewById(R.id.family_medical_history);
		heredity_medical_history = (TextView) view.findViewById(R.id.heredity_medical_history);
		disability = (TextView) view.findViewById(R.id.disability);


		
		commit_btn = (Button) view.findViewById(R.id.commit_btn);		
	}
	private void setOnClickEvent(){
		commit_btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Packs whatever healthdatas holds at click time under the key "healthdatas";
				// before the first response arrives that is null, and after an unsuccessful one it
				// is that parsed result.
				Bundle bundle = new Bundle();
				Intent intent = new Intent(mActivity,HealthyMessageActivity.class);
				bundle.putSerializable("healthdatas", healthdatas);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
			
		});
	}
	
	private void initData(){
		//身高
		height.setText(SyvotraHelp.todoNull(healthdatas.getData().getHeight())+"CM");
		//体重
		weight.setText(SyvotraHelp.todoNull(healthdatas.getData().getWeight())+"KG");
		//bmi
		bmi.setText(SyvotraHelp.todoNull(healthdatas.getData().getBMI()));
		//血型
		blood_type.setText(SyvotraHelp.todoNull(healthdatas.getData().getBloodtype()));
		//体温
		temperature.setText(SyvotraHelp.todoNull(healthdatas.getData().getTemperature())+"℃");
		//脉率
		pulse_rate.setText(SyvotraHelp.todoNull(healthdatas.getData().getPR())+"次/分");
		//呼吸率
		respiratory_rate.setText(SyvotraHelp.todoNull(healthdatas.getData().getBR())+"次/分");
		//腰围
		waistline.setText(SyvotraHelp.todoNull(healthdatas.getData().getWaistline())+"CM");
		//血压左
		bp_left.setText(SyvotraHelp.todoNull(healthdatas.getData().getBP_LIFT())+"/mmHg");
		//血压右
		bp_right.setText(SyvotraHelp.todoNull(healthdatas.getData().getBP_RIGHT())+"/mmHg");
		//过敏史
		allergic_history.setText(SyvotraHelp.todoNull(healthdatas.getData().getAllergic_history()));
		//既往疾病史
		past_medical_history.setText(SyvotraHelp.todoNull(healthdatas.getData().getDisease()));
		//是否手术
		operation.setText(SyvotraHelp.todoNull(healthdatas.getData().getIs_operation()));
		//第一次手术名称
		operation_name.setText(SyvotraHelp.todoNull(healthdatas.getData().getFirst_operation()));
		//第一次手术时间
		operation_time.setText(SyvotraHelp.todoNull(healthdatas.getData().getFirst_ortime()));
		//是否外伤
		injury.setText(SyvotraHelp.todoNull(healthdatas.getData().getIs_tourims()));
		//第一次外伤名称
		injury_name.setText(SyvotraHelp.todoNull(healthdatas.getData().getFirst_tourims()));
		//第一次外伤时间
		injury_time.setText(SyvotraHelp.todoNull(healthdatas.getData().getFirst_tortime()));
		//是否输血
		blood.setText(SyvotraHelp.todoNull(healthdatas.getData().getIs_transfusion()));
		//输血名称
		blood_name.setText(SyvotraHelp.todoNull(healthdatas.getData().getFirst_transfusion()));
		//输血时间
		blood_time.setText(SyvotraHelp.todoNull(healthdatas.getData().getFirst_trantime()));
		//家族病史
		family_medical_history.setText(SyvotraHelp.todoNull(healthdatas.getData().getFamily_medical_history()));
		//遗传病史
		heredity_medical_history.setText(SyvotraHelp.todoNull(healthdatas.getData().getGeneticdisease()));
		//残疾信息
		disability.setText(SyvotraHelp.todoNull(healthdatas.getData().getDisability()));
	}
	
	
	private HttpUtils httpUtils;
	/**
	 * Last parsed server response; the success callback writes it, and initData and the button
	 * read it.
	 */
	private HealthData healthdatas;
	/**
	 * 获取信息
	 */
	private void getCaseData() {
		// No request is sent when there is no network connection or when the stored health record
		// id is an empty string; the views then keep their current text.
		if (Utils.isNetworkConnected(mActivity)) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			String healthId = Constant.getSPHealthrecordId(mActivity);
			if (!healthId.equals("")) {
				String url = config.getHealthInfoURL(healthId);
				// A cache expiry of zero makes cached GET responses count as expired at once, so
				// each call, including the one from onResume, asks the server again.
				httpUtils.configCurrentHttpCacheExpiry(0L); // 设置本地缓存过期时间
				httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// String.valueOf turns a missing exception message into the text
								// "null", so the log call always gets a string.
								Log.e("失败啦", String.valueOf(error.getMessage()));
								Tips.makeToast("下载健康信息失败", mActivity);
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								// The field is replaced before the success flag is checked, so
								// even an unsuccessful response becomes what the button passes on.
								healthdatas = JSON.parseObject(responseInfo.result.toString(), HealthData.class);
								if(healthdatas.isSuccess()){
									initData();//更新ui
								}else{
									Tips.makeToast("下载健康信息失败", mActivity);
								}

							}
						});
			}
		}

	}
	

}
