/*
 * Shows a grid of image paths in publish_img_grid_cell cells. Some entries are treated as an
 * add-photo slot; the rest are images loaded through AsyncImageLoader. The constructor stores the
 * given list twice: as imgGridData, which drives count and binding, and as imagePaths, which
 * clicks pass to the picture viewer. setImgGridData replaces only imgGridData. The GridView is
 * kept so that a finished load can find its cell by tag.
 */
package com.sytevan.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.syvotra.webutil.AsyncImageLoader;
import com.sytevan.patient.R;
import com.sytevan.patient.ui.activity.PictureScrollActivity;

import java.util.ArrayList;

/**
 * Grid of image paths. A null entry or "add_more_img" shows the add button, which broadcasts
 * "com.sytevan.addMoreImg". Any other path is loaded asynchronously and opens PictureScrollActivity
 * on click.
 */
public class ImgGridListAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<String> imgGridData;
	private ArrayList<String> imagePaths;
	private BaseAdapter baseAdapter;
	private GridView gridView;
	private AsyncImageLoader asyncImageLoader;
	
	public ImgGridListAdapter(Context mContext,ArrayList<String> imgPathList,GridView gridView){
		this.mContext=mContext;		
		this.imgGridData=imgPathList;
		// This is the same list object as imgGridData at this point. setImgGridData does not
		// update it, so the viewer keeps receiving this list.
		this.imagePaths=imgPathList;//放到Intent
		this.baseAdapter=this;
		this.gridView=gridView;
		asyncImageLoader=new AsyncImageLoader(mContext, 0);
	}

	public BaseAdapter getBaseAdapter() {
		return baseAdapter;
	}

	public void setBaseAdapter(BaseAdapter baseAdapter) {
		this.baseAdapter = baseAdapter;
	}

	public ArrayList<String> getImgGridData() {
		return imgGridData;
	}

	/**
	 * Replaces the bound list and logs each entry; String.valueOf lets null entries log as text.
	 * It does not call notifyDataSetChanged, so the grid only changes when the caller triggers a
	 * redraw. A null argument throws at the size call.
	 */
	public void setImgGridData(ArrayList<String> imgGridData) {
		this.imgGridData = imgGridData;
		for(int i=0;i<this.imgGridData.size();i++){
			Log.d("TEST",String.valueOf(this.imgGridData.get(i)));
		}
	}
	
	@Override
	public int getCount() {
		return imgGridData==null?0:imgGridData.size();
	}

	@Override
	public Object getItem(int position) {
		return imgGridData!=null?imgGridData.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ImgGridViewHolder {
		public ImageView imgItem;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImgGridViewHolder holder;
		if(convertView==null){
			holder=new ImgGridViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.publish_img_grid_cell, null,false);
			holder.imgItem = (ImageView) convertView.findViewById(R.id.img_grid_item);
			convertView.setTag(holder);
		}else{
			holder=(ImgGridViewHolder)convertView.getTag();
		}
		final ImageView imgView = holder.imgItem;
		if(imgGridData!=null){
			// The null check runs first, so equals is never called on a null entry.
			if(imgGridData.get(position)==null||imgGridData.get(position).equals("add_more_img")){
				Log.d("DEBUG add more", String.valueOf(imgGridData.get(position)));
				imgView.setImageResource(R.drawable.btn_add_photo_normal);
				// The click only sends a broadcast with this action and no extras. Adding images
				// is left to any receiver registered for that action.
				imgView.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						//点击添加图片，发送添加图片的广播
						final Intent intent=new Intent("com.sytevan.addMoreImg");
						mContext.sendBroadcast(intent);	
					}
				});
			}else{
				Log.d("DEBUG", imgGridData.get(position));
				// Tagging the view with its path lets the load callback find the cell later. A
				// recycled view is retagged here with its new path, so a late result for its old
				// path no longer matches it.
				imgView.setTag(imgGridData.get(position));
				// The size passed is the view's current size, which is 0 by 0 for a view that has
				// not yet been laid out.
				Point mPoint=new Point(holder.imgItem.getWidth(), holder.imgItem.getHeight());
				// A non-null return is drawn straight away below. Otherwise a placeholder shows
				// until the callback delivers the image.
				Bitmap bitmap = asyncImageLoader.loadDrawable(imgGridData.get(position), mPoint, new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap bitmap, String path) {
						// When the callback runs, the cell is looked up by the path currently at
						// this position in imgGridData, not by the callback's path argument. If no
						// view in the grid carries that tag, the bitmap is dropped.
						ImageView imageViewByTag = (ImageView) gridView.findViewWithTag(imgGridData.get(position));  
						if (imageViewByTag != null) {
							imageViewByTag.setImageBitmap(bitmap);  
						}
						
					}
				});
				if (null != bitmap) {
					imgView.setImageBitmap(bitmap);  
	            }else{
	            	imgView.setImageResource(R.drawable.friends_sends_pictures_no);  
	            }
				
				holder.imgItem.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						final Intent intent=new Intent(mContext,PictureScrollActivity.class);
						// pic_index is the grid position and gallery_img_list is imagePaths. The
						// viewer therefore indexes the constructor's list with this position.
						intent.putExtra("pic_index",position );
						intent.putStringArrayListExtra("gallery_img_list", imagePaths);
						mContext.startActivity(intent);			
					}			
				});
				holder.imgItem.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						final Intent intent=new Intent(mContext,PictureScrollActivity.class);
						intent.putExtra("pic_index",position );
						intent.putStringArrayListExtra("gallery_img_list", imagePaths);
						mContext.startActivity(intent);			
					}			
				});
			}
		}

		return convertView;
	}

}
