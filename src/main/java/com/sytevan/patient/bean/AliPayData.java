/*
 * Holds the reply that supplies the parameters for an Alipay payment: a status string and a nested
 * ParamEntity. ParamEntity holds the partner, the seller account and two RSA key strings. Both the
 * outer class and ParamEntity are plain getter/setter holders, and param stays null until it is
 * set.
 */
package com.sytevan.patient.bean;

/**
 * 支付宝支付参数
 */
public class AliPayData {
    private String status; // "success" 为成功
    private ParamEntity param;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ParamEntity getParam() {
        return param;
    }

    public void setParam(ParamEntity param) {
        this.param = param;
    }

    /**
     * Payment parameters as received, each kept as an unparsed string; no key is decoded or
     * validated here.
     */
    public static class ParamEntity {
        private String partner;
        private String seller_email;
        private String rsaPrivateKey;
        private String rsaPublicKey;

        public String getPartner() {
            return partner;
        }

        public void setPartner(String partner) {
            this.partner = partner;
        }

        public String getSeller_email() {
            return seller_email;
        }

        public void setSeller_email(String seller_email) {
            this.seller_email = seller_email;
        }

        public String getRsaPrivateKey() {
            return rsaPrivateKey;
        }

        public void setRsaPrivateKey(String rsaPrivateKey) {
            this.rsaPrivateKey = rsaPrivateKey;
        }

        public String getRsaPublicKey() {
            return rsaPublicKey;
        }

        public void setRsaPublicKey(String rsaPublicKey) {
            this.rsaPublicKey = rsaPublicKey;
        }
    }
}
