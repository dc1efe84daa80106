/*
 * Reads and writes a few values in one private preferences file, each through a static getter and
 * setter pair, and turns an ImageView's bitmap into base64 text. Every setter uses commit(), so
 * the write finishes on the calling thread before it returns. Getters return fixed defaults when
 * nothing has been saved.
 */
package com.sytevan.patient.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

/**
 * 本地保存的用户数据（SharedPreferences）
 */
public class Constant {
	/** 登录状态的键，值由 AbSharedUtil 以 boolean 保存 */
	public static final String IS_LOGIN = "is_login";

	private static final String SP_NAME = "patient_data";
	private static final String SP_USER_ID = "user_id";
	private static final String SP_HEALTHRECORD_ID = "healthrecord_id";
	private static final String SP_NOTICE = "notice";
	/**
	 * Prefix joined with a request id, so each request gets its own key; for id 42 the key is
	 * audio_reply_42.
	 */
	private static final String SP_AUDIO_REPLY = "audio_reply_";

	/**
	 * Called on every access; Android caches the SharedPreferences instance per file name, so
	 * repeated calls reuse one object.
	 */
	private static SharedPreferences getSP(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/** 用户ID，未登录时为 "0" */
	public static String getSPUserId(Context context) {
		return getSP(context).getString(SP_USER_ID, "0");
	}

	/**
	 * Returns exactly what getSPUserId returns.
	 */
	public static String getSPUserIdByContext(Context context) {
		return getSPUserId(context);
	}

	public static void setSPUserId(Context context, String userId) {
		getSP(context).edit().putString(SP_USER_ID, userId).commit();
	}

	/** 健康档案ID，没有时为 "" */
	public static String getSPHealthrecordId(Context context) {
		return getSP(context).getString(SP_HEALTHRECORD_ID, "");
	}

	public static void setSPHealthrecordId(Context context, String healthrecordId) {
		getSP(context).edit().putString(SP_HEALTHRECORD_ID, healthrecordId).commit();
	}

	/** 推送消息列表（ShowMessage 的 JSON 数组），没有时为 "[]" */
	public static String getNotice(Context context) {
		return getSP(context).getString(SP_NOTICE, "[]");
	}

	public static void saveNotice(Context context, String noticeJson) {
		getSP(context).edit().putString(SP_NOTICE, noticeJson).commit();
	}

	/** 问诊回复语音的文件名，按问诊请求ID保存 */
	public static void setAudioReply(Context context, String consultationReqId, String fileName) {
		getSP(context).edit().putString(SP_AUDIO_REPLY + consultationReqId, fileName).commit();
	}

	public static String getAudioReply(Context context, String consultationReqId) {
		// Returns "0" when no file name was saved for that id, so callers must treat "0" as
		// absent.
		return getSP(context).getString(SP_AUDIO_REPLY + consultationReqId, "0");
	}

	/** 图片控件中的图片转为 base64，没有图片时为 "" */
	public static String getPicBase64Data(ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		// A null drawable fails the instanceof check too, so an empty ImageView and any non-bitmap
		// drawable both yield "".
		if (!(drawable instanceof BitmapDrawable)) {
			return "";
		}
		// JPEG at quality 80 drops any alpha channel and loses detail; NO_WRAP keeps the base64
		// text on one line with no line breaks.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
