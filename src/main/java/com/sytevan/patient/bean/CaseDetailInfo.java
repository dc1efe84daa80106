/*
 * Holds a consultation's history: the consultation id and a list of earlier entries. Each entry is
 * a CurrentConsultationsEntity with its own id, service type, creation time, patient message, name
 * and an ok flag. Both levels are plain getter/setter holders, and the list stays null until it is
 * set.
 */
package com.sytevan.patient.bean;

import java.util.List;

/**
 * 咨询历史
 */
public class CaseDetailInfo {
    private String consulationId;
    private List<CurrentConsultationsEntity> currentConsultations;

    public String getConsulationId() {
        return consulationId;
    }

    public void setConsulationId(String consulationId) {
        this.consulationId = consulationId;
    }

    public List<CurrentConsultationsEntity> getCurrentConsultations() {
        return currentConsultations;
    }

    public void setCurrentConsultations(List<CurrentConsultationsEntity> currentConsultations) {
        this.currentConsultations = currentConsultations;
    }

    public static class CurrentConsultationsEntity {
        /**
         * The entry id and service type default to 0 when absent; createTime stays unparsed text.
         */
        private int id;
        private int serviceType;
        private String createTime;
        private String patientMsg;
        private String name;
        /**
         * Defaults to false when never set, so an entry read without it looks not ok.
         */
        private boolean ok;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getServiceType() {
            return serviceType;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPatientMsg() {
            return patientMsg;
        }

        public void setPatientMsg(String patientMsg) {
            this.patientMsg = patientMsg;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isOk() {
            return ok;
        }

        public void setOk(boolean ok) {
            this.ok = ok;
        }
    }
}
