/*
 * Shows the recommended doctors from a TuijianDoctor's getMedicineRecommended list, one row each
 * with photo, name, online status, hospital, department, specialties and title. Tapping a row
 * opens DoctorDetailActivity with a BookDoctor. setData swaps the source and refreshes the list,
 * while getCount and getItem treat a missing TuijianDoctor or a missing list as empty. Rows are
 * inflated from layoutId and keep their child views in a ViewHolder tag.
 */
package com.sytevan.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytevan.patient.R;
import com.sytevan.patient.bean.BookDoctor;
import com.sytevan.patient.bean.TuijianDoctor;
import com.sytevan.patient.config.config;
import com.sytevan.patient.ui.activity.DoctorDetailActivity;

public class TuijianDoctorAbstratorInfo extends BaseAdapter {

	/**
	 * Replaced through setData, and every getView call and click reads the current list by
	 * position.
	 */
	private TuijianDoctor data = null;
	private int layoutId = 0;
	private LayoutInflater layoutInflater;
	private Context context = null;

	public TuijianDoctorAbstratorInfo(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public TuijianDoctorAbstratorInfo(Context context, TuijianDoctor data) {
		this.context = context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Only this constructor sets layoutId, which getView needs before it can inflate a new row.
	 */
	public TuijianDoctorAbstratorInfo(Context context, int layoutId,
			TuijianDoctor data) {
		this.context = context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}

	public void setData(TuijianDoctor data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null TuijianDoctor and a null list both give 0, so no rows are requested from getView.
		return data != null ? data.getMedicineRecommended() != null ? data
				.getMedicineRecommended().size() : 0 : 0;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? data.getMedicineRecommended() != null ? data
				.getMedicineRecommended().get(position) : null : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(layoutId, null);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.doctor_name = (TextView) convertView
				.findViewById(R.id.doctor_name);
		holder.doctor_status = (TextView) convertView
				.findViewById(R.id.doctor_status);
		holder.doctor_hospitalName = (TextView) convertView
				.findViewById(R.id.doctor_hospitalName);
		holder.doctor_dept = (TextView) convertView
				.findViewById(R.id.doctor_dept);
		holder.doctor_goodSubjects = (TextView) convertView
				.findViewById(R.id.doctor_goodSubjects);
		holder.doctor_title = (TextView) convertView
				.findViewById(R.id.doctor_title);
		holder.listview = (LinearLayout) convertView
				.findViewById(R.id.listview);

		holder.logo = (ImageView) convertView.findViewById(R.id.logo);
		convertView.setTag(holder);

		holder.logo = (ImageView) convertView.findViewById(R.id.logo);

		// The image path is built from the doctor id. Any exception raised while building it or
		// starting the load is swallowed, so the row still fills its text fields.
		try {
			ImageLoader.getInstance().displayImage(
					config.getImagePath(data.getMedicineRecommended()
							.get(position).getId()), holder.logo);
		} catch (Exception e) {
		}

		// Maps onlinestatus 0 to 离线, 1 to 在线 and 2 to 忙碌, and any other value keeps the 离线
		// default. Example: a status of 1 is shown as [在线].
		String status = "离线";
		if (data.getMedicineRecommended().get(position).getOnlinestatus() == 0) {
			status = "离线";
		} else if (data.getMedicineRecommended().get(position).getOnlinestatus() == 1) {
			status = "在线";
		} else if (data.getMedicineRecommended().get(position).getOnlinestatus() == 2) {
			status = "忙碌";
		}
		holder.doctor_name.setText(data.getMedicineRecommended().get(position)
				.getName());
		holder.doctor_status.setText("[" + status + "]");
		holder.doctor_hospitalName.setText(data.getMedicineRecommended().get(
				position).getHospitalName());
		// Appending "" makes the value a String, so a null department name shows as the text null.
		holder.doctor_dept.setText(data.getMedicineRecommended().get(position)
				.getDeptName()
				+ "");
		holder.doctor_goodSubjects.setText("擅长："
				+ data.getMedicineRecommended().get(position).getGoodSubjects());
		holder.doctor_title.setText(data.getMedicineRecommended()
				.get(position).getTitle());
		holder.listview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The listener captures the final position, and getView sets a new listener each
				// time it runs, so a recycled row always opens the doctor at its current position.
				Intent intent = new Intent(context, DoctorDetailActivity.class);
				BookDoctor bookDoctor = new BookDoctor();
				// Numeric ids become strings by appending "", and the filled BookDoctor is passed
				// as the bookDoctor extra.
				bookDoctor.setDoctorId(data.getMedicineRecommended()
						.get(position).getId()
						+ "");
				bookDoctor.setMemberId(data.getMedicineRecommended()
						.get(position).getId()
						+ "");
				bookDoctor.setDctorName(data.getMedicineRecommended()
						.get(position).getName());
				intent.putExtra("bookDoctor", bookDoctor);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		TextView doctor_name;
		TextView doctor_status;
		TextView doctor_hospitalName;
		TextView doctor_dept;
		TextView doctor_goodSubjects;
		TextView doctor_score;
		TextView doctor_title;
		ImageView logo;
		LinearLayout listview;
	}
}
