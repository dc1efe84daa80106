/*
 * Holds the reply listing the user's health check records: a success flag, a message and a list of
 * DataEntity. Each DataEntity carries a record's name, date and result, two ids, and its documents
 * as DocPathEntity rows that each hold one path. All types are plain getter/setter holders whose
 * lists stay null until set, so callers must check them before iterating.
 */
package com.sytevan.patient.bean;

import java.util.List;

/**
 * 体检流水列表
 */
public class GetAllMyTiJianData {
    private boolean success;
    private String msg;
    private List<DataEntity> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {
        private String recordName;
        private String date;
        private String result;
        /**
         * Each record has two ids, the record id and its document id, both kept as strings.
         */
        private String healthrecord_id;
        private String recorddocId;
        /**
         * Each entry wraps one path string, so callers must call getPath on each entry to get
         * plain strings.
         */
        private List<DocPathEntity> docPath;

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

        public String getRecorddocId() {
            return recorddocId;
        }

        public void setRecorddocId(String recorddocId) {
            this.recorddocId = recorddocId;
        }

        public List<DocPathEntity> getDocPath() {
            return docPath;
        }

        public void setDocPath(List<DocPathEntity> docPath) {
            this.docPath = docPath;
        }
    }

    /**
     * The single path string of one document, kept as received.
     */
    public static class DocPathEntity {
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
