/*
 * One chat message: when it was made, its text, who sent it, its kind and, for other kinds, a url
 * and an audio length. messageType is a plain int with no range check, so values outside the
 * listed kinds pass through untouched.
 */
package com.sytevan.patient.bean;

/**
 * 咨询的一条消息
 */
public class Message {
    /**
     * createDate is a long, so it holds a numeric timestamp rather than formatted text; its unit
     * is set by whoever fills it.
     */
    private long createDate;
    private String content;
    private String memberType; // "doctor" 为医生发的
    private int messageType; // 1 文字，2 语音，3 图片
    private String url;
    /**
     * audiotime is a long with no unit fixed here and stays 0 for messages that carry none.
     */
    private long audiotime;

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getAudiotime() {
        return audiotime;
    }

    public void setAudiotime(long audiotime) {
        this.audiotime = audiotime;
    }
}
