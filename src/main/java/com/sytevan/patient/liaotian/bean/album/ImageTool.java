/*
 * Decodes a local image file downsampled to about screen size for full-screen viewing.
 */
package com.sytevan.patient.liaotian.bean.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public class ImageTool {

	/** 解码本地大图用于全屏显示：按屏幕大小缩小解码，文件不存在或无法解码时返回 null */
	public static Bitmap getBigBitmapForDisplay(String url, Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(url, options);
		int inSampleSize = 1;
		// Doubles the sample size while the next step would still exceed the screen. For example,
		// 4000x3000 on a 1080x1920 screen stops at 2, because 4000/4 = 1000 fits, and decodes to
		// about 2000x1500.
		while (options.outWidth / (inSampleSize * 2) > dm.widthPixels
				|| options.outHeight / (inSampleSize * 2) > dm.heightPixels) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(url, options);
	}
}
