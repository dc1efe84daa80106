/*
 * Shows departments as rows of activity_dept_item, each with the department name and an image
 * resource id taken from Department. Rows are inflated only when no view is recycled, and their
 * views are cached in a ViewHolder kept as the view's tag. A department whose name is empty gets
 * image resource 0, which leaves that row without a picture. setOnTvClickListener stores a
 * no-argument callback.
 */
package com.sytevan.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytevan.patient.R;
import com.sytevan.patient.bean.Department;

import java.util.List;

public class DeptAdapter extends BaseAdapter {

	

	/**
	 * May be null; getCount then reports zero rows.
	 */
	private List<Department> data = null;

	private final Context context;

	private DeptAdapter.OnTvClickListener onTvClickListener;

	static class ViewHolder {
		LinearLayout dept;
		ImageView dept_img;
		TextView dept_name;
	}

	public DeptAdapter(final Context context, final List<Department> data) {
		this.context = context;
		this.data = data;

	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when no list was given.
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		DeptAdapter.ViewHolder holder;
		if (view == null) {
			view = View.inflate(context, R.layout.activity_dept_item, null);
			holder = new DeptAdapter.ViewHolder();
			holder.dept_img = (ImageView) view.findViewById(R.id.dept_img);
			holder.dept_name = (TextView) view.findViewById(R.id.dept_name);
			holder.dept = (LinearLayout) view.findViewById(R.id.dept);
			view.setTag(holder);
		} else {
			holder = (DeptAdapter.ViewHolder) view.getTag();
		}

	
		holder.dept_name.setText(data.get(position).getName());
		// getName must not be null here, since equals is called on it.
		if (!data.get(position).getName().equals("")) {
			holder.dept_img.setImageResource(data.get(position).getImg());
		} else 
			holder.dept_img.setImageResource(0);
		
		

		return view;
	}

	/**
	 * Replaces any earlier listener; null is accepted.
	 */
	public void setOnTvClickListener(OnTvClickListener listener) {
		this.onTvClickListener = listener;
	}

	

	public interface OnTvClickListener {
		public void onTvClick();
	}

}
