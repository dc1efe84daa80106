/*
 * Edits the medical history, hospital and department of the BookDoctor from the "bookDoctor"
 * extra, keeping hospital and department joined in the hospital string as "hospital;department".
 * On finish, with all three fields filled, it writes them back, starts TuWen2Activity with the
 * updated object and closes itself. The description block and notice appear only when the
 * booking's isISchecked flag is true.
 */
package com.sytevan.patient.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.bean.BookDoctor;

public class TuWen3Activity extends Activity implements View.OnClickListener{
	EditText patient_data,hospital,keshi;
	BookDoctor bookDoctorInfo=null;
	LinearLayout description;
	TextView notice_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.go_hospital);
		bookDoctorInfo=(BookDoctor)getIntent().getExtras().getSerializable("bookDoctor");
		patient_data=(EditText)findViewById(R.id.patient_data);
		hospital=(EditText)findViewById(R.id.hospital);
		keshi=(EditText)findViewById(R.id.keshi);
		description=(LinearLayout)findViewById(R.id.description);
		notice_tv=(TextView)findViewById(R.id.notice_tv);
		// A missing booking also hides both views, the same as an unchecked one.
		if(bookDoctorInfo!=null&&bookDoctorInfo.isISchecked()){
			description.setVisibility(View.VISIBLE);
			notice_tv.setVisibility(View.VISIBLE);
		}else{
			description.setVisibility(View.GONE);
			notice_tv.setVisibility(View.GONE);
		}
		findViewById(R.id.finish_txtView).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		initMyView();
	}
	public void initMyView(){
		if(bookDoctorInfo!=null){
			if(bookDoctorInfo.getMedical().toString().trim().length()>0){
				patient_data.setText(bookDoctorInfo.getMedical().toString().trim());
			}
			if(bookDoctorInfo.getHospital().toString().trim().length()>0){
				// "A;B" fills hospital with A and department with B; text without ';' goes whole
				// into hospital; with more than one ';', parts after the second are ignored.
				String[] hosData=bookDoctorInfo.getHospital().toString().trim().split(";");
				if(hosData.length>=2){
					hospital.setText(hosData[0]);
					keshi.setText(hosData[1]);
				}else{
					hospital.setText(bookDoctorInfo.getHospital().toString().trim());					
				}
			}
		}
	}
	@Override
	protected void onStart() { 
		super.onStart();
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
	protected void onStop() {  
		super.onStop();
	}
	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
		case R.id.finish_txtView:
			if((patient_data.getText().toString().trim().length()>0)
					&&(hospital.getText().toString().trim().length()>0)
					&&(keshi.getText().toString().trim().length()>0)){
				Intent inte=new Intent(this,TuWen2Activity.class); 
				// The fields are written back before putExtra, so TuWen2Activity receives the
				// edited values in the same "hospital;department" form that initMyView splits.
				bookDoctorInfo.setMedical(patient_data.getText().toString().trim());
				bookDoctorInfo.setHospital(hospital.getText().toString().trim()+
						";"+keshi.getText().toString().trim());
				inte.putExtra("bookDoctor", bookDoctorInfo);
				startActivityForResult(inte,9001);   
				// Finishing right after the launch takes this screen off the back stack, so going
				// back from TuWen2Activity skips it.
				this.finish();
			}else{
				Tips.makeToast("请填写全部信息后再点击完成", this);
			}			
			break;
		case R.id.back:
			this.finish();
			break;
		default:
			break;
		}
	}
}
