/*
 * Carries a doctor's voice reply as one string that callers must base64-decode to get the audio.
 */
package com.sytevan.patient.bean;

/**
 * 医生的语音回复
 */
public class AudioReply {
    private String data; // base64 的语音文件

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
