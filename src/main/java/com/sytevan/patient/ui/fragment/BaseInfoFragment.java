/*
 * Shows a patient's basic health record read-only and keeps it refreshed. onCreateView inflates
 * the layout and binds the text views through initview. getBasicInfo then POSTs to a URL built
 * from the stored user id and copies each field of the parsed HealthBasicInfo into its view. The
 * host must pass an activity through setmActivity, because both the request and the edit button
 * use that reference as their context. The record is fetched again in onResume, so changes saved
 * on the edit screen appear on return.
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
import com.sytevan.patient.bean.HealthBasicInfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.common.Utils;
import com.sytevan.patient.config.config;
import com.sytevan.patient.ui.activity.JiankangdanganEditActivity;
import com.sytevan.patient.ui.activity.MainActivity;

@SuppressLint("NewApi")
public class BaseInfoFragment extends Fragment implements View.OnClickListener{
	
	
	TextView nameet;
	TextView ageet;
	TextView sexet;
	TextView birthday_year;
	TextView idcard;
	TextView telphoneet;
	TextView addresset;
	TextView worket;
	TextView connet;
	TextView lianxinrenphoneet;
	TextView jiandangtimeet_year;
	TextView jiandangrenet;
	private HealthBasicInfo healthInfo;
	Button editBtn;
	String maleString;
	String femaleString;
	String marrysString;
	String nomarrystring;
    /**
     * Assigned only through setmActivity; while it stays null, getBasicInfo sends nothing.
     */
    private Activity mActivity;
    
    
    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
        View view = inflater.inflate(R.layout.activity_jiankangdangan_show, container , false);
    	initview(view);
    	getBasicInfo();
        return view;
    }
    @Override
    public void onResume() {
    	super.onResume();
    	 // onResume also runs right after onCreateView, so a first display sends two identical
    	 // requests; the later response simply overwrites the same views.
    	 getBasicInfo();
    }
    
	private void getBasicInfo() {
		// With no host activity or no network, nothing is sent and the views keep whatever text
		// they already show.
		if(mActivity!=null&&Utils.isNetworkConnected(mActivity)){
        	 String id = Constant.getSPUserId(mActivity);
    		 String url = config.getHealthBasicInfo(id);
			 HttpUtils httpUtils = new HttpUtils();
		    	RequestParams requestParams = new RequestParams();
		    	
		    	// The body has no parameters, so the user is identified only by the id inside the
		    	// URL.
		    	httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,new RequestCallBack<String>(){

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 解析Json  
						healthInfo = JSON.parseObject(responseInfo.result.toString(),HealthBasicInfo.class);
						// Views change only on a reported success; an unsuccessful reply, like a
						// network failure in onFailure, leaves the old text and shows no message.
						if(healthInfo.isSuccess()){
							Log.e("id", MainActivity.TijianId);
							     // The server's record id is handed to Constant before any view is
							     // filled.
							     Constant.setSPHealthrecordId(mActivity, healthInfo.getData().getHealthrecord_id());
							     // Each null field is replaced by an empty string, so the view is
							     // cleared rather than given null.
							     nameet.setText(healthInfo.getData().getName()!=null?healthInfo.getData().getName():"");
							     ageet.setText(healthInfo.getData().getAge()!=null?healthInfo.getData().getAge():"");
							     birthday_year.setText(healthInfo.getData().getBrithday()!=null?healthInfo.getData().getBrithday():"");
								 idcard.setText(healthInfo.getData().getId_card()!=null?healthInfo.getData().getId_card():"");
								 telphoneet.setText(healthInfo.getData().getPhone()!=null?healthInfo.getData().getPhone():"");
								 addresset.setText(healthInfo.getData().getAdress()!=null?healthInfo.getData().getAdress():"");
								 worket.setText(healthInfo.getData().getProfession()!=null?healthInfo.getData().getProfession():"");
								 connet.setText(healthInfo.getData().getContectperson()!=null?healthInfo.getData().getContectperson():"");
								 lianxinrenphoneet.setText(healthInfo.getData().getContectphone()!=null?healthInfo.getData().getContectphone():"");
								 jiandangrenet.setText(healthInfo.getData().getCreatename()!=null?healthInfo.getData().getCreatename():"");
								 jiandangtimeet_year.setText(healthInfo.getData().getCreate_time()!=null?healthInfo.getData().getCreate_time():"");
							
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
		    		
		    	});
        }
	}
	
	

    /**
     * Must run before any response arrives, since the callback writes straight into these fields;
     * onCreateView guarantees that by calling it first.
     */
    public void initview(View view){
    	nameet = (TextView) view.findViewById(R.id.name);
		ageet = (TextView) view.findViewById(R.id.age);
		birthday_year = (TextView) view.findViewById(R.id.birthday_year);
		idcard = (TextView) view.findViewById(R.id.idCard);
		telphoneet = (TextView) view.findViewById(R.id.telephone);
		addresset = (TextView) view.findViewById(R.id.address);
		worket = (TextView) view.findViewById(R.id.work);
		connet = (TextView) view.findViewById(R.id.contact_person);
		lianxinrenphoneet = (TextView) view.findViewById(R.id.contact_phone);
		jiandangtimeet_year = (TextView) view.findViewById(R.id.create_time);
		jiandangrenet = (TextView) view.findViewById(R.id.creater);
		editBtn=(Button) view.findViewById(R.id.edit_btn);
		editBtn.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.edit_btn:

				// Launching the edit screen needs mActivity set; the edited data shows here via
				// onResume afterwards.
				Intent intent = new Intent(mActivity,JiankangdanganEditActivity.class);
				startActivity(intent);

				break;

			default:
				break;
		}

	}
	
    
}
