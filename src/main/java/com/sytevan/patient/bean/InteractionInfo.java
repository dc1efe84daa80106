/*
 * Holds a message, a success flag and a list of DataEntity records. Each record describes one
 * consultation entry: hospital, department, subject, doctor ids and name, avatar path and start
 * time, plus several int codes paired with their text forms. Both levels are plain holders with no
 * logic. Because DataEntity is a static nested class, it can be built without an InteractionInfo.
 */
package com.sytevan.patient.bean;

import java.util.List;

public class InteractionInfo {

	private String msg;
	private boolean success;
	/**
	 * Null by default rather than an empty list, so a loop over getData() throws
	 * NullPointerException until setData has been called.
	 */
	private List<DataEntity> data;
	
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public void setData(List<DataEntity> data) {
		this.data = data;
	}
	public String getMsg() {
		return this.msg;
	}
	public boolean isSuccess() {
		return this.success;
	}
	public List<DataEntity> getData() {
		return data;
	}
	public static class DataEntity {
		/**
		 * Each int code here (status, type, serviceType) has a matching String field. Every setter
		 * writes only its own field, so an int code and its text can disagree.
		 */
		private int status;                // 状态
		private String hospitalName;       // 医院名
		private int consultationId;        // 问诊id
		private int type;
		private String subject;            // 科室
		private String statusString;       // 状态的字符串表示
		private String typeString;         // 类型的字符串表示
		/**
		 * startTime is a String; no date parsing happens here.
		 */
		private String startTime;          // 服务开始时间
		private int serviceType;           // 服务类型
		private String deptName;           // 部门
		private String serviceTypeString ; // 服务类型的字符串表示
		/**
		 * id and consultationId are separate fields, and nothing here ties them together.
		 */
		private int id;
		/**
		 * doctorId and doctorMemberId are distinct ids held side by side; setting one leaves the
		 * other as it was.
		 */
		private int doctorId;              // 医生doctorId
		/**
		 * Kept as int, whereas ConsultInfo stores doctorMemberId as a long, so a value above
		 * 2147483647 cannot be held here.
		 */
		private int doctorMemberId;        // 医生的memberId
		private String doctorName;         // 医生昵称
		private String logoImgPath;        // 头像路径
		/**
		 * An int code with no text partner; it reads 0 when never set.
		 */
		private int onlinestatus;
		public void setServiceType(int serviceType) {
			this.serviceType = serviceType;
		}
		public void setDeptName(String deptName) {
			this.deptName = deptName;
		}
		public void setSubject(String subject) {
			this.subject = subject;
		}
		public void setDoctorMemberId(int doctorMemberId) {
			this.doctorMemberId = doctorMemberId;
		}
		public void setLogoImgPath(String logoImgPath) {
			this.logoImgPath = logoImgPath;
		}
		public void setHospitalName(String hospitalName) {
			this.hospitalName = hospitalName;
		}
		public void setConsultationId(int consultationId) {
			this.consultationId = consultationId;
		}
		public void setType(int type) {
			this.type = type;
		}
		public void setDoctorName(String doctorName) {
			this.doctorName = doctorName;
		}
		public void setDoctorId(int doctorId) {
			this.doctorId = doctorId;
		}
		public void setStatusString(String statusString) {
			this.statusString = statusString;
		}
		public void setTypeString(String typeString) {
			this.typeString = typeString;
		}
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
		public void setId(int id) {
			this.id = id;
		}
		public void setServiceTypeString(String serviceTypeString) {
			this.serviceTypeString = serviceTypeString;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public int getServiceType() {
			return serviceType;
		}
		public String getDeptName() {
			return deptName;
		}
		public String getSubject() {
			return subject;
		}
		public int getDoctorMemberId() {
			return doctorMemberId;
		}
		public String getLogoImgPath() {
			return logoImgPath;
		}
		public String getHospitalName() {
			return hospitalName;
		}
		public int getConsultationId() {
			return consultationId;
		}
		public int getType() {
			return type;
		}
		public String getDoctorName() {
			return doctorName;
		}
		public int getDoctorId() {
			return doctorId;
		}
		public String getStatusString() {
			return statusString;
		}
		public String getTypeString() {
			return typeString;
		}
		public String getStartTime() {
			return startTime;
		}
		public int getId() {
			return id;
		}
		public String getServiceTypeString() {
			return serviceTypeString;
		}
		public int getStatus() {
			return status;
		}
		public int getOnlinestatus() {
			return onlinestatus;
		}
		public void setOnlinestatus(int onlinestatus) {
			this.onlinestatus = onlinestatus;
		}
	}
}
