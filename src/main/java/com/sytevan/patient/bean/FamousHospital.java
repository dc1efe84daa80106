/*
 * Holds a hospital list reply. Each HospitalListEntity has an id, a name, an address, a level and
 * its departments as DeptEntity rows, each of which holds only a name. Both nested types are plain
 * getter/setter holders, and their lists stay null until they are set.
 */
package com.sytevan.patient.bean;

import java.util.List;

/**
 * 名院列表
 */
public class FamousHospital {
    private List<HospitalListEntity> hospitalList;

    public List<HospitalListEntity> getHospitalList() {
        return hospitalList;
    }

    public void setHospitalList(List<HospitalListEntity> hospitalList) {
        this.hospitalList = hospitalList;
    }

    /**
     * id defaults to 0 when absent; level is text kept as received.
     */
    public static class HospitalListEntity {
        private int id;
        private String name;
        private String address;
        private String level;
        private List<DeptEntity> depts;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public List<DeptEntity> getDepts() {
            return depts;
        }

        public void setDepts(List<DeptEntity> depts) {
            this.depts = depts;
        }
    }

    /**
     * A department of one hospital; only its name is held, with no id to link it to other
     * department data.
     */
    public static class DeptEntity {
        private String deptName;

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }
    }
}
