/*
 * Binds InteractionModel entries into item_interaction_list rows. Each row shows name, hospital,
 * department, time, an online-status label and a head image from ImageLoader. The state field
 * picks one of two row styles: 0 shows the recent-contact section and a history button that opens
 * HistoryServiceActivity, while any other value hides both. Tapping the row body opens
 * DoctorDetailActivity with a BookDoctor built from the entry. setState changes the style and
 * redraws every row.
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
import com.sytevan.patient.config.config;
import com.sytevan.patient.model.InteractionModel;
import com.sytevan.patient.ui.activity.DoctorDetailActivity;
import com.sytevan.patient.ui.activity.HistoryServiceActivity;

import java.util.List;

public class InteractionListAdapter extends BaseAdapter {

	private Context context;
	private List<InteractionModel> list;
	private LayoutInflater mInflater;
	/**
	 * The row style is read on every bind. Only the value 0 gets the recent-contact views; all
	 * other values are treated alike.
	 */
	private int state;
	
	public InteractionListAdapter(Context context,List<InteractionModel> list,int state){
		this.context=context;
		this.list=list;
		mInflater = LayoutInflater.from(context);
		this.state=state;
	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list!=null?list.get(position):0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Changes the style for all rows at once. notifyDataSetChanged makes visible rows rebind with
	 * the new state without creating a new adapter.
	 */
	public void setState(int state){
		this.state=state;
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are looked up only when a row is inflated. Recycled rows reuse the references
		// cached in the tag.
		ViewHolder viewHolder = null;
		if(convertView == null)
		{
			viewHolder	= new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_interaction_list, null);
			viewHolder.head = (ImageView) convertView.findViewById(R.id.interaction_head);
			viewHolder.name = (TextView) convertView.findViewById(R.id.interaction_name);
			viewHolder.onlineStatus = (TextView) convertView.findViewById(R.id.doctor_status);
			viewHolder.hospital = (TextView) convertView.findViewById(R.id.interaction_hospital);
			viewHolder.dept = (TextView) convertView.findViewById(R.id.interaction_dept);
			viewHolder.lastMsg = (TextView) convertView.findViewById(R.id.interaction_lastMsg);
			viewHolder.historyBtn = (TextView) convertView.findViewById(R.id.history_btn);
			viewHolder.contact = (TextView) convertView.findViewById(R.id.contact);
			viewHolder.interaction_recent_layout=(LinearLayout) convertView.findViewById(R.id.interaction_recent_layout);
			viewHolder.interaction_layout=(LinearLayout) convertView.findViewById(R.id.interaction_layout);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(list.get(position).getName());
		viewHolder.hospital.setText(list.get(position).getHospital());
		viewHolder.dept.setText(list.get(position).getDept());
		// The lastMsg view shows the entry's time, not a message text.
		viewHolder.lastMsg.setText(list.get(position).getTime());
		//在线状态
		if(list.get(position).getOnlineStatus()==0){
			// Status 0, 1 and 2 map to offline, online and busy labels. Any other value sets no
			// text, so the view keeps whatever it showed last.
			viewHolder.onlineStatus.setText("[离线]");
		}else if(list.get(position).getOnlineStatus()==1){
			viewHolder.onlineStatus.setText("[在线]");
		}else if(list.get(position).getOnlineStatus()==2){
			viewHolder.onlineStatus.setText("[忙碌]");
		}
		if(state==0){//最近联系人
			// Both views are set on every bind, visible here and gone in the else branch. A
			// recycled row therefore always matches the current state.
			viewHolder.interaction_recent_layout.setVisibility(View.VISIBLE);
			viewHolder.historyBtn.setVisibility(View.VISIBLE);
			// The history button passes the entry's getId as doctorId. The row click below instead
			// uses getDoctorId for the doctor id and getId for the member id.
			viewHolder.historyBtn.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,HistoryServiceActivity.class);
					intent.putExtra("doctorId", list.get(position).getId());
					context.startActivity(intent);		
				}
			});
		}else{
			viewHolder.interaction_recent_layout.setVisibility(View.GONE);
			viewHolder.historyBtn.setVisibility(View.GONE);
		}
		// The image address is built by config from the entry's id and loaded into the head view
		// on every bind.
		ImageLoader.getInstance().displayImage(config.getImagePath(list.get(position).getId()), viewHolder.head);
		viewHolder.interaction_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Intent intent =new Intent(context,DoctorDetailActivity.class);
				// The BookDoctor is built at click time from the entry at this position. Its ids
				// are turned into Strings by concatenating them with "".
				BookDoctor doctor = new BookDoctor();
				doctor.setDoctorId(""+list.get(position).getDoctorId());
				doctor.setMemberId(""+list.get(position).getId());
				doctor.setDctorName(list.get(position).getName());
				intent.putExtra("bookDoctor", doctor);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView head;
		private TextView name;
		private TextView onlineStatus;
		private TextView hospital;
		private TextView dept;
		private TextView lastMsg;
		private TextView historyBtn;
		private TextView contact;
		private LinearLayout interaction_recent_layout;
		private LinearLayout interaction_layout;
	}
}
