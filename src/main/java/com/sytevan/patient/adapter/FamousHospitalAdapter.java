/*
 * Binds each entry of a FamousHospital's hospital list to a row inflated from a layout the caller
 * supplies. Each row shows the hospital's name, address and level, plus its department names
 * joined into one line. Tapping a row's appoint button opens FamousApplyActivity with that
 * hospital's details. getCount, getItem and getView all read the list from the current data
 * object. setData swaps that object and redraws the list.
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

import com.sytevan.patient.R;
import com.sytevan.patient.bean.FamousHospital;
import com.sytevan.patient.ui.activity.FamousApplyActivity;

import java.util.List;

public class FamousHospitalAdapter extends BaseAdapter{
	
    private Context context;
    private LayoutInflater layoutInflater;
    private FamousHospital data;
    /**
     * Layout resource inflated for every new row. Only the three-argument constructor sets it; the
     * other two constructors leave it at 0.
     */
    private int layoutId; 
    public FamousHospitalAdapter(Context context){
    	this.context = context;
    	layoutInflater = LayoutInflater.from(context); 
    }
    public FamousHospitalAdapter(Context context,FamousHospital data){
    	this.context = context;
    	this.data	 = data;
    	layoutInflater = LayoutInflater.from(context); 
    }
    public FamousHospitalAdapter(Context context,int layoutId,FamousHospital data){
    	this.context = context;
    	this.data	 = data;
    	layoutInflater = LayoutInflater.from(context); 
    	this.layoutId=layoutId;
    }
    /**
     * Replaces the whole hospital object and calls notifyDataSetChanged so the list recounts and
     * rebinds. Passing null, or an object whose hospital list is null, makes getCount return 0.
     */
    public void setData(FamousHospital data) {
		this.data = data;
		this.notifyDataSetChanged();
	}
    
	@Override
	public int getCount() {
		return data!=null&& data.getHospitalList()!= null? data.getHospitalList().size(): 0;
	}
	
	@Override
	public Object getItem(int position) {
		return data!=null&& data.getHospitalList()!= null? data.getHospitalList().get(position): null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view gets a fresh holder and a recycled view reuses the holder from its tag. In
        // both cases every field is looked up again below and then stored back as the tag.
        ViewHolder holder = new ViewHolder();  
        if (convertView == null) {  
            convertView = layoutInflater.inflate(layoutId, null);  
        }else{
            holder = (ViewHolder)convertView.getTag(); 
        }
        holder.doctor_name = (TextView) convertView.findViewById(R.id.doctor_name);
        holder.doctor_status = (TextView) convertView.findViewById(R.id.doctor_status);
        holder.doctor_hospitalName = (TextView) convertView.findViewById(R.id.doctor_hospitalName);
        holder.doctor_dept = (TextView) convertView.findViewById(R.id.doctor_dept);
        holder.doctor_goodSubjects = (TextView) convertView.findViewById(R.id.doctor_goodSubjects);
        holder.doctor_title = (TextView) convertView.findViewById(R.id.doctor_title);
        holder.listview = (LinearLayout)convertView.findViewById(R.id.listview);
        holder.appointBtn = (TextView) convertView.findViewById(R.id.appointBtn);
        holder.logo  = (ImageView) convertView.findViewById(R.id.logo);
        // The tag is set so that the next time this view comes back as convertView, getTag returns
        // a ViewHolder.
        convertView.setTag(holder);
       
        holder.logo.setBackgroundResource(R.drawable.ic_launcher);
        // This line and the ones after it read data.getHospitalList() without null checks. That
        // holds because getView only runs for positions that getCount reported, and getCount is 0
        // when either is null.
        holder.doctor_name.setText(data.getHospitalList().get(position).getName());
        // Status and dept have no hospital field behind them, so they are cleared. Otherwise a
        // recycled row would keep the previous item's text.
        holder.doctor_status.setText("");
        holder.doctor_hospitalName.setText(data.getHospitalList().get(position).getAddress());
        holder.doctor_dept.setText("");
        List<FamousHospital.DeptEntity> deptList = data.getHospitalList().get(position).getDepts();
        // Joins department names with the Chinese enumeration comma and adds none after the last
        // name. For example, depts X, Y, Z give "X、Y、Z". A null or empty list leaves only the
        // "主要科室: " label.
        String deptNames="";
        if(deptList!=null){
	    	for(int i=0;i<deptList.size();i++){
	    		if(i==deptList.size()-1){
	    			deptNames=deptNames+deptList.get(i).getDeptName();
	    		}else{
	    			deptNames=deptNames+deptList.get(i).getDeptName()+"、";
	    		}
	    	}
        }
        holder.doctor_goodSubjects.setText("主要科室: "+deptNames);
        holder.doctor_title.setText(data.getHospitalList().get(position).getLevel());
        // A new listener is set on every bind, replacing the one left by the view's previous
        // position. The final position makes the click refer to this row's entry.
        holder.appointBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	// The list is read again when the click happens, so it uses whatever data holds at
	        	// that moment. The id is turned into a String by concatenating it with "".
	        	Intent intent=new Intent(context,FamousApplyActivity.class);
	        	intent.putExtra("type", 1);
	        	intent.putExtra("hospitalId", data.getHospitalList().get(position).getId()+"");//医院Id
	        	intent.putExtra("hospitalName", data.getHospitalList().get(position).getName());//医院名称
	        	intent.putExtra("hospitalLevel", data.getHospitalList().get(position).getLevel());//医院等级
	        	intent.putExtra("hospitalAddress", data.getHospitalList().get(position).getAddress());//医院地址
	        	context.startActivity(intent);
			}
		});
        return convertView;  
	}
	public class ViewHolder {
		LinearLayout listview;
	    ImageView logo;
		TextView doctor_name,doctor_title,doctor_status,doctor_hospitalName,doctor_dept,doctor_goodSubjects,appointBtn,doctor_score;
	}



}
