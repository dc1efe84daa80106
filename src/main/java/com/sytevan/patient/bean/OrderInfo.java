/*
 * Reply holder with a success flag and a list of OrderData; the list is null until set, so check
 * it before calling size() or iterating.
 */
package com.sytevan.patient.bean;

import java.util.List;

/**
 * 订单列表
 */
public class OrderInfo {
    private boolean success;
    private List<OrderData> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<OrderData> getData() {
        return data;
    }

    public void setData(List<OrderData> data) {
        this.data = data;
    }
}
