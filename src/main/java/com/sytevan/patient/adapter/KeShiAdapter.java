/*
 * Groups a KeShiInfo's department entries by parent department name and shows one numbered row per
 * parent, with its child names joined by commas. getKeShiData builds these rows once, in the
 * three-argument constructor, and getView reads them by position. Tapping a row runs
 * getSubKeShiData for that parent, which produces name and id pairs. It then starts
 * SubKeshiActivity with that result and the current type.
 */
package com.sytevan.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytevan.patient.R;
import com.sytevan.patient.bean.KeShiInfo;
import com.sytevan.patient.bean.SubKeshiInfo;
import com.sytevan.patient.ui.activity.SubKeshiActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/***
 * 科室适配器
 */
public class KeShiAdapter extends BaseAdapter{
	/**
	 * Passed unchanged to SubKeshiActivity as the "type" extra. It is read when a click happens,
	 * so setType also affects rows that are already bound.
	 */
	private int type;
	private int size=0;
    private Context context;
    private LayoutInflater layoutInflater;
    private KeShiInfo data;
    /**
     * Row layout; the one- and two-argument constructors leave it at 0.
     */
    private int layoutId;
    
    
    public KeShiInfo getData() {
		return data;
	}
	/**
	 * Does not rebuild rows or redraw. Rows still come from the list built in the constructor. Clicks
	 * use the new data only in rows bound after this call.
	 */
	public void setData(KeShiInfo data) {
		this.data = data;
	}
	public KeShiAdapter(Context context){
    	this.context = context;
    	layoutInflater = LayoutInflater.from(context); 
    }
    /**
     * Only this constructor builds rows. With the others rows stays null and getCount is 0.
     */
    public KeShiAdapter(Context context,int layoutId,KeShiInfo data){
    	this.context = context;
    	this.data	 = data;
    	layoutInflater = LayoutInflater.from(context); 
    	this.layoutId=layoutId;
    	rows = getKeShiData(data);
    }
    public KeShiAdapter(Context context,KeShiInfo data){
    	this.context = context;
    	this.data	 = data;
    	layoutInflater = LayoutInflater.from(context); 
    }
    public void setType(int type) {
		this.type = type;
	}
    
	@Override
	public int getCount() {
		return rows!=null?rows.size():0;
	}
	
	@Override
	public Object getItem(int position) {
		return rows!=null?rows.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Each row is a two-element list: the parent name at index 0 and the comma-joined child names
	 * at index 1.
	 */
	ArrayList<ArrayList<String>> rows;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
       // The holder is either new or taken from the tag, but every field is looked up again and
       // retagged on every bind.
       ViewHolder holder = new ViewHolder();  
        if (convertView == null) {  
            convertView = layoutInflater.inflate(layoutId, null);  
        }else{
            holder = (ViewHolder)convertView.getTag(); 
        }
        holder.keshiView = (TextView) convertView.findViewById(R.id.keshiView);
    	holder.subkeshiView = (TextView) convertView.findViewById(R.id.subkeshiView);
    	holder.keshiNo = (TextView) convertView.findViewById(R.id.keshiNo);
    	holder.keshiInfo = (RelativeLayout) convertView.findViewById(R.id.keshiInfo);
        convertView.setTag(holder);
        // Rows are numbered from 1 by position. The numbers therefore follow the map's iteration
        // order from getKeShiData, not the order of the source data.
        holder.keshiNo.setText((position+1)+"");
        holder.keshiView.setText(rows.get(position).get(0));
        holder.subkeshiView.setText(rows.get(position).get(1));
        final KeShiInfo info = data;
        holder.keshiInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The click matches children by this row's parent name and searches the data
				// captured at bind time. If that data has no entry with the name, SubKeshiActivity
				// receives an empty list.
				intent.putExtra("keShiData", getSubKeShiData(info,rows.get(position).get(0)));
				intent.putExtra("type",type);
				intent.setClass(context, SubKeshiActivity.class);
				context.startActivity(intent);
			}
		});
		return convertView;  
	}
	/**
	 * Scans every department entry and keeps those whose parent name equals key, each as [child
	 * name, child id as String]. For example, entries (A,a1,1), (B,b1,2), (A,a2,3) with key A give
	 * [[a1,"1"],[a2,"3"]] in source order. A null parent name on any entry throws at equals.
	 */
	public SubKeshiInfo getSubKeShiData(KeShiInfo keshi,String key) {
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		for(int i=0;i<keshi.getDept().size();i++){
			if(keshi.getDept().get(i).getPdeptname().equals(key)){
				ArrayList<String> child = new ArrayList<String>();
				child.add(keshi.getDept().get(i).getCdeptname());
				child.add(keshi.getDept().get(i).getCdeptid()+"");
				rows.add(child);
			}
		}
		SubKeshiInfo s = new SubKeshiInfo();
		s.setL(rows);
		return s;
	}
	public ArrayList<ArrayList<String>> getKeShiData(KeShiInfo data) {
		// Keys are parent names, and each value gathers child names with commas in source order.
		// For example, (A,a1), (A,a2), (B,b1) give A to "a1,a2" and B to "b1". A null data object
		// or dept list throws at the size call.
		Map<String,String> data_map = new HashMap<String, String>();
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		for(int i=0;i<data.getDept().size();i++){
			String key = data.getDept().get(i).getPdeptname();
			if(data_map.containsKey(key)){
				String str=data_map.get(key)+","+data.getDept().get(i).getCdeptname();
				data_map.put(key,str);
			}else{
				data_map.put(key,data.getDept().get(i).getCdeptname());
			}
		}
		// Rows come out in HashMap iteration order, which is unspecified, so parents need not keep
		// their source order.
		Set<Map.Entry<String, String>> set = data_map.entrySet();
		for (Map.Entry<String, String> entry : set) {
			ArrayList<String> arr = new ArrayList<String>();
			arr.add(entry.getKey());
			arr.add(entry.getValue());
			rows.add(arr);
		}
		return rows;
	}
	public class ViewHolder {
		TextView keshiView,subkeshiView,keshiNo;
		RelativeLayout keshiInfo;
	}

}
