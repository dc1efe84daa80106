/*
 * Starts the system content picker for images and records which list row asked, in a static field
 * the result handler can read.
 */
package com.sytevan.patient.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ControlAc {
	/** 正在选择图片的列表行，选图结果返回时使用 */
	public static int picPos;

	/** 打开相册选择图片，结果由 requestCode 返回到 context 所在的 Activity */
	public static void jumpToImageActivity(Context context, int requestCode, int pos) {
		// picPos is static and overwritten on each call, so the latest call decides which row the
		// result goes to.
		picPos = pos;
		// context must be an Activity, since it is cast to one to call startActivityForResult; any
		// other context throws ClassCastException.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		((Activity) context).startActivityForResult(intent, requestCode);
	}
}
