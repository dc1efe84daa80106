/*
 * Holds one process-wide flag that other classes read and write directly.
 */
package com.syvotra.jpush;

public class AppConfig {
	/** 聊天页面是否在前台，由聊天页面显示/隐藏时设置 */
	public static boolean isChatOnFront = false;
}
