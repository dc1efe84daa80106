/*
 * Holds an account's name, phone and balance as strings with plain getters and setters;
 * AccountBalance carries this object.
 */
package com.sytevan.patient.bean;

/**
 * 账户信息
 */
public class AccountInfo {
    private String name;
    private String phone;
    /**
     * Kept as text, so callers must parse it before doing any arithmetic.
     */
    private String accountBalance; // 账户余额

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }
}
