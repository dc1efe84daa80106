/*
 * Holds a single String id and nothing else.
 */
package com.sytevan.patient.bean;

/**
 * 会员信息
 */
public class Tmembervo {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
