/*
 * Plain data holder for a reply with a success flag and one nested DataEntity of basic record
 * fields. Every DataEntity field, including age and the dates, is kept as a String, so any numeric
 * or date handling must parse the text where it is used. The nested entity is null until set, so
 * getData() can return null whatever success holds.
 */
package com.sytevan.patient.bean;

/**
 * 健康档案基本信息
 */
public class HealthBasicInfo {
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

    /**
     * Field names mix underscore and run-together styles and keep spellings such as sexy,
     * brithday, adress and contectperson; each getter and setter is named one to one after its
     * field, so rename them together.
     */
    public static class DataEntity {
        private String healthrecord_id;
        private String name;
        /**
         * Age is text, not a number, so empty or non-numeric values are stored as given and must
         * be parsed before any arithmetic.
         */
        private String age;
        private String sexy;
        private String brithday;
        /**
         * id_card and phone are Strings, so leading zeros and non-digit characters are kept
         * exactly as set.
         */
        private String id_card;
        private String phone;
        private String adress;
        private String profession;
        /**
         * is_married is a String rather than a boolean; this class fixes no set of accepted
         * values.
         */
        private String is_married;
        private String contectperson;
        private String contectphone;
        private String createname;
        /**
         * create_time is plain text; no format is checked or parsed here.
         */
        private String create_time;

        public String getHealthrecord_id() {
            return healthrecord_id;
        }

        public void setHealthrecord_id(String healthrecord_id) {
            this.healthrecord_id = healthrecord_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getSexy() {
            return sexy;
        }

        public void setSexy(String sexy) {
            this.sexy = sexy;
        }

        public String getBrithday() {
            return brithday;
        }

        public void setBrithday(String brithday) {
            this.brithday = brithday;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAdress() {
            return adress;
        }

        public void setAdress(String adress) {
            this.adress = adress;
        }

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getIs_married() {
            return is_married;
        }

        public void setIs_married(String is_married) {
            this.is_married = is_married;
        }

        public String getContectperson() {
            return contectperson;
        }

        public void setContectperson(String contectperson) {
            this.contectperson = contectperson;
        }

        public String getContectphone() {
            return contectphone;
        }

        public void setContectphone(String contectphone) {
            this.contectphone = contectphone;
        }

        public String getCreatename() {
            return createname;
        }

        public void setCreatename(String createname) {
            this.createname = createname;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
