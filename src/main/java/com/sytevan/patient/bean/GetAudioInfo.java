/*
 * Holds an audio file reply as a success flag and a list of ImageEntity entries; the flag is false
 * and the list null until they are set.
 */
package com.sytevan.patient.bean;

import java.util.List;

/**
 * 语音文件的返回
 */
public class GetAudioInfo {
    private boolean success;
    private List<ImageEntity> getaudio;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ImageEntity> getGetaudio() {
        return getaudio;
    }

    public void setGetaudio(List<ImageEntity> getaudio) {
        this.getaudio = getaudio;
    }
}
