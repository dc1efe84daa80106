/*
 * Stores bitmaps on external storage as JPEG files named from the image URL, and reads them back,
 * optionally decoded at a reduced size. Saving does nothing when the bitmap is null or storage is
 * not mounted.
 */
package com.syvotra.webutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片SD卡缓存，文件保存在 SD 卡的 juyicach 目录，文件名由图片地址生成
 */
public class ImageFileCache {
	private static final String CACHE_DIR = "/juyicach/";

	private File getFile(String url) {
		// The file name depends only on the URL's hashCode, so saving and loading the same URL
		// always meet at the same file.
		return new File(Environment.getExternalStorageDirectory() + CACHE_DIR,
				Integer.toHexString(url.hashCode()) + ".cach");
	}

	/** 从缓存取图片，没有时返回 null；mPoint 不为空时按其大小缩小解码 */
	public Bitmap getImage(String url, Point mPoint) {
		File file = getFile(url);
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (mPoint != null && mPoint.x > 0 && mPoint.y > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			int inSampleSize = 1;
			// The sample size doubles while the halved image still covers the target on both
			// sides. A 1000x800 file for a 200x150 target stops at 4, giving about 250x200.
			while (options.outWidth / (inSampleSize * 2) >= mPoint.x
					&& options.outHeight / (inSampleSize * 2) >= mPoint.y) {
				inSampleSize *= 2;
			}
			options.inSampleSize = inSampleSize;
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	public void saveBitmap(Bitmap bitmap, String url) {
		if (bitmap == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		File file = getFile(url);
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
