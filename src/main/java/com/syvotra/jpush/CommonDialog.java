/*
 * Two-button dialog whose OK button runs a caller-supplied listener and whose cancel button, when
 * visible, just dismisses it. Its views are looked up in onCreate, so the setters that touch them
 * work only after the dialog has been shown once.
 */
package com.syvotra.jpush;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sytevan.patient.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

	private Button dialog_ok,dialog_cancel;//两个按钮
	private View view_line;//按钮中间的一条线
	private View.OnClickListener btnOnClick;//自定义确定按钮点击事件
	Context context;
	/**
	 * Read once in onCreate to decide the cancel button's first visibility; the constructor sets
	 * it to true.
	 */
	private Boolean showCancel;
	private TextView dialog_text;//dialog内容
	/**
	 * 设置OK 按钮
	 */
	public void setBtnOnClick(View.OnClickListener btnOnClick) {
		this.btnOnClick = btnOnClick;
		dialog_ok.setOnClickListener(btnOnClick);
	}
	/**
	 * 自定义按钮和事件
	 */
	public void setBtnOkClick(String text, View.OnClickListener btnOnClick) {
		this.btnOnClick = btnOnClick;
		dialog_ok.setText(text);
		dialog_ok.setOnClickListener(btnOnClick);
	}
	public CommonDialog(Context context) {
		super(context,R.style.SinaDialogs);
		this.context=context;
		showCancel=true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogs);//设置dialog布局
		init();//初始化各个控件
		// Passes an empty message, so the text stays blank until setCancel is called again.
		setCancel(showCancel,"");
	}

	void init() {
		view_line = findViewById(R.id.view_line);
		dialog_ok = (Button) findViewById(R.id.dialog_ok);
		dialog_text = (TextView) findViewById(R.id.dialog_text);
		dialog_cancel = (Button) findViewById(R.id.dialog_cancel);
	}
	/**
	 * 是否显示取消按钮
	 * @param showCancel
	 * @param message
	 */
	public void setCancel(Boolean showCancel,String message){
		if (showCancel) {
			dialog_cancel.setVisibility(View.VISIBLE);
			view_line.setVisibility(View.VISIBLE);
			dialog_cancel.setOnClickListener(this);
		}else {
			dialog_cancel.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
		}
		// Keeps a listener stored earlier by setBtnOnClick or setBtnOkClick; without one, the OK
		// button just dismisses, like cancel.
		if (btnOnClick!=null) {
			dialog_ok.setOnClickListener(btnOnClick);
		}else {
			dialog_ok.setOnClickListener(this);
		}
		dialog_text.setText(message);
	}
	@Override
	public void onClick(View arg0) {
		if (isShowing()) {
			dismiss();
		}		
	}
}
