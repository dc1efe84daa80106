/*
 * Holds a chat picture reply: a success flag and a list of GetImage. Each GetImage pairs a date
 * and a memberId with the picture as base64 text. All types are plain holders, and the list stays
 * null until it is set.
 */
package com.sytevan.patient.bean;

import java.util.List;

/**
 * 聊天图片的返回
 */
public class GetImageInfo {
    private boolean success;
    private List<GetImage> getImage;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<GetImage> getGetImage() {
        return getImage;
    }

    public void setGetImage(List<GetImage> getImage) {
        this.getImage = getImage;
    }

    public static class GetImage {
        private String date;
        /**
         * Kept as a string, so matching it against other ids must use equals.
         */
        private String memberId;
        private String data; // base64 的图片

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
