/*
 * Reply holder carrying only a success flag, false until a setter changes it.
 */
package com.sytevan.patient.bean;

/**
 * 保存生活习惯的返回
 */
public class SendHabitEntity {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
