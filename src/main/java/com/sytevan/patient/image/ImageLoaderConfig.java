/*
 * Sets up the process-wide ImageLoader singleton once, with memory and disk caching and EXIF-aware
 * decoding; later calls return without changing it.
 */
package com.sytevan.patient.image;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * ImageLoader 的初始化配置
 */
public class ImageLoaderConfig {

	/** 初始化 ImageLoader（只初始化一次），cacheDir 为图片缓存目录（相对于 SD 卡或应用缓存目录） */
	public static void initImageLoader(Context context, String cacheDir) {
		// Keeps the first configuration; a second init call with a different cacheDir has no
		// effect.
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		// Built from the application context, so the singleton does not hold the caller. The disk
		// cache is unbounded and names files by the MD5 of the image URI. LIFO order loads the
		// most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(context, cacheDir),
						null, new Md5FileNameGenerator()))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
