/*
 * Holds two recommendation lists: one of Expert entries, which carry no fields, and one of
 * MedicineRecommended entries describing a doctor's department, hospital, title, score and status.
 * Both lists start as empty ArrayLists, so the getters return a non-null list unless a setter is
 * given null. The getters hand back the stored list itself, so adding to it changes this object.
 */
package com.sytevan.patient.bean;

import java.util.ArrayList;
import java.util.List;

public class TuijianDoctor{

	/**
	 * Initialised eagerly; replacing it through the setter discards this instance rather than
	 * copying into it.
	 */
	private List<Expert> expertMedicineRecommended=new ArrayList<>();
	private List<MedicineRecommended> medicineRecommended=new ArrayList<>();

	public List<Expert> getExpertMedicineRecommended() {
		return expertMedicineRecommended;

	}

	public void setExpertMedicineRecommended(List<Expert> expertMedicineRecommended) {
		this.expertMedicineRecommended = expertMedicineRecommended;
	}

	public List<MedicineRecommended> getMedicineRecommended() {
		return medicineRecommended;
	}

	public void setMedicineRecommended(List<MedicineRecommended> medicineRecommended) {
		this.medicineRecommended = medicineRecommended;
	}

	/**
	 * Declares no fields, so entries in expertMedicineRecommended hold no values of their own.
	 */
	public static class Expert{

	}
	/**
	 * Nested static class; all fields start at null or 0 until their setters are called.
	 */
	public static  class MedicineRecommended {

			private String deptName;
			private int score;
			private String goodSubjects;
			private String name;
			private String logoImgPath;
			private String parentDeptName;
			/**
			 * id is a String while parentDeptId is an int, so the two cannot be compared directly.
			 */
			private String id;
			private String hospitalName;
			private String title;
			private int parentDeptId;
			private String createDate;
			private int status;
			/**
			 * status and onlinestatus are separate ints; nothing here relates one to the other.
			 */
			private int onlinestatus;

		public String getDeptName() {
			return deptName;
		}

		public void setDeptName(String deptName) {
			this.deptName = deptName;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

		public String getGoodSubjects() {
			return goodSubjects;
		}

		public void setGoodSubjects(String goodSubjects) {
			this.goodSubjects = goodSubjects;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLogoImgPath() {
			return logoImgPath;
		}

		public void setLogoImgPath(String logoImgPath) {
			this.logoImgPath = logoImgPath;
		}

		public String getParentDeptName() {
			return parentDeptName;
		}

		public void setParentDeptName(String parentDeptName) {
			this.parentDeptName = parentDeptName;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getHospitalName() {
			return hospitalName;
		}

		public void setHospitalName(String hospitalName) {
			this.hospitalName = hospitalName;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getParentDeptId() {
			return parentDeptId;
		}

		public void setParentDeptId(int parentDeptId) {
			this.parentDeptId = parentDeptId;
		}

		public String getCreateDate() {
			return createDate;
		}

		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getOnlinestatus() {
			return onlinestatus;
		}

		public void setOnlinestatus(int onlinestatus) {
			this.onlinestatus = onlinestatus;
		}
	}
}
