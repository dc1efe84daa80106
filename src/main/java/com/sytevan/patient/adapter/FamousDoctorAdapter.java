/*
 * Fills a list of doctors from a FamousDoctorInfo whose doctor list provides the rows. Each row
 * shows the doctor's name, online status, hospital, department, specialties and title, and loads
 * an avatar from a path built from the member id. The appoint button opens FamousApplyActivity
 * with type 0 and the doctor's member and doctor ids as strings. A null info object or a null
 * doctor list counts as an empty list.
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
import com.sytevan.patient.bean.FamousDoctorInfo;
import com.sytevan.patient.config.config;
import com.sytevan.patient.ui.activity.FamousApplyActivity;

/**
 * 专家列表的适配器
 */
public class FamousDoctorAdapter extends BaseAdapter {

	// 变量区
	private Context context;// 上下文
	/**
	 * Null until set by setData or by a constructor that takes data; getCount then reports 0.
	 */
	private FamousDoctorInfo data; // 数据源
	/**
	 * Only the three-argument constructor sets this; the other two leave it at its default of 0.
	 */
	private int layoutId;// 布局ID
	private LayoutInflater layoutInflater;// 布局解析器


	public FamousDoctorAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public FamousDoctorAdapter(Context context, FamousDoctorInfo data) {
		this.context = context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
	}

	public FamousDoctorAdapter(Context context, int layoutId,
			FamousDoctorInfo data) {
		this.context = context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);

		this.layoutId = layoutId;
	}

	public void setData(FamousDoctorInfo data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null-safe count: a missing info object or list gives 0 rows.
		return (data == null || data.getDoctorList() == null) ? 0 : data
				.getDoctorList().size();

	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when there is no data.
		return (data == null || data.getDoctorList() == null) ? null : data
				.getDoctorList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Every bind looks up the views again with findViewById and stores the holder in the tag,
		// including for recycled rows.
		ViewHolder holder = new ViewHolder();
		// 将子布局 转为视图
		if (convertView == null) {

			convertView = layoutInflater.inflate(layoutId, null);

		} else {
			holder=(ViewHolder) convertView.getTag();

		}
		holder.doctor_name = (TextView) convertView
				.findViewById(R.id.doctor_name);
			holder.doctor_status = (TextView) convertView
					.findViewById(R.id.doctor_status);
			holder.doctor_hospitalName = (TextView) convertView.findViewById(R.id.doctor_hospitalName);
			holder.doctor_dept = (TextView) convertView.findViewById(R.id.doctor_dept);
			holder.doctor_goodSubjects = (TextView) convertView.findViewById(R.id.doctor_goodSubjects);
			holder.doctor_title = (TextView) convertView.findViewById(R.id.doctor_title);

			holder.listview = (LinearLayout) convertView.findViewById(R.id.listview);
			holder.appointBtn = (TextView) convertView.findViewById(R.id.appointBtn);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo);

		convertView.setTag(holder);

		//获取专家的图标
		holder.logo=(ImageView)convertView.findViewById(R.id.logo);

		// Any exception while building the path or starting the avatar load is swallowed, so the
		// rest of the row still binds.
		try {
			ImageLoader.getInstance().displayImage(
					config.getImagePath(data.getDoctorList()
							.get(position).getMemberId()+""), holder.logo);
		}catch (Exception e){
		}

		//获取专家在线状态
		String status="离线";
		// Maps status 0 to offline, 1 to online and 2 to busy. Any other value keeps the default
		// offline label.
		if( data.getDoctorList().get(position).getOnlinestatus()==0){
			status="离线";
		}else if( data.getDoctorList().get(position).getOnlinestatus()==1){
			status="在线";
		}else if( data.getDoctorList().get(position).getOnlinestatus()==2){
			status="忙碌";
		}

		holder.doctor_name.setText(data.getDoctorList().get(position)
				.getName());
		// Shown in square brackets, for example "[在线]" for status 1.
		holder.doctor_status.setText("["+status+"]");
			holder.doctor_hospitalName.setText(data.getDoctorList().get(position)
					.getHospitalName());
			holder.doctor_dept.setText(data.getDoctorList().get(position)
					.getDept() + "");
			// Adds a fixed label prefix before the specialties text.
			holder.doctor_goodSubjects.setText("擅长：" + data.getDoctorList().get(position)
					.getGoodSubjects());
			holder.doctor_title.setText(data.getDoctorList().get(position).getTitle());

		// 点击预约按钮
		
		final int idx = position;
		// The listener reads the list at click time using the captured index, so it uses whatever
		// data is current when tapped.
		holder.appointBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both ids are turned into strings by concatenating them with an empty string
				// before being put into the intent.
				String memberId = data.getDoctorList().get(idx).getMemberId()
						+ "";
				String doctorId = data.getDoctorList().get(idx).getDoctorId()
						+ "";

				Intent intent = new Intent(context, FamousApplyActivity.class);
				// Type 0 is passed along with the two id extras to the apply screen.
				intent.putExtra("type", 0);
				intent.putExtra("memberId", memberId);
				intent.putExtra("doctorId", doctorId);
				context.startActivity(intent);

			}
		});

		return convertView;

	}

	// 缓存视图类

	public class ViewHolder {
		/**
		 * The holder fields are package-private and set again on every getView call.
		 */
		TextView appointBtn;// 预约按钮

		TextView doctor_name;// 医生姓名
		TextView doctor_status;// 医生在线状态
		TextView doctor_dept;// 医生科室
		TextView doctor_hospitalName;// 医院名字
		TextView doctor_goodSubjects;// 医生擅长
		TextView doctor_title;// 医生职务
		TextView doctor_score;// 医生评分
		LinearLayout listview;// 医生图片列表
		ImageView logo;
	}
}
