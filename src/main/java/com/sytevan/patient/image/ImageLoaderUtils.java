/*
 * Display options for avatars: cached in memory only, never on disk, with EXIF rotation applied,
 * so a replaced avatar is fetched again once the memory cache drops it.
 */
package com.sytevan.patient.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderUtils {

	/** 头像的显示配置：头像可能被用户更换，只缓存在内存中 */
	public static DisplayImageOptions getAvatarOption() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.considerExifParams(true)
				.build();
	}
}
