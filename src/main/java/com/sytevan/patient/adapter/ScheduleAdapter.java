/*
 * Grid adapter over a schedule list. Each cell inflates item_schedule once, then is rewritten with
 * the slot's start and end cut to time of day; setData swaps the list and redraws.
 */
package com.sytevan.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytevan.patient.R;
import com.sytevan.patient.bean.ScheduleInfo;

import java.util.List;

/**
 * Cells of SchedulePopupWindow's grid: one bookable slot of the chosen day each, shown as
 * "start-end" time of day (the popup title already shows the date).
 */
public class ScheduleAdapter extends BaseAdapter {

	private Context context;
	private List<ScheduleInfo> scheduleList;

	public ScheduleAdapter(Context context, List<ScheduleInfo> scheduleList) {
		this.context = context;
		this.scheduleList = scheduleList;
	}

	public void setData(List<ScheduleInfo> scheduleList) {
		this.scheduleList = scheduleList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return scheduleList != null ? scheduleList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return scheduleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only one TextView is set, so no holder is kept and findViewById runs on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_schedule, parent, false);
		}
		ScheduleInfo schedule = scheduleList.get(position);
		((TextView) convertView.findViewById(R.id.schedule_time))
				.setText(timeOfDay(schedule.getStartTime()) + "-" + timeOfDay(schedule.getEndTime()));
		return convertView;
	}

	// "yyyy-MM-dd HH:mm" -> "HH:mm"
	private String timeOfDay(String time) {
		// Drops the first 11 characters (date and space) only when the value is longer than 11. A
		// 16-character value keeps its last 5, "HH:mm", while null or shorter values, such as a
		// bare 10-character date, pass through whole.
		return time != null && time.length() > 11 ? time.substring(11) : time;
	}
}
