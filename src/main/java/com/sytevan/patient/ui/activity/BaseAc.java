/*
 * Base activity that keeps one lazily created progress dialog shared by its show and dismiss
 * helpers, acts as the JSON request callback, and gives subclasses toast and connectivity helpers.
 * Both callbacks dismiss any dialog that is showing, and the error callback also shows a toast on
 * the UI thread, so subclasses that override them keep this behaviour only by calling super.
 */
package com.sytevan.patient.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.syvotra.webutil.ICallBackJson;
import com.sytevan.patient.common.ShowToast;
import com.sytevan.patient.ui.view.CustomProgressDialog;

public class BaseAc extends Activity implements ICallBackJson {
	protected Context mContext;
	private CustomProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// isNetworkAvailable reads mContext, so it depends on onCreate having run first.
		mContext = this;
	}
	/**
	 * The message from the resource id is applied only when the dialog is first created; once it
	 * exists, this method and the two below just show it again with whatever message it already
	 * has.
	 */
	public void buildProgressDialog(int id)
	{
		
		if(null == progressDialog)
		{
			progressDialog = CustomProgressDialog.createDialog(this);
			
			progressDialog.setMessage(getString(id));
		}
		progressDialog.show();
		
	}
	
	
	public void buildProgressData(){
		
		
		if(null == progressDialog)
		{
			progressDialog = CustomProgressDialog.createDialog(this);
			
			progressDialog.setMessage("数据加载中");
		}
		progressDialog.show();
		
	}
	public void buildProgressDataForUpload(){
		
		
		if(null == progressDialog)
		{
			progressDialog = CustomProgressDialog.createDialog(this);
			
			progressDialog.setMessage("数据上传中");
		}
		progressDialog.show();
		
	}
	/**
	 * Does nothing if no build method has run yet; the dialog object is kept for reuse rather than
	 * cleared.
	 */
	public void cancleProgressDialog()
	{ 
		
		if(null != progressDialog)
		{
			progressDialog.dismiss();
		}
	}
	
	
	void runUI()
	{
		runUI("没有查询到相关的信息");
	}
	
	
	/**
	 * Posts the toast through runOnUiThread so callers on any thread can use it.
	 */
	void runUI(final String message)
	{
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ShowToast.Short(BaseAc.this, message);
				
			}
		});
	}
	@Override
	public void requestJsonOnError(int msgFlag) {
		cancleProgressDialog();
		runUI("请检查网络连接");
	}
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		cancleProgressDialog();
	}


	/**
	 * Returns true as soon as any network reported by the connectivity service is CONNECTED;
	 * returns false when the service or its list is null or empty.
	 */
	public boolean isNetworkAvailable() {
		boolean isAvailable = false;

		ConnectivityManager connectivity = (ConnectivityManager) mContext.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] netInfo = connectivity.getAllNetworkInfo();
			if (netInfo != null && netInfo.length > 0) {
				for (int i = 0; i < netInfo.length; i++) {
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						isAvailable = true;
						break;
					}
				}
			}
		}
		return isAvailable;
	}

}
