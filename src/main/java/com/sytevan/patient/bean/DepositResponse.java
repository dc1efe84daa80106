/*
 * Holds the reply to a top-up order as three strings with getters and setters: a status, the new
 * order's id and a message. Nothing here interprets status, so callers compare its text.
 */
package com.sytevan.patient.bean;

/**
 * 充值下单的返回
 */
public class DepositResponse {
    private String status;
    private String orderid;
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
