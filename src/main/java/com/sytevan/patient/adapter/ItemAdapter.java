/*
 * Lists consultation entries in rows of the item layout. Each row shows a formatted creation time,
 * the condition, the patient name and a selection mark whose visibility follows the entry's isOk
 * flag. Row views are cached in a static ViewHolder kept as the view's tag. getItemId reports the
 * entity's own id rather than the position.
 */
package com.sytevan.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytevan.patient.R;
import com.sytevan.patient.bean.CaseDetailInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ItemAdapter extends BaseAdapter {
	private List<CaseDetailInfo.CurrentConsultationsEntity> datas = null;
	private final Context context;

	private OnTvClickListener onTvClickListener;

	public ItemAdapter(Context context, List<CaseDetailInfo.CurrentConsultationsEntity> items) {
		this.context = context;
		this.datas = items;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas!=null?datas.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// Uses the entity's id as the item id, and 0 for a null entry. Ids can therefore repeat
		// when entries share an id or are null.
		return datas!=null&&datas.get(position)!=null?datas.get(position).getId():0L;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item, null);
			viewHolder = new ViewHolder();
			viewHolder.image_select = (ImageView)convertView.findViewById(R.id.image_select);
			viewHolder.txt_time = (TextView)convertView.findViewById(R.id.txt_time);
			viewHolder.disease = (TextView)convertView.findViewById(R.id.disease);
			viewHolder.patient = (TextView)convertView.findViewById(R.id.patient);
			viewHolder.tv_connection = (TextView)convertView.findViewById(R.id.tv_connection);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		  // A new formatter is created on every bind. Parsing and then formatting with the same
		  // pattern normalises the text: DateFormat.parse(String) ignores anything after the
		  // seconds, and format writes only the pattern's fields.
		  final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  

		// Null and the literal "null" are both skipped. In that case, and when parsing fails,
		// txt_time is left empty, not with a recycled row's time.
		viewHolder.txt_time.setText("");
		if (datas.get(position).getCreateTime() != null && !datas.get(position).getCreateTime().equals("null")) {
			 String str = datas.get(position).getCreateTime();
			  String date;
			try {
				date = sdf.format(sdf.parse(str));
			viewHolder.txt_time.setText(date);
			} catch (ParseException e) {
			}
		}
	
		String txt = "病症: ";
		// The labels are joined to the getter results by plain concatenation. A null getPatientMsg
		// or getName therefore shows as the text "null" after the label.
		viewHolder.disease.setText(txt + datas.get(position).getPatientMsg());
		txt = "患者:";
		viewHolder.patient.setText(txt + datas.get(position).getName());
	
		viewHolder.tv_connection.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
			}
		});
		
		// INVISIBLE keeps the mark's space in the layout, so rows line up whether or not the entry
		// is selected.
		if (datas.get(position).isOk()) {
			viewHolder.image_select.setVisibility(View.VISIBLE);
		} else {
			viewHolder.image_select.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	static class ViewHolder {
		ImageView image_select;
		TextView txt_time, disease, patient,tv_connection;
	}


	public void setOnTvClickListener(OnTvClickListener onTvClickListener) {
		this.onTvClickListener = onTvClickListener;
	}
	public interface OnTvClickListener{
		public void onTvClick();
	}
}
