/*
 * Fills voice-consultation rows from VoiceNodealInfo.DataEntity items through CommonAdapter,
 * writing the start time, name, sex and info as text.
 */
package com.sytevan.patient.adapter;

import android.content.Context;

import com.sytevan.patient.R;
import com.sytevan.patient.bean.VoiceNodealInfo;

import java.util.List;

public class VoicedealAdapter extends CommonAdapter<VoiceNodealInfo.DataEntity>{

	public VoicedealAdapter(Context context,List<VoiceNodealInfo.DataEntity> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder viewHolder, VoiceNodealInfo.DataEntity t, int position) {
		// Each value gets "" appended, so numbers become strings and a null shows as the text
		// null.
		viewHolder.setText(R.id.tv_time,t.getStartTime()+"");
		viewHolder.setText(R.id.tv_name, t.getName()+"");
		viewHolder.setText(R.id.tv_sex,t.getSex()+"");
		viewHolder.setText(R.id.tv_yearold,t.getInfo()+"");
	}

}
