/*
 * Drives a grid of chosen pictures for a publish screen. Each entry of imgGridData is either a
 * picture path, loaded through AsyncImageLoader, or the add marker, which shows an add button.
 * Tapping a picture opens PictureScrollActivity at that index with the whole list, and tapping the
 * add button sends a broadcast so that a receiver can add more images. Cells are reused through
 * ImgGridViewHolder, and tagFlag chooses how a bitmap that loads late finds its cell.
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
 * 多图选择
 * 
 */
public class PublishGridListAdapter extends BaseAdapter {

	public class ImgGridViewHolder {
		public ImageView imgItem;
	}

	private BaseAdapter baseAdapter;

	private ArrayList<String> imgGridData;
	private ArrayList<String> imagePaths;
	private Context mContext;

	private GridView gridView;
	/**
	 * The default, 0, routes loaded bitmaps by the path stored as the view tag; any other value
	 * writes to the captured view.
	 */
	private int tagFlag = 0;

	private AsyncImageLoader asyncImageLoader;

	public PublishGridListAdapter(Context mContext,
			ArrayList<String> imgPathList, GridView gridView) {
		this.mContext = mContext;
		this.imgGridData = imgPathList;
		this.imagePaths = imgPathList;
		this.baseAdapter = this;
		this.gridView = gridView;

		asyncImageLoader = new AsyncImageLoader(mContext, 0);
	}

	public void setTagFlag(int tagFlag) {
		this.tagFlag = tagFlag;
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
	 * Only replaces the list; the caller must call notifyDataSetChanged for the grid to show it.
	 */
	public void setImgGridData(ArrayList<String> imgGridData) {
		this.imgGridData = imgGridData;
	}

	@Override
	public int getCount() {
		return imgGridData == null ? 0 : imgGridData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImgGridViewHolder holder = null;
		if (convertView == null) {
			holder = new ImgGridViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.publish_img_grid_cell, null, false);

			holder.imgItem = (ImageView) convertView
					.findViewById(R.id.img_grid_item);

			convertView.setTag(holder);
		} else {
			holder = (ImgGridViewHolder) convertView.getTag();
		}

		final ImageView imgView = holder.imgItem;
		// A null entry or "add_more_img" is drawn as the add button, which only broadcasts
		// "com.sytevan.addMoreImg". Every other entry is a picture path.
		if (imgGridData != null) {
			// The null test comes first, so equals is never called on a null entry.
			if (imgGridData.get(position) == null
					|| imgGridData.get(position).equals("add_more_img")) {
				Log.d("DEBUG add more", String.valueOf(imgGridData.get(position)));
				imgView.setImageResource(R.drawable.btn_add_photo_normal);
				imgView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent("com.sytevan.addMoreImg");
						mContext.sendBroadcast(intent);

					}
				});

			} else {
				Log.d("DEBUG", imgGridData.get(position));
				// The tag is the path that the tagFlag 0 callback searches for with
				// findViewWithTag. A reused cell gets its new path as tag, so an older load no
				// longer finds that cell.
				imgView.setTag(imgGridData.get(position));
				Point viewPoint = new Point(holder.imgItem.getWidth(),
						holder.imgItem.getHeight());

				Bitmap bitmap = asyncImageLoader.loadDrawable(
						imgGridData.get(position), null, new AsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Bitmap bm, String imageUrl) {
								if (bm != null) {
									// With tagFlag 0 the bitmap goes to the view found by tag,
									// if a cell still shows this path. Otherwise it goes straight
									// to the captured view, even if that view has since been
									// recycled for another row.
									if (0 == tagFlag) {
										ImageView iv = (ImageView) gridView
												.findViewWithTag(imgGridData
														.get(position));
										if (iv != null) {
											iv.setImageBitmap(bm);
										}
									} else {
										imgView.setImageBitmap(bm);
									}
								}
							}
						});

				// Until the callback delivers the bitmap, the cell shows the placeholder drawable.
				if (bitmap != null) {
					imgView.setImageBitmap(bitmap);
				} else {
					imgView.setImageResource(R.drawable.friends_sends_pictures_no);
				}

				holder.imgItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								PictureScrollActivity.class);

						// position indexes the full list, including any add entries, because the
						// whole of imgGridData is sent as gallery_img_list.
						intent.putExtra("pic_index", position);
						intent.putStringArrayListExtra("gallery_img_list",
								imgGridData);

						mContext.startActivity(intent);
					}
				});
			}
		}

		return convertView;
	}
}
