/*
 * Shows a list of ExamInfo exam records; each row is numbered from 1 and shows the date, record
 * name, result and a grid of images. Each row's image grid gets its own PublishGridListAdapter,
 * built from that record's image paths. Tapping a row's write icon sends a Message with what 1 and
 * the row position to the Handler held by PushApplication, telling the handler's owner which
 * record was chosen. checkDataAvailable checks ExaminationFragment.watchData, a static record
 * shared with that fragment, and shows a toast for the first empty field.
 */
package com.sytevan.patient.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.bean.ExamInfo;
import com.sytevan.patient.liaotian.app.PushApplication;
import com.sytevan.patient.ui.fragment.ExaminationFragment;
import com.sytevan.patient.ui.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class ExaminationAdapter extends BaseAdapter {
	private Activity context;
	private List<ExamInfo> data;
	private int layoutId;

	/**
	 * Returns the adapter's own list object, so callers see and change the same list the rows are
	 * drawn from.
	 */
	public List<ExamInfo> getData() {
		return data;
	}

	public ExaminationAdapter(Activity context, int layoutId, List<ExamInfo> data) {
		super();
		this.context = context;
		this.data = data;
		this.layoutId = layoutId;

	}

	public int getCount() {
		return data != null ? data.size() : 0;
	}

	public Object getItem(int position) {

		return data != null ? data.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * data must be non-null, because its size is logged after the refresh.
	 */
	public void setData(List<ExamInfo> data) {
		this.data = data;
		notifyDataSetChanged();
		Log.e("count", data.size() + "");
	}

	public class ViewHolder {
		public TextView item_num, item_health_exam_tv, item_exam_tv,
				item_heath_result_tv;
		public ImageView item_write_img;
		public NoScrollGridView img_grid;

	}

	@Override
	public boolean areAllItemsEnabled() {
		return super.areAllItemsEnabled();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			holder.item_num = (TextView) convertView.findViewById(R.id.item_num);
			holder.item_health_exam_tv = (TextView) convertView
					.findViewById(R.id.item_health_exam_tv);
			holder.item_exam_tv = (TextView) convertView
					.findViewById(R.id.item_exam_tv);
			holder.item_write_img = (ImageView) convertView
					.findViewById(R.id.item_write_img);
			holder.item_heath_result_tv = (TextView) convertView
					.findViewById(R.id.item_heath_result_tv);
			holder.img_grid = (NoScrollGridView) convertView
					.findViewById(R.id.img_grid);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// int addition runs before the string concatenation, so position 4 shows "5".
		holder.item_num.setText(position + 1 + "");

		holder.item_health_exam_tv.setText(data.get(position).getDate());
		holder.item_exam_tv.setText(data.get(position).getRecordName() + ": ");
		holder.item_heath_result_tv.setText(data.get(position).getResult());
		// A fresh grid adapter is built on every bind; the raw ArrayList cast requires getImgPaths
		// to return an ArrayList at runtime, or a ClassCastException is thrown.
		PublishGridListAdapter gridAdapter = new PublishGridListAdapter(
				context, (ArrayList) data.get(position).getImgPaths(),
				holder.img_grid);
		gridAdapter.setTagFlag(1);
		holder.img_grid.setAdapter(gridAdapter);
		holder.item_write_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The position is boxed into msg.obj, and what 1 lets the handler tell this
				// message apart from others.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = position;
				// The handler is fetched at tap time rather than bind time, and it must be
				// non-null when the tap happens.
				Handler mHandler = PushApplication.getInstance().getmHanlder();

				mHandler.sendMessage(msg);
			}
		});

		return convertView;

	}

	// 对用户填写的内容进行校验
	private boolean checkDataAvailable() {
		// Stays false unless a record is selected and all three fields are non-blank; trim makes a
		// whitespace-only field count as empty, so a date of "  " triggers the date toast.
		boolean isOK = false;
		// A negative position means no record is selected; the method then returns false without
		// any toast.
		if (ExaminationFragment.watchData.getPosition() >= 0) {
			if (ExaminationFragment.watchData.getDate().trim().equals("")) {
				// 日期不为空

				Tips.makeToast("请填写日期", context);
			} else {
				if (ExaminationFragment.watchData.getRecordName().trim()
						.equals("")) {
					// 检查项目名称不为空

					Tips.makeToast("请填写检查项目名称", context);
				} else {
					if (ExaminationFragment.watchData.getResult().trim()
							.equals("")) {

						Tips.makeToast("请填写检查项目结果", context);
					} else {
						isOK = true;
					}

				}

			}

		}

		return isOK;
	}

	@Override
	public void notifyDataSetChanged() {

		super.notifyDataSetChanged();
	}

}
