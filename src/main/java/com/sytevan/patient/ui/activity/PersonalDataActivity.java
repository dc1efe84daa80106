/*
 * Loads the logged-in member's profile into an editable form and posts the edited fields back to
 * the server. onCreate binds the views and then calls getInfo, which requests the profile, fills
 * each field and refreshes the avatar image. Tapping the title's right button calls submit, which
 * checks name and phone, posts every field and closes the screen once the server reports success.
 * Tapping the avatar opens a system image picker whose result comes back through onActivityResult
 * under the request code picCode. Each network path shows the progress dialog from BaseAc before
 * sending and dismisses it in every callback branch.
 */
package com.sytevan.patient.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syvotra.webutil.CommonBaseTitle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.bean.TipsInfo;
import com.sytevan.patient.bean.UserInfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.config.config;
import com.sytevan.patient.image.ImageLoaderConfig;
import com.sytevan.patient.ui.view.TimePopView;

import java.util.Calendar;

/**
 * 个人信息页面
 * 
 */
public class PersonalDataActivity extends BaseAc implements View.OnClickListener{

	private CommonBaseTitle commonBaseTitle;
	/**
	 * Holds the parsed reply of the latest submit; it is written in onSuccess and read by the
	 * Runnable that onSuccess posts.
	 */
	TipsInfo loginfo;
	private EditText birthday, name,idCard,	medicalInsuranceCard,address,phone,email;
	private RadioButton male,female;
	private TimePopView timePopView;
	private UserInfo userInfo;

	private Calendar cal;
	private String mYear;
	private String mMonth;
	private String mDay;
	private String date;
	
	private RelativeLayout birthday_rl;
	
	ImageView picture;
	/**
	 * Request code for the image picker; onActivityResult reacts only when the returned code
	 * equals this value.
	 */
	int picCode=1555;
	/**
	 * Set from the picked image's URI path in onActivityResult and empty until an image is chosen.
	 */
	String picPath="";
	/**
	 * Mirrors the sex loaded by getInfo as "1" or "2"; submit reads the radio buttons instead of
	 * this field.
	 */
	private String sex="1";

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_next:
			submit();
			break;
		case R.id.picture:
			intent=new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, picCode);
			break;
		}
	}

	/**
	 * 信息提交
	 */
	public void submit() {
		// Name is checked before phone, so with both empty only the name prompt appears; every
		// other field may be sent empty.
		if(TextUtils.isEmpty(name.getText().toString())){
			Tips.makeToast("请填写用户姓名", this);
		}else if(TextUtils.isEmpty(phone.getText().toString())){
			Tips.makeToast("请填写手机号码", this);
		}else{
			
			final String memberId=Constant.getSPUserId(this);
			// The stored id "0" is treated as no logged-in member, so nothing is sent.
			if(memberId.equals("0")){
				Tips.makeToast("请登录后再进行提交", this);
			}else{
			buildProgressData();
			String url=config.updataInfo(memberId);
			HttpUtils httpUtils =new HttpUtils();
			RequestParams requestParams=new RequestParams();
			requestParams.addBodyParameter("memberId", memberId);
			requestParams.addBodyParameter("name", name.getText().toString());
			
			// Sex comes from the radio buttons: male checked sends "1", and anything else,
			// including neither button checked, sends "2".
			if(male.isChecked())
			   requestParams.addBodyParameter("sex", "1");
			else
				requestParams.addBodyParameter("sex", "2");
			
			requestParams.addBodyParameter("birthday", birthday.getText().toString());
			requestParams.addBodyParameter("idCard", idCard.getText().toString());
			requestParams.addBodyParameter("medicalInsu", medicalInsuranceCard.getText().toString());
			requestParams.addBodyParameter("address", address.getText().toString());
			requestParams.addBodyParameter("phone", phone.getText().toString());
			requestParams.addBodyParameter("email", email.getText().toString());
			 
			httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> respn) {
		        	 Log.e("test", respn.result.toString());
		        	 // The reply is parsed into the shared loginfo field, and the UI work below is
		        	 // posted with runOnUiThread.
		        	 loginfo = JSON.parseObject(respn.result.toString(), TipsInfo.class);
		        	 runOnUiThread(new Runnable(){

						@Override
						public void run() {
							// A refused submit closes the dialog but keeps the form open for
							// another try; only success finishes the activity.
							if (!loginfo.isSuccess()) {
								Toast.makeText(PersonalDataActivity.this,"信息提交失败",Toast.LENGTH_SHORT).show();
								cancleProgressDialog();
								return;
							}
							Toast.makeText(PersonalDataActivity.this,"信息提交成功",Toast.LENGTH_SHORT).show();
							cancleProgressDialog();
							finish();
						}
		        		 
		        	 });
		         
				}

				@Override
				public void onFailure(HttpException err, String msg) {
					// A transport error shows the same failure toast as a server refusal and also
					// leaves the form open.
					runOnUiThread(new Runnable(){

						@Override
						public void run() {
							Toast.makeText(PersonalDataActivity.this,"信息提交失败",Toast.LENGTH_SHORT).show();
							cancleProgressDialog();
						}
		        		 
		        	 });
				}
			});
			}
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfomation);
		// The shared ImageLoader must be set up before displayImage runs in getInfo or
		// onActivityResult; the isInited test skips setup when it has already been done.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfig.initImageLoader(this, config.BASE_IMAGE_CACHE);
		}
		commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
		commonBaseTitle.setTitle("个人信息");
		// The title's right-hand view is shown, labelled and wired to onClick, where its id
		// R.id.tv_next leads to submit.
		commonBaseTitle.getTv_next().setVisibility(View.VISIBLE);
		commonBaseTitle.setRightTitle("完成");
		commonBaseTitle.getTv_next().setOnClickListener(this);
		picture=(ImageView) findViewById(R.id.picture);
		picture.setOnClickListener(this);

		birthday = (EditText) findViewById(R.id.birthday);
		name=(EditText)findViewById(R.id.name);
		
		male=(RadioButton)findViewById(R.id.male);
		female=(RadioButton)findViewById(R.id.female);

		idCard=(EditText)findViewById(R.id.idCard);
		medicalInsuranceCard=(EditText)findViewById(R.id.medicalInsuranceCard);
		address=(EditText)findViewById(R.id.address);
		phone=(EditText)findViewById(R.id.phone);
		email=(EditText)findViewById(R.id.email);

		
		timePopView=new TimePopView(PersonalDataActivity.this,birthday);
		// getInfo runs last, after every view it fills has been bound.
		getInfo();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or any other request code is ignored.
		if(resultCode==RESULT_OK&&requestCode==picCode){
			Uri uri=data.getData();
			picPath=uri.getPath().toString();
			// Only the on-screen preview changes here; the picked image is displayed from its URI
			// string.
			ImageLoader.getInstance().displayImage(uri.toString(),picture);
			System.gc();
		}
	}
	
	/**
	 * 获取用户信息
	 */
	private void getInfo(){
		final String memberId=Constant.getSPUserId(PersonalDataActivity.this);
		// With no logged-in member the form stays empty and no request is made.
		if(memberId.equals("0")){
			Tips.makeToast("请先登陆账号", PersonalDataActivity.this);
		}else{
			buildProgressData();
			HttpUtils httpUtils =new HttpUtils();
			String url=config.getPersonalInfo(memberId);
			RequestParams params=new RequestParams();
 			params.addBodyParameter("memberId",memberId);
	   		// Sets this client's HTTP cache expiry to 1000 ms.
	   		httpUtils.configCurrentHttpCacheExpiry(1000);
			httpUtils.send(HttpRequest.HttpMethod.POST, url,params,new RequestCallBack<String>() {
	             @Override
	             public void onSuccess(ResponseInfo<String> respn) {
	                     userInfo=JSON.parseObject(respn.result.toString(),UserInfo.class);
	                     // A null parse result leaves the form as it was and only closes the
	                     // dialog.
	                     if(userInfo==null){
	                      Tips.makeToast("获取信息为空", PersonalDataActivity.this);
	                      cancleProgressDialog();
	                     }else{
	                    		name.setText(userInfo.getName());
	                    		
	                    		// The avatar is shown once right away, possibly from cache, and
	                    		// shown again further down after its cache entries are dropped.
	                    		ImageLoader.getInstance().displayImage(config.getImagePath(memberId), picture);
	                    		
	                    		// A null sex leaves both radio buttons as the layout set them; "1"
	                    		// checks male and any other value checks female.
	                    		if(userInfo.getSex()!=null){
		                    		if(userInfo.getSex().equals("1")){
		                    			male.setChecked(true);
		                    			sex="1";
		                    		}else{
		                    			female.setChecked(true);
		                    			sex="2";
		                    		}
	                    		}
		                    	
		                    	// Each field is tested for null first because null + "" would put
		                    	// the text "null" in the box; a missing value clears the field
		                    	// instead.
		                    	if(userInfo.getBirthday()==null)
		                    		birthday.setText("");
		                    	else
		                    		birthday.setText(userInfo.getBirthday()+"" );
		                    	
		                    	if(userInfo.getIdcard()==null)
		                    		idCard.setText("");
		                    	else
		                    		idCard.setText(userInfo.getIdcard()+"");
		                    	
		                    	if(userInfo.getMedicalInsuranceCard()==null)
		                    		medicalInsuranceCard.setText("");
		                    	else
		                    		medicalInsuranceCard.setText(userInfo.getMedicalInsuranceCard()+"");
		                    	
		                    	
		                    	if(userInfo.getAddress()==null)
		                    		address.setText("");
		                    	else
		                    		address.setText(userInfo.getAddress()+"");
		                    	
		                    	if(userInfo.getPhone()==null)
		                    		phone.setText("");
		                    	else
		                    		phone.setText(userInfo.getPhone()+"");

		                    	if(userInfo.getEmail()==null)
		                    		email.setText("");
		                    	else
		                    		email.setText(userInfo.getEmail()+"");
		                    	
		                    	// 移除缓存  
	                    		DiskCacheUtils.removeFromCache(config.getImagePath(memberId), ImageLoader.getInstance().getDiskCache());  
	                    		MemoryCacheUtils.removeFromCache(config.getImagePath(memberId), ImageLoader.getInstance().getMemoryCache());
	                    		// With the disk and memory entries for this URL removed, this
	                    		// second call must load the image again, so a changed avatar
	                    		// replaces any stale copy.
	                    		ImageLoader.getInstance().displayImage(config.getImagePath(memberId), picture);
	                    		
	                    		cancleProgressDialog();
	                     }
	             }
	  
	             @Override
	             public void onFailure(HttpException err, String msg) {
	                      // Network errors keep whatever the form already shows.
	                      Tips.makeToast("获取数据不成功,请检查网络", PersonalDataActivity.this);
	                      cancleProgressDialog();
	             }
	  
	         });
		}
	}
}
