package com.sytevan.patient.app.model;

/** A server reply: whether the server did what was asked, and its message. */
public class Result {
    public boolean success;
    public String msg;
    /** The doctor's chat user name (reply of the chat-name lookup). */
    public String huanxin_username;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getHuanxin_username() {
        return huanxin_username;
    }
}
