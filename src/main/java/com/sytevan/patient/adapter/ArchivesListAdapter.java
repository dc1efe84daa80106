/*
 * Binds a list of ArchivesModel appointment records to rows of item_archive_list, one row per list
 * element. getView inflates a row only when it gets no view to reuse. It then caches the row's
 * child views in a ViewHolder stored as the view's tag, and on recycled rows reads that holder
 * back instead of searching the layout again. Each row shows the doctor's picture, loaded by
 * ImageLoader from a path that config.getImagePath derives from the doctor id, plus several
 * labelled text fields.
 */
package com.sytevan.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytevan.patient.R;
import com.sytevan.patient.bean.ArchivesModel;
import com.sytevan.patient.config.config;

import java.util.List;

public class ArchivesListAdapter extends BaseAdapter {
    private Context context;
    private List<ArchivesModel> list;
    private LayoutInflater mInflater;

    public ArchivesListAdapter(Context context, List<ArchivesModel> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view never asks getView to bind anything.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the item layout's root layout parameters are not
            // resolved against the list.
            convertView = mInflater.inflate(R.layout.item_archive_list, null);
            holder.logoImgPath = (ImageView) convertView.findViewById(R.id.logoImgPath);
            holder.doctorName = (TextView) convertView.findViewById(R.id.doctorName);
            holder.statusString = (TextView) convertView.findViewById(R.id.statusString);
            holder.typeString = (TextView) convertView.findViewById(R.id.typeString);
            holder.startTime = (TextView) convertView.findViewById(R.id.startTime);
            holder.serviceTypeString = (TextView) convertView.findViewById(R.id.serviceTypeString);
            // The tag carries the holder to later getView calls that hand this same row back as
            // convertView.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The picture path comes from the doctor id, not from a stored image field on the record.
        ImageLoader.getInstance().displayImage(config.getImagePath(list.get(position).getDoctorId()), holder.logoImgPath);
        // Each text is a fixed label followed by the model value; string concatenation shows a
        // null value as the text "null".
        holder.doctorName.setText("姓名:" + list.get(position).getDoctorName());
        holder.statusString.setText("预约类型:" + list.get(position).getStatusString());
        holder.typeString.setText("咨询类型:" + list.get(position).getTypeString());
        holder.startTime.setText("预约时间:" + list.get(position).getStartTime());
        holder.serviceTypeString.setText("服务类型" + list.get(position).getServiceTypeString());
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    private class ViewHolder {
        private ImageView logoImgPath;
        private TextView doctorName;
        private TextView statusString;
        private TextView typeString;
        private TextView startTime;
        private TextView serviceTypeString;
    }
}
