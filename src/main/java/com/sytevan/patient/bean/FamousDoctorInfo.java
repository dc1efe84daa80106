/*
 * Wraps a famous doctor list; each doctor reuses DoctorAbstractInfo.DataEntity, so entries have
 * the same fields as the general doctor list.
 */
package com.sytevan.patient.bean;

import java.util.List;

/**
 * 名医列表
 */
public class FamousDoctorInfo {
    private List<DoctorAbstractInfo.DataEntity> doctorList;

    public List<DoctorAbstractInfo.DataEntity> getDoctorList() {
        return doctorList;
    }

    public void setDoctorList(List<DoctorAbstractInfo.DataEntity> doctorList) {
        this.doctorList = doctorList;
    }
}
