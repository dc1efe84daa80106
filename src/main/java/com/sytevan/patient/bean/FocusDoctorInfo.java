/*
 * Holds the reply listing the doctors the user follows: a success flag, false unless set, and
 * doctor summaries in the same DataEntity shape as DoctorAbstractInfo, null until set.
 */
package com.sytevan.patient.bean;

import java.util.List;

/**
 * 已关注的医生
 */
public class FocusDoctorInfo {
    private boolean success;
    private List<DoctorAbstractInfo.DataEntity> doctorList;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DoctorAbstractInfo.DataEntity> getDoctorList() {
        return doctorList;
    }

    public void setDoctorList(List<DoctorAbstractInfo.DataEntity> doctorList) {
        this.doctorList = doctorList;
    }
}
