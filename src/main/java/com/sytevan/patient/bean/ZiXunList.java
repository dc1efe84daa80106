/*
 * Reply holder with a success flag and a list of ArchivesModel items; the list is null until set,
 * so check it before iterating.
 */
package com.sytevan.patient.bean;

import java.util.List;

/**
 * 患者咨询记录列表
 */
public class ZiXunList {
    private boolean success;
    private List<ArchivesModel> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ArchivesModel> getData() {
        return data;
    }

    public void setData(List<ArchivesModel> data) {
        this.data = data;
    }
}
