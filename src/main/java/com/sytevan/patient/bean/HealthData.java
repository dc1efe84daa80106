/*
 * Serializable health record: a success flag plus one nested DataEntity of measurement and history
 * fields, all kept as Strings. Both the outer class and DataEntity implement Serializable, which
 * is required for the whole object to be written out; if DataEntity did not, serializing the outer
 * object would throw NotSerializableException. Neither class declares a serialVersionUID, so the
 * default one is computed from the class shape and any added or removed field stops older
 * serialized forms from being read back. getData() returns null until a DataEntity is set.
 */
package com.sytevan.patient.bean;

import java.io.Serializable;

/**
 * 健康信息
 */
public class HealthData implements Serializable {
    private boolean success;
    private DataEntity data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * height, weight and BMI are independent Strings; BMI is stored as given and is never
         * computed from height and weight here.
         */
        private String height;
        private String weight;
        private String BMI;
        private String bloodtype;
        private String temperature;
        /**
         * PR and BR keep their upper-case names, so their accessors are getPR/setPR and
         * getBR/setBR.
         */
        private String PR;
        private String BR;
        private String waistline;
        /**
         * BP_LIFT and BP_RIGHT are separate text values; nothing here splits or validates them.
         */
        private String BP_LIFT;
        private String BP_RIGHT;
        private String allergic_history;
        private String disease;
        /**
         * Fields come in groups of three, an is_ flag, a first_ value and a first_ time
         * (operation/ortime, tourims/tortime, transfusion/trantime); no code links them, so a
         * first_ value may be set even when its flag says otherwise.
         */
        private String is_operation;
        private String first_operation;
        private String first_ortime;
        private String is_tourims;
        private String first_tourims;
        private String first_tortime;
        private String is_transfusion;
        private String first_transfusion;
        private String first_trantime;
        /**
         * The remaining history fields are free text with no length or content checks.
         */
        private String family_medical_history;
        private String geneticdisease;
        private String disability;

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getBMI() {
            return BMI;
        }

        public void setBMI(String BMI) {
            this.BMI = BMI;
        }

        public String getBloodtype() {
            return bloodtype;
        }

        public void setBloodtype(String bloodtype) {
            this.bloodtype = bloodtype;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getPR() {
            return PR;
        }

        public void setPR(String PR) {
            this.PR = PR;
        }

        public String getBR() {
            return BR;
        }

        public void setBR(String BR) {
            this.BR = BR;
        }

        public String getWaistline() {
            return waistline;
        }

        public void setWaistline(String waistline) {
            this.waistline = waistline;
        }

        public String getBP_LIFT() {
            return BP_LIFT;
        }

        public void setBP_LIFT(String BP_LIFT) {
            this.BP_LIFT = BP_LIFT;
        }

        public String getBP_RIGHT() {
            return BP_RIGHT;
        }

        public void setBP_RIGHT(String BP_RIGHT) {
            this.BP_RIGHT = BP_RIGHT;
        }

        public String getAllergic_history() {
            return allergic_history;
        }

        public void setAllergic_history(String allergic_history) {
            this.allergic_history = allergic_history;
        }

        public String getDisease() {
            return disease;
        }

        public void setDisease(String disease) {
            this.disease = disease;
        }

        public String getIs_operation() {
            return is_operation;
        }

        public void setIs_operation(String is_operation) {
            this.is_operation = is_operation;
        }

        public String getFirst_operation() {
            return first_operation;
        }

        public void setFirst_operation(String first_operation) {
            this.first_operation = first_operation;
        }

        public String getFirst_ortime() {
            return first_ortime;
        }

        public void setFirst_ortime(String first_ortime) {
            this.first_ortime = first_ortime;
        }

        public String getIs_tourims() {
            return is_tourims;
        }

        public void setIs_tourims(String is_tourims) {
            this.is_tourims = is_tourims;
        }

        public String getFirst_tourims() {
            return first_tourims;
        }

        public void setFirst_tourims(String first_tourims) {
            this.first_tourims = first_tourims;
        }

        public String getFirst_tortime() {
            return first_tortime;
        }

        public void setFirst_tortime(String first_tortime) {
            this.first_tortime = first_tortime;
        }

        public String getIs_transfusion() {
            return is_transfusion;
        }

        public void setIs_transfusion(String is_transfusion) {
            this.is_transfusion = is_transfusion;
        }

        public String getFirst_transfusion() {
            return first_transfusion;
        }

        public void setFirst_transfusion(String first_transfusion) {
            this.first_transfusion = first_transfusion;
        }

        public String getFirst_trantime() {
            return first_trantime;
        }

        public void setFirst_trantime(String first_trantime) {
            this.first_trantime = first_trantime;
        }

        public String getFamily_medical_history() {
            return family_medical_history;
        }

        public void setFamily_medical_history(String family_medical_history) {
            this.family_medical_history = family_medical_history;
        }

        public String getGeneticdisease() {
            return geneticdisease;
        }

        public void setGeneticdisease(String geneticdisease) {
            this.geneticdisease = geneticdisease;
        }

        public String getDisability() {
            return disability;
        }

        public void setDisability(String disability) {
            this.disability = disability;
        }
    }
}
