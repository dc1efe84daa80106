/*
 * Wraps the list of cash flow entries from an account flow query; the list stays null until it is
 * set.
 */
package com.sytevan.patient.bean;

import java.util.List;

/**
 * 账户流水查询的返回
 */
public class AccountFlow {
    private List<CashFlowInfo> result;

    public List<CashFlowInfo> getResult() {
        return result;
    }

    public void setResult(List<CashFlowInfo> result) {
        this.result = result;
    }
}
