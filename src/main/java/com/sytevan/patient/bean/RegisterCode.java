/*
 * Reply holder with a message, a validateCode and the validatePhone it belongs to, all plain
 * Strings; nothing here compares the code with user input or checks the phone format.
 */
package com.sytevan.patient.bean;

/**
 * 短信验证码的返回
 */
public class RegisterCode {
    private String msg;
    private String validateCode;
    private String validatePhone;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public String getValidatePhone() {
        return validatePhone;
    }

    public void setValidatePhone(String validatePhone) {
        this.validatePhone = validatePhone;
    }
}
