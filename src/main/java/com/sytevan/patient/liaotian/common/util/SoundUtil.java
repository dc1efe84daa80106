/*
 * Shared singleton that names and locates chat voice (.amr) and image (.jpg) files in the app's
 * files directory. It also plays voice files through the one MediaPlayer it owns. Files are named
 * by creation time, so a message's create date alone locates its file, e.g. "123" gives "123.jpg".
 */
package com.sytevan.patient.liaotian.common.util;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;

/**
 * 聊天语音/图片文件的存放和语音播放。文件保存在应用的存储目录中：
 * 语音以创建时间命名（.amr），图片以创建时间命名（.jpg）
 */
public class SoundUtil {
	private static final SoundUtil mInstance = new SoundUtil();
	private MediaPlayer mMediaPlayer;

	public static SoundUtil getInstance() {
		return mInstance;
	}

	/** 新语音文件的文件名 */
	public String getRecordFileName() {
		return System.currentTimeMillis() + ".amr";
	}

	public String getDiskFielsDir(Context context) {
		// getExternalFilesDir returns null when external storage is unavailable, and the internal
		// files directory is used instead, so the location can differ between runs.
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir.getPath();
	}

	public String getFilePath(Context context, String fileName) {
		return getDiskFielsDir(context) + "/" + fileName;
	}

	public boolean isLocalFile(Context context, String path) {
		return new File(path).exists();
	}

	public String getImageFileName2(Context context, String createDate) {
		return createDate + ".jpg";
	}

	public String getFilePathByCreateDate(Context context, String createDate) {
		return getFilePath(context, createDate + ".amr");
	}

	/** 播放存储目录中的语音文件 */
	public void playRecorder(Context context, String fileName) {
		playRecorderOfPath(context, getFilePath(context, fileName));
	}

	/** 播放语音文件，正在播放的语音先停止 */
	public void playRecorderOfPath(Context context, String path) {
		if (mMediaPlayer != null) {
			// Only one player exists at a time: the previous one is released, which stops any
			// voice still playing.
			mMediaPlayer.release();
		}
		mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (Exception e) {
			// A failed load is only logged; the new player stays assigned and is released on the
			// next call.
			e.printStackTrace();
		}
	}
}
