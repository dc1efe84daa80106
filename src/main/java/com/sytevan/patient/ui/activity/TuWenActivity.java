/*
 * Gathers patient details for a consultation booking carried in the "bookDoctor" extra: how long
 * the illness has lasted, picked from a dialog; a radio choice saved as ISchecked; and, by ticking
 * a box, the logged-in user's member id. The title follows consultType: 2 is picture-and-text, 3
 * is phone, 4 is video. The next button opens TuWen2Activity only once both time and member id are
 * non-empty. A result with request code 10002 replaces the booking and redraws the controls from
 * it.
 */
package com.sytevan.patient.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.syvotra.webutil.CommonBaseTitle;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.bean.BookDoctor;
import com.sytevan.patient.common.Constant;

/*
 * 图文咨询
 */

public class TuWenActivity extends Activity implements View.OnClickListener {
	
	//图文咨询
	BookDoctor bookDoctorInfo = null;
	private LinearLayout get_patient_time;
	private TextView patient_time;
	
	private CommonBaseTitle commonBaseTitle;
	RadioGroup order_radio_button_group;;
	RadioButton order_button_comment;
	RadioButton order_button_going;
	/**
	 * Points at the latest created instance from onCreate and is not cleared in this class.
	 */
	public static Activity instance = null;
	CheckBox checkBox;
	private String[] category_str2 = { "1天", "3天", "5天", "10天", "半月", "一月",
			"两月", "半年", "一年", "两年","五年","很久"};
	
	//尽快咨询的类型参数数值(2=图文，3=电话，4=视频)
	private int consultType = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_zixun);
		instance = this;
		patient_time = (TextView)findViewById(R.id.patient_time);
		get_patient_time = (LinearLayout)findViewById(R.id.get_patient_time);
		get_patient_time.setOnClickListener(this);
		// Every listener below dereferences the booking, so the starting intent must supply one.
		bookDoctorInfo = (BookDoctor)getIntent().getExtras().getSerializable("bookDoctor");
		order_radio_button_group = (RadioGroup)findViewById(R.id.order_radio_button_group);
		order_button_comment = (RadioButton)findViewById(R.id.order_button_comment);
		order_button_going = (RadioButton)findViewById(R.id.order_button_going);
		commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
		if(bookDoctorInfo != null){
			consultType = bookDoctorInfo.getConsultType();
			// Any other consultType keeps the layout's default title.
			if(consultType == 2)
				commonBaseTitle.setTitle("图文咨询 [患者信息]");
			else if(consultType == 3)
				commonBaseTitle.setTitle("电话咨询 [患者信息]");
			else if(consultType == 4)
				commonBaseTitle.setTitle("视频咨询 [患者信息]");
		}
		order_radio_button_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Only the "going" button sets true; any other id, including -1 when the group is
				// cleared, sets false.
				if(checkedId == order_button_going.getId()){
					bookDoctorInfo.setISchecked(true);
				}else{
					bookDoctorInfo.setISchecked(false);
				}
			}
		});
		commonBaseTitle.getTv_next().setOnClickListener(this);
		commonBaseTitle.getTv_next().setText("下一步");
		commonBaseTitle.getTv_next().setVisibility(View.VISIBLE);
		
		checkBox = (CheckBox) findViewById(R.id.select_patient);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					getMyId();
				} else {
					// An empty id blocks the next step, since onClick requires a non-empty member
					// id.
					bookDoctorInfo.setMemberId("");
				}
			}
		});
	}
	
	/**
	 * When not logged in, the member id is left as it was and the login screen opens, while the
	 * box stays ticked.
	 */
	public void getMyId(){
		Boolean is_login = AbSharedUtil.getBoolean(this, Constant.IS_LOGIN,false);
		if(is_login == true){
			bookDoctorInfo.setMemberId(Constant.getSPUserId(TuWenActivity.this));
		}else{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Tips.makeToast("请先登录，再选择病人", TuWenActivity.this);
						startActivity(new Intent(TuWenActivity.this, LoginActivity.class));
					}
				});
		}
	}
	
	public void initDialog() {
		new AlertDialog.Builder(this)
		.setTitle("选择患病时间")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setSingleChoiceItems(category_str2, 0,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						patient_time.setText("患病多久了？   "+ category_str2[which] + " 内");
						bookDoctorInfo.setTime(category_str2[which]+"");
						dialog.dismiss();
					}
		})
		.setNegativeButton("取消", null)
		.show();
	}


	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		   case R.id.tv_next:
			    // Both getters must return non-null strings; this screen stays open underneath
			    // TuWen2Activity.
			    if(bookDoctorInfo.getTime().length() > 0 && bookDoctorInfo.getMemberId().length() > 0){
			    	Intent intent = new Intent(TuWenActivity.this,TuWen2Activity.class);
			    	intent.putExtra("bookDoctor", bookDoctorInfo);
			    	startActivity(intent);
			    }else{
			    	runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Tips.makeToast("请选择全部信息后进入下一步", TuWenActivity.this);
						}
					});
			    }
		 	break;
		case R.id.get_patient_time:
			initDialog();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 10002:
				bookDoctorInfo  = (BookDoctor)data.getExtras().getSerializable("bookDoctor");
				// A null booking is replaced with an empty one, and the controls keep showing
				// their old values.
				if(bookDoctorInfo == null){
					bookDoctorInfo = new BookDoctor();
					break;
				}else{
					if(bookDoctorInfo.getTime().length() > 0)
						patient_time.setText("患病多久了？   "+ bookDoctorInfo.getTime() + " 内");
					if(bookDoctorInfo.isISchecked()){
						order_button_going.setChecked(true);
					}else{
						order_button_comment.setChecked(true);
					}
					if(bookDoctorInfo.getMemberId().length() > 0){
						// This fires the box's listener only if the state changes: ticking calls
						// getMyId, which replaces the returned id with the logged-in user's id,
						// and unticking clears it.
						checkBox.setChecked(true);
					}else{
						checkBox.setChecked(false);
					}
				}
				break;

			}
		}
	}
	
}
