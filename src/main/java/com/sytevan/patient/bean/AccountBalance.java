/*
 * Wraps the account information of a balance query in a single field with a getter and setter.
 */
package com.sytevan.patient.bean;

/**
 * 账户余额查询的返回
 */
public class AccountBalance {
    private AccountInfo accountInfo;

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }
}
