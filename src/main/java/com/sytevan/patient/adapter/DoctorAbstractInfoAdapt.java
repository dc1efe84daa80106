/*
 * Lists doctors from a DoctorAbstractInfo wrapper, whose getData() list supplies one row per
 * doctor. Rows are inflated from the layout id passed to the three-argument constructor, which is
 * the only constructor that sets layoutId. setData swaps the wrapper and notifies the list so it
 * redraws. getView fills name, online status, hospital, department, speciality, title and avatar,
 * first making sure the shared ImageLoader is initialised. A tap on the row's listview layout
 * opens DoctorDetailActivity with a BookDoctor built from that doctor's ids and name.
 */
package com.sytevan.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytevan.patient.R;
import com.sytevan.patient.bean.BookDoctor;
import com.sytevan.patient.bean.DoctorAbstractInfo;
import com.sytevan.patient.config.config;
import com.sytevan.patient.image.ImageLoaderConfig;
import com.sytevan.patient.ui.activity.DoctorDetailActivity;
import com.sytevan.patient.ui.view.CircleImageView;

public class DoctorAbstractInfoAdapt extends BaseAdapter{
	 private int layoutId;
	 private Context context;
	 /**
	  * Wrapper whose getData() list is the row source; null means no rows.
	  */
	 private DoctorAbstractInfo data;
	 private LayoutInflater  layoutInflater;

	public DoctorAbstractInfoAdapt(Context context) {
		super();
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
	

	public DoctorAbstractInfoAdapt(Context context, DoctorAbstractInfo data) {
		super();
		this.context = context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Notifying makes the list view query getCount and getView again for the new doctors.
	 */
	public void setData(DoctorAbstractInfo data){
		this.data=data;
		this.notifyDataSetChanged();
	}
	
	public DoctorAbstractInfoAdapt(Context context, int layoutId,
			DoctorAbstractInfo data) {
		super();
		this.context = context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}

	public int getCount() {
		// Only the wrapper is checked for null, so getData() must return a list.
		return data != null ? data.getData().size() : 0;
	}

	public Object getItem(int position) {

		return data != null ? data.getData().get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		TextView doctor_name;// 医生名字
		TextView doctor_status;//在线状态
		TextView doctor_hospitalName;// 医院名称
		TextView doctor_dept;// 科室
		TextView doctor_goodSubjects;// 擅长
		TextView doctor_score;// 评分
		TextView doctor_title;// 职称
		TextView doctor_level;// 医生等级
		TextView doctor_sex;// 医生性别
		TextView doctor_language;// 语言
		LinearLayout listview;
		CircleImageView logo;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is made for freshly inflated rows and the tagged one is used for recycled
		// rows; either way every view is looked up again below and the holder is tagged again.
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
		holder.logo = (CircleImageView)convertView.findViewById(R.id.logo);
		convertView.setTag(holder);
		// Status codes map 0 to offline, 1 to online and 2 to busy, and any other value keeps the
		// offline default; for example, a code of 2 shows "[忙碌]".
		String status="离线";
		if (data.getData().get(position).getOnlinestatus() == 0) {
			status="离线";
		} else if (data.getData().get(position).getOnlinestatus() == 1) {
			status="在线";
		}else if(data.getData().get(position).getOnlinestatus()==2){
			status="忙碌";
		}
		
		holder.doctor_name.setText(data.getData().get(position).getName());
		holder.doctor_status.setText("["+status+"]");
		holder.doctor_hospitalName.setText(data.getData().get(position).getHospitalName());// 医院名称
		// Concatenating with "" hands setText the text form of whatever getDept returns.
		holder.doctor_dept.setText(data.getData().get(position).getDept()+"");// 科室
		holder.doctor_goodSubjects.setText("擅长："+data.getData().get(position).getGoodSubjects());// 擅长
		holder.doctor_title.setText(data.getData().get(position).getTitle());// 职称
		// displayImage needs an initialised ImageLoader, so the first bind sets it up with the
		// cache location from config.
		if(!ImageLoader.getInstance().isInited()){
			ImageLoaderConfig.initImageLoader(context, config.BASE_IMAGE_CACHE);
		}
		// The avatar path is derived from the member id, converted to a string.
		ImageLoader.getInstance().displayImage(config.getImagePath(data.getData().get(position).getMemberId()+""), holder.logo);
		// The listener is set again on every bind and captures the final position, so a tap opens
		// the doctor shown in this row.
		holder.listview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences sharedPreferences=context.getSharedPreferences("chatType", Context.MODE_PRIVATE); 
				// Reads the stored chatType value, using "1" when none is saved.
				String chatType=sharedPreferences.getString("chatType", "1");
				Intent intent=new Intent(context,DoctorDetailActivity.class);
				BookDoctor bookDoctor=new BookDoctor();
				// Ids are passed to the BookDoctor setters as strings built with +"".
				bookDoctor.setDoctorId(data.getData().get(position).getDoctorId()+"");
				bookDoctor.setMemberId(data.getData().get(position).getMemberId()+"");
				bookDoctor.setDctorName(data.getData().get(position).getName());
				
				// BookDoctor travels as an Intent extra, so it must be Serializable or Parcelable
				// for this putExtra call to compile.
				intent.putExtra("bookDoctor", bookDoctor);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
