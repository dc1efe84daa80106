/*
 * Lets the user pick one appointment slot for a doctor and then moves on to the next booking step.
 * The day strings from the intent fill a list, and tapping a day filters the full slot list down
 * to that day and opens a popup over the list. The popup's choice comes back as a message to
 * calendarHandler, which onResume publishes through PushApplication. The handler then writes the
 * slot into bookDoctor, passes it to TuWenActivity and closes this screen.
 */
package com.sytevan.patient.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvotra.webutil.CommonBaseTitle;
import com.sytevan.patient.R;
import com.sytevan.patient.bean.BookDoctor;
import com.sytevan.patient.bean.ScheduleInfo;
import com.sytevan.patient.liaotian.app.PushApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生的预约日程：列出有号的日期（extra "scheduleDays"，逗号分隔），点日期弹出当天的时间段
 * （extra "scheduleList"）。选中的时间段经 PushApplication 的 calendar handler 传回，写入
 * "bookDoctor" 后进入电话咨询的患者信息页 TuWenActivity。
 */
public class CalendarActivity extends Activity {
	private BookDoctor bookDoctor;
	private List<ScheduleInfo> scheduleList;
	private SchedulePopupWindow popupWindow;

	/**
	 * Only message code 0 is acted on, and it must carry a ScheduleInfo in obj; other codes are
	 * ignored.
	 */
	private Handler calendarHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ScheduleInfo schedule = (ScheduleInfo) msg.obj;
				popupWindow.dismiss();
				bookDoctor.setScheId(schedule.getId());
				bookDoctor.setScheduleDate(schedule.getStartTime());
				Intent intent = new Intent(CalendarActivity.this, TuWenActivity.class);
				intent.putExtra("bookDoctor", bookDoctor);
				startActivity(intent);
				// Finishing takes the calendar off the back stack, so going back from
				// TuWenActivity does not return here.
				finish();
			}
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		((CommonBaseTitle) findViewById(R.id.commonTitle)).setTitle("选择预约时间");
		bookDoctor = (BookDoctor) getIntent().getSerializableExtra("bookDoctor");
		scheduleList = (List<ScheduleInfo>) getIntent().getSerializableExtra("scheduleList");
		// The scheduleDays extra must be present; a value with two day strings joined by one comma
		// gives two rows.
		final String[] days = getIntent().getStringExtra("scheduleDays").split(",");
		final ListView dayList = (ListView) findViewById(R.id.day_list);
		dayList.setAdapter(new ArrayAdapter<String>(this, R.layout.item_calendar_day, days));
		dayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<ScheduleInfo> daySlots = new ArrayList<ScheduleInfo>();
				for (ScheduleInfo schedule : scheduleList) {
					// A slot belongs to a day when its start-time string begins with that day
					// string, so both must use the same text format. A day with no matching slot
					// opens an empty popup.
					if (schedule.getStartTime().startsWith(days[position])) {
						daySlots.add(schedule);
					}
				}
				popupWindow = new SchedulePopupWindow(CalendarActivity.this, days[position], daySlots,
						getResources().getDisplayMetrics().heightPixels, null, calendarHandler);
				popupWindow.showAtLocation(dayList, Gravity.BOTTOM, 0, 0);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The handler is published again on every resume, so the popup can reach this screen's
		// handler once it is in front.
		PushApplication.getInstance().setCalendarHandler(calendarHandler);
	}
}
