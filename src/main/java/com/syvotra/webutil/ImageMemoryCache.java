/*
 * Keeps decoded bitmaps in memory keyed by URL, dropping the least recently used once their total
 * byte count passes the limit.
 */
package com.syvotra.webutil;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存，大小为应用可用内存的 1/8
 */
public class ImageMemoryCache {
	private final LruCache<String, Bitmap> mLruCache;

	public ImageMemoryCache(Context context) {
		int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// getMemoryClass is in megabytes and sizeOf returns bytes, so a memory class of 64 gives a
		// limit of 8388608 bytes.
		mLruCache = new LruCache<String, Bitmap>(1024 * 1024 * memClass / 8) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	public Bitmap getBitmapFromCache(String url) {
		return mLruCache.get(url);
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		if (bitmap != null) {
			mLruCache.put(url, bitmap);
		}
	}
}
