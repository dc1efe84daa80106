/*
 * Holds a version String and a url String; comparing versions needs parsing, since text order is
 * not numeric, e.g. "10" sorts before "9".
 */
package com.sytevan.patient.bean;

/**
 * 版本信息
 */
public class UpdateData {
    private String version;
    private String url;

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
