/*
 * Static helpers used across the app: they check storage and network state, turn a picked image
 * Uri into a readable local file path, base64-encode a file, detect whether the app's process is
 * in the foreground, and read and apply a photo's EXIF rotation. The methods keep no state.
 * readPictureDegree and rotaingImageView work as a pair: the first yields 0, 90, 180 or 270, and
 * the second rotates a bitmap by that angle.
 */
package com.sytevan.patient.common;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Utils {

	/** SD卡是否可用 */
	public static boolean isSdcardExisting() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 由图片的Uri取得本地文件路径；content Uri 的内容复制到缓存目录 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return "";
		}
		// file: Uris already name a readable path, so they skip the copy. Every other scheme is
		// streamed into a new cache file named pick_<millis>.jpg, one file per call.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.close();
			in.close();
			return file.getPath();
		} catch (Exception e) {
			// When the copy fails, the Uri's own path is returned instead; for a content Uri that
			// path need not exist on disk.
			return uri.getPath();
		}
	}

	/** 网络是否连接 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// info is null when no network is active, so both checks are needed before reporting a
		// connection.
		return info != null && info.isConnected();
	}

	/** 文件内容转为 base64 字符串 */
	public static String encodeBase64File(String path) throws Exception {
		FileInputStream in = new FileInputStream(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		in.close();
		// NO_WRAP keeps the whole encoding on one line with no newline characters.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/** 应用是否在前台 */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// The first process named like the package decides the answer; any importance other
			// than foreground gives false.
			if (process.processName.equals(context.getPackageName())) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/** 读取照片的旋转角度 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			// Only the three pure rotations are mapped. Flipped or transposed orientations, a
			// missing tag and a read error all yield 0.
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/** 旋转图片 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// For null or 0 the input instance itself is returned, not a copy. Otherwise createBitmap
		// yields a new bitmap, with width and height swapped for 90 and 270, e.g. 400x300 becomes
		// 300x400.
		if (bitmap == null || angle == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
