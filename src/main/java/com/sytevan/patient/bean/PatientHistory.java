/*
 * Holds a success flag and one MedicineInfoEntity describing a patient: id, insurance card, name,
 * avatar path, sex, birthday, an id-card value, and allergy, past, family and habit history.
 * Several facts are kept twice, as a raw value and a ...String form, such as sex with sexString
 * and birthday with birthdayString. Each setter writes only its own field, so the two forms agree
 * only if the caller sets both. Unset fields read false, 0 or null, and nothing is validated.
 */
package com.sytevan.patient.bean;

public class PatientHistory {

	/**
	 * Defaults to false; medicineInfo stays null until set, whatever this flag holds.
	 */
	private boolean success;
	private MedicineInfoEntity medicineInfo;

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setMedicineInfo(MedicineInfoEntity medicineInfo) {
		this.medicineInfo = medicineInfo;
	}

	public MedicineInfoEntity getMedicineInfo() {
		return medicineInfo;
	}

	public boolean isSuccess() {
		return success;
	}

	/**
	 * Static nested, so it can be built without a PatientHistory; unlike the beans above, it is
	 * not Serializable.
	 */
	public static class MedicineInfoEntity {
		private int id;
		/**
		 * The card number is a String, so leading zeros are kept and no numeric range applies.
		 */
		private String medicalInsuranceCard;
		/**
		 * Each history has a raw field and a ...String field; neither is derived from the other
		 * here.
		 */
		private String allergicHistory;
		private String pastMedicalHistory;
		private String allergicHistoryString;
		private String familyMedicalHistoryString;
		private String familyMedicalHistory;
		private String pastMedicalHistoryString;
		/**
		 * birthday is a long with no unit fixed here; birthdayString is a separate text form and
		 * is not computed from it.
		 */
		private long birthday;
		private String sexString;
		/**
		 * idCard is typed Object, so callers must check its type before casting.
		 */
		private Object idCard;
		/**
		 * sex is an int code that reads 0 when unset, the same as an explicit 0; sexString is set
		 * separately.
		 */
		private int sex;
		private String birthdayString;
		private String logoImgPath;
		private String name;
		/**
		 * These accessors come before the badHadit field declaration, which Java allows because
		 * field order in a class does not limit the methods that use the field.
		 */
		public String getBadHadit() {
			return badHadit;
		}
		public void setBadHadit(String badHadit) {
			this.badHadit = badHadit;
		}
		/**
		 * badHadit and badHaditString form a raw/text pair like the history fields; setting one
		 * does not update the other.
		 */
		private String badHadit;
		private String badHaditString;


		public void setId(int id) {
			this.id = id;
		}

		public void setMedicalInsuranceCard(String medicalInsuranceCard) {
			this.medicalInsuranceCard = medicalInsuranceCard;
		}

		public void setAllergicHistory(String allergicHistory) {
			this.allergicHistory = allergicHistory;
		}

		public void setPastMedicalHistory(String pastMedicalHistory) {
			this.pastMedicalHistory = pastMedicalHistory;
		}

		public void setAllergicHistoryString(String allergicHistoryString) {
			this.allergicHistoryString = allergicHistoryString;
		}

		public void setFamilyMedicalHistoryString(String familyMedicalHistoryString) {
			this.familyMedicalHistoryString = familyMedicalHistoryString;
		}

		public void setFamilyMedicalHistory(String familyMedicalHistory) {
			this.familyMedicalHistory = familyMedicalHistory;
		}

		public void setPastMedicalHistoryString(String pastMedicalHistoryString) {
			this.pastMedicalHistoryString = pastMedicalHistoryString;
		}

		public void setBirthday(long birthday) {
			this.birthday = birthday;
		}

		public void setSexString(String sexString) {
			this.sexString = sexString;
		}

		public void setIdCard(Object idCard) {
			this.idCard = idCard;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public void setBirthdayString(String birthdayString) {
			this.birthdayString = birthdayString;
		}

		public void setLogoImgPath(String logoImgPath) {
			this.logoImgPath = logoImgPath;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setBadHaditString(String badHaditString) {
			this.badHaditString = badHaditString;
		}

		public int getId() {
			return id;
		}

		public String getMedicalInsuranceCard() {
			return medicalInsuranceCard;
		}

		public String getAllergicHistory() {
			return allergicHistory;
		}

		public String getPastMedicalHistory() {
			return pastMedicalHistory;
		}

		public String getAllergicHistoryString() {
			return allergicHistoryString;
		}

		public String getFamilyMedicalHistoryString() {
			return familyMedicalHistoryString;
		}

		public String getFamilyMedicalHistory() {
			return familyMedicalHistory;
		}

		public String getPastMedicalHistoryString() {
			return pastMedicalHistoryString;
		}

		public long getBirthday() {
			return birthday;
		}

		public String getSexString() {
			return sexString;
		}

		public Object getIdCard() {
			return idCard;
		}

		public int getSex() {
			return sex;
		}

		public String getBirthdayString() {
			return birthdayString;
		}

		public String getLogoImgPath() {
			return logoImgPath;
		}

		public String getName() {
			return name;
		}

		public String getBadHaditString() {
			return badHaditString;
		}

	}

}
