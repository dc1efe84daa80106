/*
 * Wraps one consultation detail as a success flag plus a ConsultInfo payload. ConsultInfo holds
 * the request, patient, doctor, timing, price, reply and rating fields of one consultation. Its
 * docs list carries Image entries, each describing one attached item by name, path, description,
 * media type and creation time. No method computes or checks anything: every getter returns the
 * field as last set, and unset fields read false, 0 or null.
 */
package com.sytevan.patient.bean;

import java.util.List;

/**
 * 问诊详情
 */
public class ConsultDetailInfo {
    /**
     * Defaults to false; setting it does not touch data, which stays null until setData is called.
     */
    private boolean success;
    private ConsultInfo data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ConsultInfo getData() {
        return data;
    }

    public void setData(ConsultInfo data) {
        this.data = data;
    }

    /**
     * ConsultInfo is an inner, non-static class, so each instance is tied to an enclosing
     * ConsultDetailInfo and is created with outer.new ConsultInfo().
     */
    public class ConsultInfo {
        /**
         * The reply text, image path and doctor summary are plain Strings; nothing here formats,
         * trims or validates them.
         */
        private String assistantreport;//问诊的回复
        private String replypath;//图片
        private String serviceType;//服务类型
        private String medical; //医生问诊总结
        /**
         * Times are kept as Strings, and no parsing or time-zone handling happens in this class.
         */
        private String replyDate;//回复的时间
        /**
         * Request and consultation ids are int while orderId is long, so an order id above
         * 2147483647 fits but a consultation id of that size does not.
         */
        private int consultationreqId; //请求ID
        private int consultationId;    //问诊ID
        private long orderId;
        private String patientname;     //患者姓名
        private String medicaldescription; //现病症描述
        private String historytime;
        private int doctorId;
        /**
         * Kept as long here, whereas InteractionInfo.DataEntity stores doctorMemberId as int, so
         * casting a value above 2147483647 between them changes it.
         */
        private long doctorMemberId;
        private String content;
        /**
         * A float price keeps about seven significant digits; for example, 0.1f is not stored
         * exactly.
         */
        private float servicePrice;
        private String hospitalhistory;//既往病史
        private String startTime;//开始时间
        private String endTime;//结束时间
        /**
         * The score is a String, so numeric use needs parsing: Float.parseFloat("4.5") gives 4.5f,
         * while null throws NullPointerException.
         */
        private String replyScore;//评分
        private String reply;//处理回复状态文字描述
        /**
         * status holds a text form and statusvalue an int code; each setter writes only its own
         * field, so the two can disagree.
         */
        private String status;//状态
        private String replyAppraise;//评论内容
        /**
         * sex is an int code; an unset value reads as 0, the same as an explicit 0.
         */
        private int sex;
        /**
         * Stored as a long with no unit fixed here; nothing converts it to a date.
         */
        private long brithday;
        /**
         * Null until setDocs is called, so a loop over getDocs() throws NullPointerException
         * before then.
         */
        private List<Image> docs;
        private int statusvalue;//状态取值

        public long getDoctorMemberId() {
            return doctorMemberId;
        }

        public void setDoctorMemberId(long doctorMemberId) {
            this.doctorMemberId = doctorMemberId;
        }

        public int getStatusvalue() {
            return statusvalue;
        }

        public void setStatusvalue(int statusvalue) {
            this.statusvalue = statusvalue;
        }

        public String getAssistantreport() {
            return assistantreport;
        }

        public void setAssistantreport(String assistantreport) {
            this.assistantreport = assistantreport;
        }

        public String getReplypath() {
            return replypath;
        }

        public void setReplypath(String replypath) {
            this.replypath = replypath;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getMedical() {
            return medical;
        }

        public void setMedical(String medical) {
            this.medical = medical;
        }

        public String getReplyDate() {
            return replyDate;
        }

        public void setReplyDate(String replyDate) {
            this.replyDate = replyDate;
        }

        public String getMedicaldescription() {
            return medicaldescription;
        }

        public void setMedicaldescription(String medicaldescription) {
            this.medicaldescription = medicaldescription;
        }

        public String getHistorytime() {
            return historytime;
        }

        public void setHistorytime(String historytime) {
            this.historytime = historytime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public float getServicePrice() {
            return servicePrice;
        }

        public void setServicePrice(float servicePrice) {
            this.servicePrice = servicePrice;
        }

        public String getHospitalhistory() {
            return hospitalhistory;
        }

        public void setHospitalhistory(String hospitalhistory) {
            this.hospitalhistory = hospitalhistory;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getReplyScore() {
            return replyScore;
        }

        public void setReplyScore(String replyScore) {
            this.replyScore = replyScore;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getReplyAppraise() {
            return replyAppraise;
        }

        public void setReplyAppraise(String replyAppraise) {
            this.replyAppraise = replyAppraise;
        }

        public int getConsultationId() {
            return consultationId;
        }

        public void setConsultationId(int consultationId) {
            this.consultationId = consultationId;
        }

        public int getConsultationreqId() {
            return consultationreqId;
        }

        public void setConsultationreqId(int consultationreqId) {
            this.consultationreqId = consultationreqId;
        }

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public String getPatientname() {
            return patientname;
        }

        public void setPatientname(String patientname) {
            this.patientname = patientname;
        }

        public int getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(int doctorId) {
            this.doctorId = doctorId;
        }

        public long getBrithday() {
            return brithday;
        }

        public void setBrithday(long brithday) {
            this.brithday = brithday;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through the result are seen
         * by this object.
         */
        public List<Image> getDocs() {
            return docs;
        }

        /**
         * Stores the given list reference as is, including null.
         */
        public void setDocs(List<Image> docs) {
            this.docs = docs;
        }
    }

    /**
     * Unlike ConsultInfo, Image is static, so it can be created without a ConsultDetailInfo
     * instance.
     */
    public static class Image {

        private String docname;

        private String path;
        private String description;
        /**
         * The media type is a free String; nothing here checks it against a fixed set.
         */
        private String mediatype;
        /**
         * createDate is a long with no unit fixed here, and it reads 0 when unset.
         */
        private long createDate;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }


        public String getDocname() {
            return docname;
        }

        public void setDocname(String docname) {
            this.docname = docname;
        }

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }


        public String getMediatype() {
            return mediatype;
        }

        public void setMediatype(String mediatype) {
            this.mediatype = mediatype;
        }
    }
}
