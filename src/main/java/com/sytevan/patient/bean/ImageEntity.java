/*
 * Serializable holder for one file's content: a date string and the file body as text in data;
 * neither field is checked or decoded here.
 */
package com.sytevan.patient.bean;

import java.io.Serializable;

/**
 * 语音/图片文件内容
 */
public class ImageEntity implements Serializable {
    private String date;
    private String data; // base64 的文件内容

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
