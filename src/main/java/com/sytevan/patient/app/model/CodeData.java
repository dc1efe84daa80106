package com.sytevan.patient.app.model;

/** The verification code the server sent to an account's phone. */
public class CodeData {
    public String phone;
    public String content;

    public String getPhone() {
        return phone;
    }

    public String getContent() {
        return content;
    }
}
