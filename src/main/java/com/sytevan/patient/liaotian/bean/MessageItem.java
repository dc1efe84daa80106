/*
 * Value for one chat row as MessagesAdapter reads it; its values are set only through the
 * constructor and have no setters.
 */
package com.sytevan.patient.liaotian.bean;

/**
 * 聊天列表的一条消息。msgType：1 文字，2 图片（message 为创建时间，用来找本地图片文件），4 语音
 */
public class MessageItem {
	private int msgType;
	private String date;
	private String message;
	private int headImg;
	private boolean isComMeg;
	private int voiceTime;

	public MessageItem(int msgType, String name, String date, String message, int headImg,
			boolean isComMeg, int isNew, int voiceTime) {
		this.msgType = msgType;
		// Epoch milliseconds as a decimal string, which MessagesAdapter parses with
		// Long.parseLong.
		this.date = date;
		this.message = message;
		this.headImg = headImg;
		// True for the other side's messages, which the adapter places on the left.
		this.isComMeg = isComMeg;
		this.voiceTime = voiceTime;
	}

	public int getMsgType() {
		return msgType;
	}

	public String getDate() {
		return date;
	}

	public String getMessage() {
		return message;
	}

	public int getHeadImg() {
		return headImg;
	}

	public boolean isComMeg() {
		return isComMeg;
	}

	public int getVoiceTime() {
		return voiceTime;
	}
}
