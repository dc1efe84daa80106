/*
 * A popup that shows the bookable times for one date in a grid, filling the width and two fifths
 * of the given screen height. Tapping a time sends message 0 with that ScheduleInfo to the
 * calendar handler held by PushApplication. setData swaps in a new date and list after the popup
 * is built.
 */
package com.sytevan.patient.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytevan.patient.R;
import com.sytevan.patient.adapter.ScheduleAdapter;
import com.sytevan.patient.bean.ScheduleInfo;
import com.sytevan.patient.liaotian.app.PushApplication;

import java.util.List;

public class SchedulePopupWindow extends PopupWindow {

	private Context context;
	private View mView;
	private LinearLayout popupLayout;
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	
	private TextView date_view;
	private String cDate;
	private GridView gridView;
	private List<ScheduleInfo> scheduleList;
	
	private ScheduleAdapter adapter;
	
	/**
	 * Refreshes the grid through the existing adapter. The date label gets cDate alone, without
	 * the 可预约时间 suffix that the constructor adds.
	 */
	public void setData(String cDate, List<ScheduleInfo> timeList){
		this.cDate = cDate;
		this.scheduleList = timeList;
		date_view.setText(cDate);
		if(adapter != null)
		{
			adapter.setData(scheduleList);
		}
	}
	
	@SuppressLint({ "InflateParams", "InlinedApi", "ClickableViewAccessibility" })
	public SchedulePopupWindow(final Activity context, String clickDate, 
			final List<ScheduleInfo> scheduleList, final int screenHeight,  
			final View.OnClickListener itemsOnClick, Handler handler) {
		
		super(context);
		this.context = context;
		this.cDate = clickDate;
		this.scheduleList = scheduleList;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.popup_schedule, null);
		
		popupLayout = (LinearLayout)mView.findViewById(R.id.popup_schedule);
		// An alpha of 220 out of 255 keeps the background slightly see-through.
		popupLayout.getBackground().setAlpha(220);
		
		// 设置弹出窗体的View
		this.setContentView(mView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		int mHeight = screenHeight * 2 / 5;
		// For example, a screenHeight of 1920 gives a height of 768 px.
		this.setHeight(mHeight);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.popwindow_anim_style);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x90000000);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		// Returning true consumes every touch that reaches the content view itself.
		mView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int listHeight = mView.findViewById(R.id.schedule_grid).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
				}
				return true;
			}
		});

		
		date_view = (TextView) mView.findViewById(R.id.cDate);
		date_view.setText(clickDate + " 可预约时间");
		gridView = (GridView) mView.findViewById(R.id.schedule_grid);
		// The adapter is created only here; setData reuses it and hands it the new list.
		adapter = new ScheduleAdapter(context, scheduleList);	
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Message msg = new Message();
				msg.what = 0;
				// Reads the field rather than the constructor argument, so the item comes from the
				// list last passed to setData.
				msg.obj = SchedulePopupWindow.this.scheduleList.get(position);
				PushApplication.getInstance().getCalendarHandler().sendMessage(msg);
			}
			
		});
		
	}

}
