/*
 * Decodes a local image file on a new thread for each request, at a size no smaller than the
 * requested one where the file allows, and hands the result and its path to the caller's callback.
 */
package com.syvotra.webutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

/**
 * 本地图片加载：在后台线程按给定大小解码缩略图，完成后回调
 */
public class NativeImageLoader {
	private static final NativeImageLoader mInstance = new NativeImageLoader();

	public interface NativeImageCallBack {
		void onImageLoader(Bitmap bitmap, String path);
	}

	public static NativeImageLoader getInstance() {
		return mInstance;
	}

	/**
	 * 图片在后台解码后由 callBack 返回（回调在后台线程）。同一路径的文件可能被替换（如头像），
	 * 所以不做缓存，返回值总是 null。
	 */
	public Bitmap loadNativeImage(final String path, final Point mPoint,
			final NativeImageCallBack callBack) {
		// The thread is started directly rather than through ImageTaskManager, so many calls start
		// as many threads at once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				callBack.onImageLoader(decodeThumbBitmapForFile(path, mPoint.x, mPoint.y), path);
			}
		}).start();
		return null;
	}

	private Bitmap decodeThumbBitmapForFile(String path, int viewWidth, int viewHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// A zero or negative target side decodes the file at full size.
		if (viewWidth > 0 && viewHeight > 0) {
			while (options.outWidth / (inSampleSize * 2) >= viewWidth
					&& options.outHeight / (inSampleSize * 2) >= viewHeight) {
				inSampleSize *= 2;
			}
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
