/*
 * Holds one health check record as a list row: its name, date, result, two record ids, a submit
 * flag, a picture-received flag and its picture paths. Unlike GetAllMyTiJianData.DataEntity, which
 * wraps each document in a DocPathEntity, it keeps plain path strings.
 */
package com.sytevan.patient.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 体检记录（体检流水列表的一行）
 */
public class ExamInfo {
    private String recordName;
    private String date;
    private String result;
    private String healthrecord_id;
    private String healthrecordDocId;
    /**
     * Both flags default to false when they are never set.
     */
    private boolean submit;
    /**
     * Starts as an empty list rather than null, so adding to it works at once; setImgPaths
     * replaces it with whatever list is passed, null included.
     */
    private List<String> imgPaths = new ArrayList<String>(); // 图片地址，调用方按 ArrayList 使用
    private boolean receivePicFlag;

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getHealthrecord_id() {
        return healthrecord_id;
    }

    public void setHealthrecord_id(String healthrecord_id) {
        this.healthrecord_id = healthrecord_id;
    }

    public String getHealthrecordDocId() {
        return healthrecordDocId;
    }

    public void setHealthrecordDocId(String healthrecordDocId) {
        this.healthrecordDocId = healthrecordDocId;
    }

    public boolean isSubmit() {
        return submit;
    }

    public void setSubmit(boolean submit) {
        this.submit = submit;
    }

    public List<String> getImgPaths() {
        return imgPaths;
    }

    public void setImgPaths(List<String> imgPaths) {
        this.imgPaths = imgPaths;
    }

    public boolean isReceivePicFlag() {
        return receivePicFlag;
    }

    public void setReceivePicFlag(boolean receivePicFlag) {
        this.receivePicFlag = receivePicFlag;
    }
}
