/*
 * Wraps a list of DataEntity rows, each holding one consultation entry's member, service, price,
 * status and timing values through plain setters and getters. The outer data list is null until
 * setData runs. getData returns that same list reference, so callers share it and can modify it.
 */
package com.sytevan.patient.bean;

import java.util.List;

/**
 * 图文咨询请求
 */
public class TuWenZiXunInfo {

	private List<DataEntity> data;

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public List<DataEntity> getData() {
		return data;
	}

	/**
	 * Nested static, so rows can be built without an enclosing TuWenZiXunInfo instance.
	 */
	public static class DataEntity {
		private String consulationId;//咨询ID


        /**
         * The accessors are getpMemberId and setpMemberId, with a lowercase p after get and set.
         */
        private String pMemberId;
        /**
         * Stored as a long; no conversion to a date happens here.
         */
        private long birthday;
        private int serviceType;
        private int sex;
        /**
         * A String here, whereas VoiceNodealInfo.DataEntity holds DT_RowId as an int.
         */
        private String DT_RowId;
        private String logoImgPath;
        private String content;
        /**
         * Held as an int, so fractional values cannot be stored.
         */
        private int servicePrice;
        /**
         * statusString and serviceTypeString sit beside the int fields status and serviceType;
         * this class stores each pair separately and does not keep them in sync.
         */
        private String statusString;
        private String name;
        private String startTime;
        private String serviceTypeString;
        private int status;
        private String info;

		/**
		 * consulationId keeps this spelling in the field and in both of its accessors.
		 */
		public void setConsulationId(String consulationId) {
			this.consulationId = consulationId;
		}

		public String getConsulationId() {
			return consulationId;
		}

		public String getpMemberId() {
			return pMemberId;
		}

		public void setpMemberId(String pMemberId) {
			this.pMemberId = pMemberId;
		}

		public void setBirthday(long birthday) {
            this.birthday = birthday;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setDT_RowId(String DT_RowId) {
            this.DT_RowId = DT_RowId;
        }

        public void setLogoImgPath(String logoImgPath) {
            this.logoImgPath = logoImgPath;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setServicePrice(int servicePrice) {
            this.servicePrice = servicePrice;
        }

        public void setStatusString(String statusString) {
            this.statusString = statusString;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setServiceTypeString(String serviceTypeString) {
            this.serviceTypeString = serviceTypeString;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public long getBirthday() {
            return birthday;
        }

        public int getServiceType() {
            return serviceType;
        }

        public int getSex() {
            return sex;
        }

        public String getDT_RowId() {
            return DT_RowId;
        }

        public String getLogoImgPath() {
            return logoImgPath;
        }

        public String getContent() {
            return content;
        }

        public int getServicePrice() {
            return servicePrice;
        }

        public String getStatusString() {
            return statusString;
        }

        public String getName() {
            return name;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getServiceTypeString() {
            return serviceTypeString;
        }

        public int getStatus() {
            return status;
        }

        public String getInfo() {
            return info;
        }
    }

}
