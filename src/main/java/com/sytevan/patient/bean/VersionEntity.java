/*
 * Holds version and url as Strings; turn version into a number before comparing, e.g. with
 * Integer.parseInt, which throws NumberFormatException on empty or non-numeric text.
 */
package com.sytevan.patient.bean;

/**
 * 版本信息
 */
public class VersionEntity {
    private String version; // 版本号（整数）
    private String url; // 安装包地址

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
