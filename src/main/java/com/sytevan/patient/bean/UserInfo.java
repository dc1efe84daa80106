/*
 * Plain holder of profile fields, all Strings with no validation or formatting. sex is a code
 * string rather than a boolean, so every value besides the marked one must be handled by the
 * caller. birthday, idcard and the insurance card number keep whatever text was set, including
 * leading zeros and separators.
 */
package com.sytevan.patient.bean;

/**
 * 个人资料
 */
public class UserInfo {
    private String name;
    private String sex; // "1" 为男
    private String birthday;
    private String idcard;
    private String medicalInsuranceCard;
    private String address;
    private String phone;
    /**
     * email is stored as given; no address format is checked here.
     */
    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getMedicalInsuranceCard() {
        return medicalInsuranceCard;
    }

    public void setMedicalInsuranceCard(String medicalInsuranceCard) {
        this.medicalInsuranceCard = medicalInsuranceCard;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
