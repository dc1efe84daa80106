/*
 * Shows a list of ShowMessage records as rows, each with the sender name followed by a fixed
 * notice text and the leave time formatted as a date. getView reuses rows through a holder kept in
 * the view tag. setMessage swaps the backing list and asks the list view to redraw. A null list
 * counts as empty in getCount.
 */
package com.sytevan.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sytevan.patient.R;
import com.sytevan.patient.model.ShowMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyMessageAdapter extends BaseAdapter {

	private Context context;
	private List<ShowMessage> myMessage;

	public MyMessageAdapter(Context context, List<ShowMessage> myMessage) {
		super();
		this.context = context;
		this.myMessage = myMessage;
	}

	public void setMessage(List<ShowMessage> myMessage) {
		this.myMessage = myMessage;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return myMessage != null ? myMessage.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return myMessage != null ? myMessage.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodle hodle = null;
		// leavetime must hold a decimal string of epoch milliseconds, because it goes through
		// Long.parseLong before it is formatted.
		ShowMessage msg = myMessage.get(position);
		if (convertView == null) {
			hodle = new ViewHodle();
			// A row is inflated only once and its two TextViews are cached in the tag, so a reused
			// row only has its text replaced.
			convertView = LayoutInflater.from(context).inflate(R.layout.my_message_item, null);
			hodle.message = (TextView) convertView.findViewById(R.id.txt_message);
			hodle.time = (TextView) convertView.findViewById(R.id.txt_time);
			convertView.setTag(hodle);
		} else {
			hodle = (ViewHodle) convertView.getTag();
		}
		hodle.message.setText(msg.getName() + "发来了消息");
		hodle.time.setText(longToDate(Long.parseLong(msg.getLeavetime())));
		return convertView;
	}

	public class ViewHodle {
		public TextView message;
		public TextView time;
		public Button btn;
	}

	/**
	 * Builds a new formatter on each call and formats in the device's default time zone; for
	 * example, 0 in UTC gives "1970-01-01 00:00:00".
	 */
	public String longToDate(long lo) {
		Date date = new Date(lo);
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sd.format(date);
	}
}
