/*
 * Reply holder wrapping one DataEntity with a trade number, an order type and two amounts. It has
 * no success flag, and getData() returns null when no data was set.
 */
package com.sytevan.patient.bean;

/**
 * 订单支付详情
 */
public class OrderDetailInfo {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private String trade_no;
        private String order_type;
        /**
         * total_fee and actual_pay are floats, which cannot hold most decimal amounts exactly; for
         * example 0.1f is stored as about 0.100000001, so format them before display and avoid
         * exact equality checks.
         */
        private float total_fee;
        private float actual_pay;

        public String getTrade_no() {
            return trade_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public String getOrder_type() {
            return order_type;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public float getTotal_fee() {
            return total_fee;
        }

        public void setTotal_fee(float total_fee) {
            this.total_fee = total_fee;
        }

        public float getActual_pay() {
            return actual_pay;
        }

        public void setActual_pay(float actual_pay) {
            this.actual_pay = actual_pay;
        }
    }
}
