/*
 * Builds, entirely in code, a dialog with a spinner above one message line on white, and lets
 * callers change the message later through setMessage.
 */
package com.sytevan.patient.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的对话框：转圈的进度条和一行提示文字
 */
public class CustomProgressDialog extends Dialog {
	private TextView messageView;

	public CustomProgressDialog(Context context) {
		super(context);
		// The no-title feature has to be requested before setContentView, which the constructor
		// calls at its end.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 20 dp converted to pixels: at density 2 this is 40, and the message gets half of it as
		// top padding.
		int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundColor(Color.WHITE);
		layout.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setTextColor(0xff333333);
		messageView.setTextSize(14);
		messageView.setPadding(0, padding / 2, 0, 0);
		layout.addView(messageView);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}
}
