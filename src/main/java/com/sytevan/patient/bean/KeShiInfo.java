/*
 * Holds a message, a success flag, a list of DeptEntity entries and a separate list of parent
 * department names. Each DeptEntity pairs a parent department name with a child department id and
 * name.
 */
package com.sytevan.patient.bean;

import java.io.Serializable;
import java.util.List;

public class KeShiInfo implements Serializable {
    private String msg;
    private boolean success;
    /**
     * Both lists are null until set, and they are stored and returned as given, not copied.
     */
    private List<DeptEntity> dept;
    /**
     * A list separate from dept; nothing here checks that each pdeptname appears in it, or removes
     * duplicates.
     */
    private List<String> parentdept;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setDept(List<DeptEntity> dept) {
        this.dept = dept;
    }

    public void setParentdept(List<String> parentdept) {
        this.parentdept = parentdept;
    }

    public String getMsg() {
        return this.msg;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public List<DeptEntity> getDept() {
        return dept;
    }

    public List<String> getParentdept() {
        return parentdept;
    }

    public static class DeptEntity {
        private String pdeptname;
        /**
         * cdeptid is an int and reads 0 when unset, so an unset id looks like an id of zero.
         */
        private int cdeptid;
        private String cdeptname;

        public void setPdeptname(String pdeptname) {
            this.pdeptname = pdeptname;
        }

        public void setCdeptid(int cdeptid) {
            this.cdeptid = cdeptid;
        }

        public void setCdeptname(String cdeptname) {
            this.cdeptname = cdeptname;
        }

        public String getPdeptname() {
            return pdeptname;
        }

        public int getCdeptid() {
            return cdeptid;
        }

        public String getCdeptname() {
            return cdeptname;
        }
    }
}
