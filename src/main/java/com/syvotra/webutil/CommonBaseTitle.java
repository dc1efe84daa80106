/*
 * Reusable title bar built from the activity_head layout. It has a title, a right-hand text
 * button, a progress bar that starts hidden, and a back arrow that finishes the hosting Activity.
 */
package com.syvotra.webutil;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytevan.patient.R;

public class CommonBaseTitle extends RelativeLayout {

	private ImageView iv_back;
	private TextView tv_title,tv_next;
	private View view;
	private Context mcontext;
	private ProgressBar progressBar;
	/**
	 * Inflates nothing and leaves the view fields null; the setters below work only on a bar made
	 * by the XML constructor.
	 */
	public CommonBaseTitle(Context context) {
		super(context);
		mcontext=context;
	}

	public CommonBaseTitle(final Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;
		view = LayoutInflater.from(context).inflate(R.layout.activity_head, this, true);//公共头部View  
		tv_title=(TextView)view.findViewById(R.id.tv_title);
		iv_back=(ImageView)view.findViewById(R.id.iv_back);
		tv_next=(TextView)view.findViewById(R.id.tv_next);
		progressBar=(ProgressBar)view.findViewById(R.id.progressbar);
		progressBar.setVisibility(View.GONE);
		iv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//返回处理 
				((Activity)mcontext).finish();
			}
		});
		
	}
	
	public void setTitle(String title){
		tv_title.setText(title);
	}
	/**
	 * 获取右边按钮
	 * @return
	 */
	public TextView getTv_next() {
		return tv_next;
	}
	/**
	 * 设置右边按钮名称
	 * @param rightTitle
	 */
	public void setRightTitle(String rightTitle){
		tv_next.setText(rightTitle);
	}
	
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void showProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
	}
	public void hideProgressBar() {
		progressBar.setVisibility(View.GONE);
	}

}
