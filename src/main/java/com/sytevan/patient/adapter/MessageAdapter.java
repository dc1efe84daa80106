/*
 * Fills each message row by hand with the view-holder pattern. A new row is inflated and its three
 * TextViews are cached in a ViewHodle stored as the row's tag, while a recycled row reads them
 * back from the tag. Each row then gets the sender label, the creation time and the content or a
 * media tag.
 */
package com.sytevan.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytevan.patient.R;
import com.sytevan.patient.bean.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows of MessageActivity: who sent the message (doctor or patient), when, and its text
 * (images and voice show as a tag).
 */
public class MessageAdapter extends BaseAdapter {

	private Context context;
	private List<Message> messages;

	public MessageAdapter(Context context, List<Message> messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages != null ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodle hodle;
		// Only fresh rows inflate and look up their children; recycled rows must already carry the
		// ViewHodle tag set below.
		if (convertView == null) {
			hodle = new ViewHodle();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
			hodle.sender = (TextView) convertView.findViewById(R.id.message_sender);
			hodle.time = (TextView) convertView.findViewById(R.id.message_time);
			hodle.content = (TextView) convertView.findViewById(R.id.message_content);
			convertView.setTag(hodle);
		} else {
			hodle = (ViewHodle) convertView.getTag();
		}
		Message msg = messages.get(position);
		// Any member type other than "doctor", null included, shows as the patient's own message.
		hodle.sender.setText("doctor".equals(msg.getMemberType()) ? "医生" : "我");
		// getCreateDate is read as epoch milliseconds and shown to the second in the device's time
		// zone, with a new formatter for each row.
		hodle.time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(msg.getCreateDate())));
		// messageType: 1 text, 2 voice, 3 image (as in ConsultDetailActivity)
		int type = msg.getMessageType();
		hodle.content.setText(type == 3 ? "[图片]" : type == 2 ? "[语音]" : msg.getContent());
		return convertView;
	}

	class ViewHodle {
		TextView sender;
		TextView time;
		TextView content;
	}
}
