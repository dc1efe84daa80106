package com.sytevan.patient.bean;

import java.util.List;

/**
 * 名医列表
 */
public class FamousDoctorInfo {
    private List<DoctorListEntity> doctorList;

    public List<DoctorListEntity> getDoctorList() {
        return doctorList;
    }

    public void setDoctorList(List<DoctorListEntity> doctorList) {
        this.doctorList = doctorList;
    }

    public static class DoctorListEntity {
        private int doctorId;
        private int memberId;
        private String name;
        private String title;
        private String hospitalName;
        private String dept;
        private String goodSubjects;
        private int onlinestatus;

        public int getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(int doctorId) {
            this.doctorId = doctorId;
        }

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public String getDept() {
            return dept;
        }

        public void setDept(String dept) {
            this.dept = dept;
        }

        public String getGoodSubjects() {
            return goodSubjects;
        }

        public void setGoodSubjects(String goodSubjects) {
            this.goodSubjects = goodSubjects;
        }

        public int getOnlinestatus() {
            return onlinestatus;
        }

        public void setOnlinestatus(int onlinestatus) {
            this.onlinestatus = onlinestatus;
        }
    }
}
