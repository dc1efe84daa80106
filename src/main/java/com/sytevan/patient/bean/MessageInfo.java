/*
 * Reply holder with a success flag and a list of Message items; the list is null until set and
 * keeps whatever order it was given.
 */
package com.sytevan.patient.bean;

import java.util.List;

/**
 * 咨询的消息列表
 */
public class MessageInfo {
    private boolean success;
    private List<Message> message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<Message> getMessage() {
        return message;
    }

    public void setMessage(List<Message> message) {
        this.message = message;
    }
}
