/*
 * Edits and submits a patient's basic health record. onCreateView binds the input fields and radio
 * groups, then getBasicInfo pre-fills them from the same endpoint the read-only fragment uses. On
 * the commit button, onClick first requires a stored login flag, then validates the fields one by
 * one. It then POSTs them as form parameters to config.getHealthdocUrl with the stored user id. A
 * successful reply stores the returned health record id through Constant and shows a toast. Unlike
 * the read-only fragment, this one takes its context from getActivity() and loads only once per
 * view creation.
 */
package com.sytevan.patient.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ab.util.AbSharedUtil;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.bean.HealthBasicInfo;
import com.sytevan.patient.bean.JianKangDanganinfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.common.Utils;
import com.sytevan.patient.config.config;
import com.sytevan.patient.ui.activity.LoginActivity;
import com.sytevan.patient.ui.activity.MainActivity;
import com.sytevan.patient.ui.view.TimePopView;

@SuppressLint("NewApi")
public class BaseInfoFragmentEdit extends Fragment implements View.OnClickListener {
	EditText nameet;
	EditText ageet;
	EditText sexet;
	EditText birthday_year;
	EditText idcard;
	EditText telphoneet;
	EditText addresset;
	EditText worket;
	EditText connet;
	EditText lianxinrenphoneet;
	EditText jiandangtimeet_year;
	EditText jiandangrenet;
	RadioGroup rgsex;
	RadioButton female;
	RadioButton male;
	RadioGroup marrynotrg;
	RadioButton marry;
	RadioButton notmarry;
	Button commit;
	/**
	 * femaleString holds the label of the chosen sex button whichever it is, and marrysString that
	 * of the chosen marital button; onClick recomputes both before sending.
	 */
	String maleString;
	String femaleString;
	String marrysString;
	String nomarrystring;
	
    private TimePopView    timePopView;//生日
    private TimePopView    jiandangtimeetView;//建档时间
    /**
     * Holds the last fetched record; written only by the fetch callback and not read again when
     * submitting.
     */
    private HealthBasicInfo loginfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
        View view = inflater.inflate(R.layout.activity_jiankangdangan, container , false);
    	initview(view);
        // Loaded once per view, with no reload in onResume, so text the user is typing is not
        // overwritten on return.
        getBasicInfo();
        return view;
    }
    
    
	private void getBasicInfo() {
		// getActivity() returns null once the fragment is detached, so no request starts then.
		if(this.getActivity()!=null&&Utils.isNetworkConnected(getActivity())){
        	 String id = Constant.getSPUserId(getActivity());
    		 String url = config.getHealthBasicInfo(id);
			 HttpUtils httpUtils = new HttpUtils();
		    	RequestParams requestParams = new RequestParams();
		    	
		    	httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,new RequestCallBack<String>(){

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 解析Json  
						loginfo = JSON.parseObject(responseInfo.result.toString(),HealthBasicInfo.class);
						// An unsuccessful reply leaves the form empty apart from the default radio
						// states and shows a toast.
						if(loginfo.isSuccess()){
							Log.e("id", MainActivity.TijianId);
							     Constant.setSPHealthrecordId(BaseInfoFragmentEdit.this.getActivity(), loginfo.getData().getHealthrecord_id());
							     nameet.setText(loginfo.getData().getName()!=null?loginfo.getData().getName():"");
							     ageet.setText(loginfo.getData().getAge()!=null?loginfo.getData().getAge():"");
							     // Any sex value other than the literal 男, null included, checks
							     // the female button.
							     if("男".equals(loginfo.getData().getSexy())){
							    	 male.setChecked(true);
							    	 female.setChecked(false);
							     }else{
							    	 female.setChecked(true);
							    	 male.setChecked(false);
							     }
							     birthday_year.setText(loginfo.getData().getBrithday()!=null?loginfo.getData().getBrithday():"");
								 idcard.setText(loginfo.getData().getId_card()!=null?loginfo.getData().getId_card():"");
								 telphoneet.setText(loginfo.getData().getPhone()!=null?loginfo.getData().getPhone():"");
								 addresset.setText(loginfo.getData().getAdress()!=null?loginfo.getData().getAdress():"");
								 worket.setText(loginfo.getData().getProfession()!=null?loginfo.getData().getProfession():"");
								 // A null marital value checks married, the same as 是; any other
								 // non-null value checks not married.
								 if(loginfo.getData().getIs_married()==null){
									 marry.setChecked(true);
									 notmarry.setChecked(false);
								 }else{
									 if(loginfo.getData().getIs_married().equals("是")){
										 marry.setChecked(true);
										 notmarry.setChecked(false);
									 }else{
										 marry.setChecked(false);
										 notmarry.setChecked(true);
									 }
								 }
								 connet.setText(loginfo.getData().getContectperson()!=null?loginfo.getData().getContectperson():"");
								 lianxinrenphoneet.setText(loginfo.getData().getContectphone()!=null?loginfo.getData().getContectphone():"");
								 jiandangrenet.setText(loginfo.getData().getCreatename()!=null?loginfo.getData().getCreatename():"");
								 jiandangtimeet_year.setText(loginfo.getData().getCreate_time()!=null?loginfo.getData().getCreate_time():"");
							
						}else{
							Tips.makeToast("获取基本信息失败", BaseInfoFragmentEdit.this.getActivity());
						}
					}

					// A network failure is silent, and the form stays empty.
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
		    		
		    	});
        }
	}

    /**
     * Binds views and installs the radio listeners. The four radio buttons must be bound before
     * the fetch callback toggles them, which holds because onCreateView calls this before
     * getBasicInfo.
     */
    public void initview(View view){
    	nameet = (EditText) view.findViewById(R.id.name);
		ageet = (EditText) view.findViewById(R.id.age);
		birthday_year = (EditText) view.findViewById(R.id.birthday_year);
		idcard = (EditText) view.findViewById(R.id.idCard);
		telphoneet = (EditText) view.findViewById(R.id.telephone);
		addresset = (EditText) view.findViewById(R.id.address);
		worket = (EditText) view.findViewById(R.id.work);
		connet = (EditText) view.findViewById(R.id.lianxiren);
		lianxinrenphoneet = (EditText) view.findViewById(R.id.lianxirenTel);
		jiandangtimeet_year = (EditText) view.findViewById(R.id.jiandangtime_year);
		jiandangrenet = (EditText) view.findViewById(R.id.jiandangname);
		rgsex = (RadioGroup) view.findViewById(R.id.sex);
		male = (RadioButton) view.findViewById(R.id.male);
		marrynotrg=(RadioGroup) view.findViewById(R.id.marryOrNot);
		marry=(RadioButton) view.findViewById(R.id.marry);
		commit=(Button) view.findViewById(R.id.commit_btn);
		commit.setOnClickListener(this);
		female=(RadioButton) view.findViewById(R.id.female);
		notmarry=(RadioButton) view.findViewById(R.id.notmarry);
		// Records the checked button's label; any id matching neither button falls back to the
		// male label, for example the -1 that a cleared group reports.
		rgsex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == female.getId()){
					femaleString=female.getText().toString();
				}else if(checkedId == male.getId()){
					femaleString=male.getText().toString();
				}else{
					femaleString=male.getText().toString();
				}
                
				
			}
		});
		// Same pattern for marital status, falling back to the married label when neither button
		// matches.
		marrynotrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == marry.getId()){
					marrysString=marry.getText().toString();
				}else if(checkedId == notmarry.getId()){
					marrysString=notmarry.getText().toString();
				}else{
					marrysString=marry.getText().toString();
				}
			}
		});
		
		// Each TimePopView is built with the date field it belongs to, birthday and record
		// creation time.
		timePopView = new TimePopView(getActivity(), birthday_year);
		jiandangtimeetView = new TimePopView(getActivity(), jiandangtimeet_year);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_btn:
			// Without the stored login flag, nothing is validated or sent; the user gets a toast
			// and the login screen instead.
			boolean login = AbSharedUtil.getBoolean(getActivity(),
					Constant.IS_LOGIN, false);
			if (!login) {
				Tips.makeToast("请先登录再进行编辑", getActivity());
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				// Fields are checked in form order and the first failure shows its toast and
				// stops. Most only need to be non-empty; the id card must be exactly 18 characters
				// and the phone exactly 11, so a 10-digit phone is rejected.
				String nameString = nameet.getText().toString();
				if (nameString.length() <= 0) {
					Tips.makeToast("名字不能为空", getActivity());
				} else {
					String agesString = ageet.getText().toString();
					if (agesString.length() <= 0) {
						Tips.makeToast("年龄不能为空", getActivity());
					} else {
						String birthdayString = birthday_year.getText()
								.toString();
						if (birthdayString.length() <= 0) {
							Tips.makeToast("出生日期输入错误", getActivity());
						} else {
							String idcardString = idcard.getText().toString();
							if (idcardString.length() != 18) {
								Tips.makeToast("身份证输入错误", getActivity());
							} else {
								String telphoneetString = telphoneet.getText()
										.toString();
								if (telphoneetString.length() != 11) {
									Tips.makeToast("电话输入错误", getActivity());
								} else {
									String addressetString = addresset
											.getText().toString();
									if (addressetString.length() <= 0) {
										Tips.makeToast("请输入住址", getActivity());
									} else {

										String worketString = worket.getText()
												.toString();
										if (worketString.length() <= 0) {
											Tips.makeToast("请输入职业",
													getActivity());
										} else {
											String connetString = connet
													.getText().toString();
											if (connetString.length() <= 0) {
												Tips.makeToast("请输入联系人",
														getActivity());
											} else {
												String lianxinrenphoneetString = lianxinrenphoneet
														.getText().toString();
												if (lianxinrenphoneetString
														.length() <= 0) {
													Tips.makeToast("请输入联系人电话",
															getActivity());
												} else {
													// The creator name is read here but never checked,
													// so it may be sent empty.
													String jiandangtimeetString_year = jiandangtimeet_year
															.getText()
															.toString();
													String jiandangrenetString = jiandangrenet
															.getText()
															.toString();
													if (jiandangtimeetString_year
															.length() <= 0) {
														Tips.makeToast(
																"建档时间输入错误",
																getActivity());
													} else {
														String jiandangtimeetString = jiandangtimeetString_year;
														HttpUtils httpUtils = new HttpUtils();
														RequestParams requestParams = new RequestParams();
														// 把需要提交的服务器数据再次进行整合
														requestParams
																.addBodyParameter(
																		"name",
																		nameString);
														requestParams
																.addBodyParameter(
																		"age",
																		agesString);
														// The sex label is taken from the buttons' current
														// state, overriding whatever the listener stored.
														// The male label is sent whenever female is
														// unchecked.
														if (female.isChecked()) {
															femaleString = this.female
																	.getText()
																	.toString()
																	.trim();
														} else {
															femaleString = this.male
																	.getText()
																	.toString()
																	.trim();
														}
														requestParams
																.addBodyParameter(
																		"sexy",
																		femaleString);

														// These form keys, including brithdays and adress,
														// are what the server receives. They must match its
														// names, not the getter names used when reading.
														requestParams
																.addBodyParameter(
																		"brithdays",
																		birthdayString);

														requestParams
																.addBodyParameter(
																		"id_card",
																		idcardString);
														requestParams
																.addBodyParameter(
																		"phone",
																		telphoneetString);
														requestParams
																.addBodyParameter(
																		"adress",
																		addressetString);

														requestParams
																.addBodyParameter(
																		"profession",
																		worketString);
														// The marital label comes from the checked state in
														// the same way; not-married is sent whenever married
														// is unchecked.
														if (marry.isChecked()) {
															marrysString = marry
																	.getText()
																	.toString()
																	.trim();
														} else {
															marrysString = notmarry
																	.getText()
																	.toString()
																	.trim();
														}
														requestParams
																.addBodyParameter(
																		"is_married",
																		marrysString);
														
														requestParams.addBodyParameter("contectperson",connetString);
														
														requestParams.addBodyParameter("contectphone",lianxinrenphoneetString);
														
														requestParams.addBodyParameter("createname",jiandangrenetString);
														
														requestParams.addBodyParameter("createtime",jiandangtimeetString);
														// The target URL is built from the stored user id,
														// as in the fetch. The printed lines only write that
														// id to standard output.
														String  id = Constant.getSPUserId(getActivity());	
														
														
										            	System.out.println("\n\n\n\n");
										            	System.out.println("id ==========================="+id);
														// Sent asynchronously. The click handler returns at
														// once, and the result is reported only through the
														// toasts in the callback.
														httpUtils.send(
																HttpRequest.HttpMethod.POST,
																config.getHealthdocUrl(id),
																requestParams,
																new RequestCallBack<String>() {

																	@Override
																	public void onFailure(
																			HttpException error,
																			String msg) {
																		// String.valueOf turns a null error message into the
																		// text null, so the log call always receives a
																		// string.
																		Log.d("error",
																				String.valueOf(error.getMessage()));
																		Tips.makeToast(
																				"提交失败",
																				getActivity());
																	}

																	@Override
																	public void onSuccess(
																			ResponseInfo<String> responseInfo) {
																		Log.e("sucess ",
																				responseInfo.result.toString());
																		JianKangDanganinfo jiankangDanganinfo = JSON
																				.parseObject(
																						responseInfo.result
																								.toString(),
																						JianKangDanganinfo.class);
																		// The submit reply is parsed as JianKangDanganinfo,
																		// whose record id sits at the top level. The fetch
																		// reply instead nests it under getData().
																		if (jiankangDanganinfo
																				.isSuccess()) {
																			Constant.setSPHealthrecordId(
																					getActivity(),
																					jiankangDanganinfo
																							.getHealthrecord_id());
																			Tips.makeToast(
																					"提交成功",
																					getActivity());
																		} else {
																			Tips.makeToast(
																					"提交失败",
																					getActivity());
																		}
																	}
																});
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// Clicks on any other view fall through without action.
			break;

		}
	}
}
