/*
 * Settings screen with a shared title bar, where only the change-password row reacts to clicks: it
 * opens ChangePwdActivity when the stored login flag is set and otherwise shows a "please log in
 * first" toast.
 */
package com.sytevan.patient.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ab.util.AbSharedUtil;
import com.syvotra.webutil.CommonBaseTitle;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.common.Constant;

public class SettingActivity extends Activity implements View.OnClickListener{
     private CommonBaseTitle commonBaseTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_setting);
		commonBaseTitle=(CommonBaseTitle)findViewById(R.id.commonTitle); 
		commonBaseTitle.setTitle("设置");
		findViewById(R.id.changePwd).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) { 
		switch (v.getId()) { 
		case R.id.changePwd:
			// The flag is read from shared preferences with a default of false, so a user who
			// never logged in is treated as logged out.
			if(AbSharedUtil.getBoolean(this, Constant.IS_LOGIN, false)){
	    		Intent inte2=new Intent(this, ChangePwdActivity.class); 
	    		startActivity(inte2);
	    		}else{
	    			// Click handlers already run on the UI thread, so runOnUiThread executes the
	    			// toast immediately.
	    			runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Tips.makeToast("请先登录",SettingActivity.this);
						}
					});
	    			
	    		}
			   break; 
		default:
			break; 
		}
	} 

}
