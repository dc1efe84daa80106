/*
 * Pairs a department name with the int id of its icon resource; callers set both, and neither is
 * checked.
 */
package com.sytevan.patient.bean;

/**
 * 科室（首页科室格子）
 */
public class Department {
    private String name;
    private int img; // 图标资源ID

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}
