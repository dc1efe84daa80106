/*
 * Plain data holder for a reply with a success flag and a list of FileEntity items, each wrapping
 * one string in data. The list stays null until set, so callers must check it before iterating.
 */
package com.sytevan.patient.bean;

import java.util.List;

/**
 * 体检记录的图片
 */
public class GetTijianliushuiFileBean {
    private boolean success;
    private List<FileEntity> file;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<FileEntity> getFile() {
        return file;
    }

    public void setFile(List<FileEntity> file) {
        this.file = file;
    }

    public static class FileEntity {
        private String data; // base64 的图片

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
