/*
 * Reply holder with a status string, a url and a nested ParamEntity that carries tn. status is a
 * String, not a boolean, so a result is decided by comparing text; param is null until set, so
 * reading getParam().getTn() needs a null check first.
 */
package com.sytevan.patient.bean;

/**
 * 银联支付参数
 */
public class PayReturnParam {
    private String status;
    private String url;
    private ParamEntity param;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ParamEntity getParam() {
        return param;
    }

    public void setParam(ParamEntity param) {
        this.param = param;
    }

    public static class ParamEntity {
        private String tn; // 交易流水号

        public String getTn() {
            return tn;
        }

        public void setTn(String tn) {
            this.tn = tn;
        }
    }
}
