/*
 * Renders the consultation chat list, drawing one reused row per MessageItem and choosing its
 * side, avatar, timestamp and body from the item. The list is held by reference, so the owner adds
 * items to that same List and then calls notifyDataSetChanged or updateData to show them. Image
 * bodies are read from local files named from the item's message through SoundUtil. Voice rows
 * forward taps to the listener set with setOnVoiceBtnClickListener.
 */
package com.sytevan.patient.liaotian.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytevan.patient.R;
import com.sytevan.patient.config.config;
import com.sytevan.patient.image.ImageLoaderConfig;
import com.sytevan.patient.liaotian.bean.MessageItem;
import com.sytevan.patient.liaotian.common.util.SoundUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 聊天消息列表。对方（isComMeg）的消息靠左，自己的靠右；msgType 1 文字，2 图片（message 为
 * 创建时间，对应本地图片文件），4 语音（点击回调 OnVoiceBtnClickListener）。
 */
public class MessagesAdapter extends BaseAdapter {

	public interface OnVoiceBtnClickListener {
		void onVoiceClick(int position);
	}

	private Context context;
	/**
	 * Same instance as the owner's list; the adapter only reads it.
	 */
	private List<MessageItem> list;
	private Activity activity;
	private OnVoiceBtnClickListener onVoiceBtnClickListener;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public MessagesAdapter(Context context, List<MessageItem> list, Activity activity) {
		this.context = context;
		this.list = list;
		this.activity = activity;
		// displayImage in getView needs an initialized ImageLoader, and this ensures one even when
		// the adapter is its first user.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfig.initImageLoader(context, config.BASE_IMAGE_CACHE);
		}
	}

	public void setOnVoiceBtnClickListener(OnVoiceBtnClickListener listener) {
		onVoiceBtnClickListener = listener;
	}

	/** 图片文件保存后刷新 */
	public void updateData() {
		// Rows are rebuilt from the list, so an image file written since the last draw replaces
		// the placeholder text.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled, so every view touched below is set on each call, not only after
			// inflation.
			convertView = activity.getLayoutInflater().inflate(R.layout.item_chat_message, parent, false);
		}
		// getDate must hold epoch milliseconds as a decimal string; any other text makes
		// Long.parseLong throw while drawing the row.
		MessageItem item = list.get(position);
		boolean left = item.isComMeg();
		((LinearLayout) convertView.findViewById(R.id.msg_row)).setGravity(left ? Gravity.LEFT : Gravity.RIGHT);
		ImageView headLeft = (ImageView) convertView.findViewById(R.id.msg_head_left);
		ImageView headRight = (ImageView) convertView.findViewById(R.id.msg_head_right);
		headLeft.setVisibility(left ? View.VISIBLE : View.GONE);
		headRight.setVisibility(left ? View.GONE : View.VISIBLE);
		// headImg holds a member id, and getImagePath turns it into that member's photo URL,
		// loaded into whichever avatar is visible.
		ImageLoader.getInstance().displayImage(config.getImagePath(item.getHeadImg() + ""), left ? headLeft : headRight);
		((TextView) convertView.findViewById(R.id.msg_time)).setText(sdf.format(new Date(Long.parseLong(item.getDate()))));

		TextView text = (TextView) convertView.findViewById(R.id.msg_text);
		ImageView image = (ImageView) convertView.findViewById(R.id.msg_image);
		text.setBackgroundColor(left ? 0xffffffff : 0xffa0e75a);
		// Clears a voice click listener left from the row's previous use; the next two lines reset
		// the image-over-text state for the same reason.
		text.setOnClickListener(null);
		image.setVisibility(View.GONE);
		text.setVisibility(View.VISIBLE);
		if (item.getMsgType() == 2) {
			SoundUtil soundUtil = SoundUtil.getInstance();
			// The file is decoded at full size on every redraw. When it does not exist yet,
			// decodeFile returns null and the row shows "[图片]" until a later redraw finds it.
			Bitmap bm = BitmapFactory.decodeFile(soundUtil.getDiskFielsDir(context) + "/"
					+ soundUtil.getImageFileName2(context, item.getMessage()));
			if (bm != null) {
				image.setImageBitmap(bm);
				image.setVisibility(View.VISIBLE);
				text.setVisibility(View.GONE);
			} else {
				text.setText("[图片]");
			}
		} else if (item.getMsgType() == 4) {
			// Shows the duration as stored, e.g. voiceTime 5 gives "语音 5''".
			text.setText("语音 " + item.getVoiceTime() + "''");
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onVoiceBtnClickListener != null) {
						// position is captured per row, so the listener receives the index of the
						// tapped item in list.
						onVoiceBtnClickListener.onVoiceClick(position);
					}
				}
			});
		} else {
			text.setText(item.getMessage());
		}
		return convertView;
	}
}
