/*
 * Wraps a list of DataEntity rows with status, content, service type and price, name, start time,
 * sex, logo path and birthday values. The list field is null until setData runs, and getData
 * returns the stored reference itself. Each row is a plain holder of setters and getters with no
 * checks.
 */
package com.sytevan.patient.bean;

import java.util.List;

public class VoiceNodealInfo {

	private List<DataEntity> data;

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public List<DataEntity> getData() {
		return data;
	}

	/**
	 * Same fields as TuWenZiXunInfo.DataEntity, except that consulationId and pMemberId are absent
	 * and DT_RowId is an int.
	 */
	public static class DataEntity {
		/**
		 * status and statusString are independent fields; setting one does not update the other.
		 */
		private int status;
		private String content;
		private String info;
		private int serviceType;
		private String name;
		private String startTime;
		private int sex;
		/**
		 * A primitive int, so it reads 0 rather than null before setDT_RowId is called.
		 */
		private int DT_RowId;
		private String logoImgPath;
		private String serviceTypeString;
		private int servicePrice;
		/**
		 * A long birthday that reads 0 until it is set.
		 */
		private long birthday;
		private String statusString;

		public void setStatus(int status) {
			this.status = status;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public void setServiceType(int serviceType) {
			this.serviceType = serviceType;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public void setDT_RowId(int DT_RowId) {
			this.DT_RowId = DT_RowId;
		}

		public void setLogoImgPath(String logoImgPath) {
			this.logoImgPath = logoImgPath;
		}

		public void setServiceTypeString(String serviceTypeString) {
			this.serviceTypeString = serviceTypeString;
		}

		public void setServicePrice(int servicePrice) {
			this.servicePrice = servicePrice;
		}

		public void setBirthday(long birthday) {
			this.birthday = birthday;
		}

		public void setStatusString(String statusString) {
			this.statusString = statusString;
		}

		public int getStatus() {
			return status;
		}

		public String getContent() {
			return content;
		}

		public String getInfo() {
			return info;
		}

		public int getServiceType() {
			return serviceType;
		}

		public String getName() {
			return name;
		}

		public String getStartTime() {
			return startTime;
		}

		public int getSex() {
			return sex;
		}

		public int getDT_RowId() {
			return DT_RowId;
		}

		public String getLogoImgPath() {
			return logoImgPath;
		}

		public String getServiceTypeString() {
			return serviceTypeString;
		}

		public int getServicePrice() {
			return servicePrice;
		}

		public long getBirthday() {
			return birthday;
		}

		public String getStatusString() {
			return statusString;
		}
	}
}
