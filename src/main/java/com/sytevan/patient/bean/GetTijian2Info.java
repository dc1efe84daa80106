/*
 * Plain data holder for a reply that carries only a success flag, false until set.
 */
package com.sytevan.patient.bean;

/**
 * 上传体检图片的返回
 */
public class GetTijian2Info {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
