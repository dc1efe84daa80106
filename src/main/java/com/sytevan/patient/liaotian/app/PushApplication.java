/*
 * Application subclass that exposes itself through a static getInstance and holds four Handlers.
 * Screens register a Handler here so other screens can post messages to it. The Handlers are plain
 * fields: setting one replaces the previous value, and each getter returns null until a screen has
 * set it.
 */
package com.sytevan.patient.liaotian.app;

import android.app.Application;
import android.os.Handler;

/**
 * 应用的 Application，保存各页面之间传递消息用的 Handler
 */
public class PushApplication extends Application {
	private static PushApplication mApplication;

	/** 选图结果（健康档案体检图片） */
	private Handler mHanlder;
	/** 更换头像 */
	private Handler myTabHandler;
	/** 新的推送消息 */
	private Handler serviceFragmentHandler;
	/** 预约时间选择 */
	private Handler calendarHandler;

	/**
	 * Null until this Application's onCreate has run.
	 */
	public static PushApplication getInstance() {
		return mApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mApplication = this;
	}

	public Handler getmHanlder() {
		return mHanlder;
	}

	public void setmHanlder(Handler mHanlder) {
		this.mHanlder = mHanlder;
	}

	public Handler getMyTabHandler() {
		return myTabHandler;
	}

	public void setMyTabHandler(Handler myTabHandler) {
		this.myTabHandler = myTabHandler;
	}

	public Handler getServiceFragmentHandler() {
		return serviceFragmentHandler;
	}

	public void setServiceFragmentHandler(Handler serviceFragmentHandler) {
		this.serviceFragmentHandler = serviceFragmentHandler;
	}

	public Handler getCalendarHandler() {
		return calendarHandler;
	}

	public void setCalendarHandler(Handler calendarHandler) {
		this.calendarHandler = calendarHandler;
	}
}
