/*
 * Pairs a success flag with a list of ImageEntity items held in getaudio.
 */
package com.sytevan.patient.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音内容类
 */
public class GetAudioEntity implements Serializable {
    private boolean success;
    /**
     * Starts as an empty ArrayList, so getGetaudio returns non-null unless setGetaudio(null) was
     * called. The setter stores the given list itself, replacing this initial one.
     */
    private List<ImageEntity> getaudio = new ArrayList<ImageEntity>();

    public List<ImageEntity> getGetaudio() {
        return getaudio;
    }

    public void setGetaudio(List<ImageEntity> getaudio) {
        this.getaudio = getaudio;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
