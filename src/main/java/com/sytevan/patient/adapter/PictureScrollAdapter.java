/*
 * Supplies full-size pictures for a Gallery. On every getView call, the URL or path at that
 * position in imgList is loaded through AsyncImageLoader and wrapped in a new ZoomImageView. While
 * a picture is not yet available a shared progress dialog is shown, and map records per position
 * whether that dialog was opened for it. The load callback closes the dialog and calls
 * notifyDataSetChanged, so the gallery asks for the view again.
 */
package com.sytevan.patient.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.syvotra.webutil.AsyncImageLoader;
import com.sytevan.patient.R;
import com.sytevan.patient.ui.view.ZoomImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class PictureScrollAdapter extends BaseAdapter {
	private Gallery gallery;
	private ArrayList<String> imgList;
	private Context mContext;
	private Dialog dialog;
	/**
	 * Maps a position to a flag: true once the progress dialog has been opened for that position,
	 * false once it has been closed for it.
	 */
	private HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	private BaseAdapter mAdapter;
	private AsyncImageLoader asyncImageLoader;

	public PictureScrollAdapter(Context context, ArrayList<String> list, Gallery gallery) {
		mContext = context;
		this.imgList = list;
		this.gallery = gallery;
		mAdapter = this;
		dialog = new AlertDialog.Builder(mContext).create();
		asyncImageLoader = new AsyncImageLoader(mContext, 1);
	}

	@Override
	public int getCount() {
		return imgList != null ? imgList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The code treats a null return as not yet loaded and relies on imageLoaded to trigger
		// another getView.
		Bitmap btm = asyncImageLoader.loadDrawable(imgList.get(position), null, new AsyncImageLoader.ImageCallback() {

			@Override
			public void imageLoaded(Bitmap bm, String imageUrl) {
				if (dialog != null && dialog.isShowing()) {
					map.put(position, false);
					dialog.dismiss();
				}
				if (bm != null) {
					ZoomImageView zoomImageView = new ZoomImageView(mContext, bm.getWidth(), bm.getHeight());
					zoomImageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
							Gallery.LayoutParams.MATCH_PARENT));
					zoomImageView.setImageBitmap(bm);
					mAdapter.notifyDataSetChanged();
				}
			}
		});

		// Show a progress popup only the first time an uncached picture is requested
		if (btm == null) {
			// Trace for position 2: the first null result sets true and opens the dialog;
			// imageLoaded closes it and sets false; a later null for 2 finds false and keeps the
			// dialog closed.
			if (map.containsKey(position) && !map.get(position).booleanValue()) {
				map.put(position, false);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

			} else {
				map.put(position, true);
				dialog.show();
				dialog.getWindow().setContentView(R.layout.popup_gallery_progress);
			}
		} else {

			if (dialog != null && dialog.isShowing()) {
				map.put(position, false);
				dialog.dismiss();
			}

		}

		// Without a bitmap the view is built at 0 by 0 with a null image, and it stands as the
		// placeholder until the redraw.
		ZoomImageView zoomImageView = new ZoomImageView(mContext, btm != null ? btm.getWidth() : 0,
				btm != null ? btm.getHeight() : 0);
		zoomImageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
				Gallery.LayoutParams.MATCH_PARENT));

		zoomImageView.setImageBitmap(btm);
		return zoomImageView;
	}

}
