/*
 * Binds a list of string pairs to rows that show a 1-based sequence number and the first string.
 * Tapping a row opens DoctorAbstractActivity with the second string as the keshiId extra and the
 * value from setType as the type extra. Rows are inflated from layoutId, and each keeps its child
 * views in a ViewHolder stored in the view's tag.
 */
package com.sytevan.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytevan.patient.R;
import com.sytevan.patient.ui.activity.DoctorAbstractActivity;

import java.util.ArrayList;

public class SubKeshiAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater layoutInflater = null;
	/**
	 * Each inner list needs at least two entries: index 0 is the displayed text and index 1 is the
	 * id sent on click.
	 */
	private ArrayList<ArrayList<String>> data = null;
	/**
	 * Stays 0 unless the three-argument constructor is used, and getView inflates new rows from
	 * this id.
	 */
	private int layoutId = 0;
	private int size = 0;
	/**
	 * The click listener reads this field when it fires, so a setType call also changes clicks on
	 * rows that are already built.
	 */
	private int type = 0;

	public SubKeshiAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public SubKeshiAdapter(Context context, int layoutId,
			ArrayList<ArrayList<String>> data) {
		this.context = context;
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}

	public SubKeshiAdapter(Context context, ArrayList<ArrayList<String>> data) {
		this.context = context;
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list gives a count of 0, so the list shows no rows and getView never reads data.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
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
		holder.subkeshiView = (TextView) convertView
				.findViewById(R.id.subkeshiView);
		holder.keshiNo = (TextView) convertView.findViewById(R.id.keshiNo);
		holder.listview = (LinearLayout) convertView
				.findViewById(R.id.listview);
		convertView.setTag(holder);
		// Example: position 0 shows "1", and the click handler turns idx back into 0 to read
		// data.get(0).get(1).
		final int idx = position + 1;
		holder.keshiNo.setText("" + idx);
		holder.subkeshiView.setText(data.get(position).get(0));
		holder.listview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DoctorAbstractActivity.class);
				intent.putExtra("keshiId", data.get(idx - 1).get(1)+"");
				intent.putExtra("type", type);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		TextView subkeshiView;
		TextView keshiNo;
		LinearLayout listview;
	}

}
