package com.sytevan.patient.config;

import java.io.FileOutputStream;
import java.net.URLEncoder;

import android.util.Base64;

/** Server addresses and small shared settings. The server is a setting: system property "patient.server". */
public class config {

	/**
	 * Relative directory handed to ImageLoaderConfig.initImageLoader, which resolves it under the
	 * storage cache location for the disk cache.
	 */
	public static final String BASE_IMAGE_CACHE = "juyicach/images";
	/** The app's version (the manifest's versionCode). */
	public static final String version = "1";

	/** Server root ending in "/", e.g. "http://127.0.0.1:8080/". */
	private static String server() {
		String s = System.getProperty("patient.server", "http://localhost:8080/");
		return s.endsWith("/") ? s : s + "/";
	}

	/** Base of the app's endpoints, ending in "/". */
	public static String getHostUrl() { return server() + "emedicine/app/"; }

	/**
	 * Percent-encodes a query value as UTF-8, e.g. "a b&c" becomes "a+b%26c". Null becomes an
	 * empty value, and an encoding failure also yields "".
	 */
	private static String enc(String s) {
		try { return URLEncoder.encode(s == null ? "" : s, "UTF-8"); } catch (Exception e) { return ""; }
	}

	// account
	public static String getLoginUrl() { return getHostUrl() + "patient/login"; }
	public static String getRegisterUrl() { return getHostUrl() + "patient/register"; }
	public static String getPhoneCode() { return getHostUrl() + "patient/registerCode"; }
	public static String sendVerifyRecord() { return getHostUrl() + "patient/forgotCode"; }
	public static String getPwdUrl() { return getHostUrl() + "patient/resetPassword"; }
	public static String getChangePwdUrl() { return getHostUrl() + "patient/changePassword"; }
	/**
	 * Member ids go into the path unencoded, so getPersonalInfo("42") gives the root plus
	 * "emedicine/app/patient/42/info".
	 */
	public static String getPersonalInfo(String memberId) { return getHostUrl() + "patient/" + memberId + "/info"; }
	public static String updataInfo(String memberId) { return getHostUrl() + "patient/" + memberId + "/update"; }
	public static String getSuggestionUrl() { return getHostUrl() + "suggestion"; }
	public static String getServerCase() { return getHostUrl() + "page/servicecase"; }
	public static String getDisclaimer() { return getHostUrl() + "page/disclaimer"; }
	public static String getGengxinPath() { return getHostUrl() + "version"; }

	// pictures and files
	public static String getImagePath(String memberId) { return getHostUrl() + "member/" + memberId + "/photo"; }
	/**
	 * Same base as getImagePath with "/upload" appended, so both address the member's photo.
	 */
	public static String uploadImage(String memberId) { return getHostUrl() + "member/" + memberId + "/photo/upload"; }
	/** Full URL of a file path the server returned (e.g. "/upload/x.jpg"). */
	public static String getImageUrl(String path) {
		// A leading slash in path is kept as the separator; otherwise one is inserted. Both
		// "/upload/x.jpg" and "upload/x.jpg" give the root plus "emedicine/upload/x.jpg".
		return server() + "emedicine" + (path != null && path.startsWith("/") ? "" : "/") + path;
	}
	public static void decoderBase64File(String base64, String savePath) throws Exception {
		// The whole payload is decoded in memory before anything is written. Malformed base64
		// makes Base64.decode throw IllegalArgumentException, which reaches the caller.
		byte[] data = Base64.decode(base64, Base64.DEFAULT);
		// Opening the stream truncates any existing file at savePath, so a rewrite replaces the
		// old content.
		FileOutputStream out = new FileOutputStream(savePath);
		// The finally closes the file even when the write fails, and the write's exception still
		// propagates.
		try { out.write(data); } finally { out.close(); }
	}

	// doctors
	public static String getTuijianDoctorUrl() { return getHostUrl() + "doctor/recommended"; }
	public static String getKeshiUrl() { return getHostUrl() + "dept/list"; }
	/**
	 * The type value is encoded as a query parameter, while deptId stays a raw path segment.
	 */
	public static String getDoctorAbstractInfo(String deptId, String type) { return getHostUrl() + "dept/" + deptId + "/doctors?type=" + enc(type); }
	public static String searchDoctorPath() { return getHostUrl() + "doctor/search"; }
	/**
	 * The keyword is URL-encoded, e.g. "a b" is sent as "a+b".
	 */
	public static String getSearchDoctorPath(String keyword) { return getHostUrl() + "doctor/find?keyword=" + enc(keyword); }
	public static String getDoctorUrl() { return getHostUrl() + "doctor/searchByName"; }
	/**
	 * Doctor id comes first and patient id second in the path; swapping the arguments addresses a
	 * different pair.
	 */
	public static String getDoctorDetailInfoUrl(String doctorMemberId, String patientMemberId) { return getHostUrl() + "doctor/" + doctorMemberId + "/detail/" + patientMemberId; }
	public static String getDoctorBasicInfoUrl(String memberId) { return getHostUrl() + "doctor/" + memberId + "/basic"; }
	public static String getDoctorCount(String memberId) { return getHostUrl() + "doctor/" + memberId + "/count"; }
	public static String getTimeConsultation(String memberId) { return getHostUrl() + "doctor/" + memberId + "/schedule"; }
	public static String getFamousHospitals() { return getHostUrl() + "famous/hospitals"; }
	public static String getFamousDoctors() { return getHostUrl() + "famous/doctors"; }
	public static String getFamousDoctorSubmitUrl(String memberId, String doctorId) { return getHostUrl() + "famous/" + memberId + "/doctor/" + doctorId + "/apply"; }
	/**
	 * Path order is memberId, then hospitalId, then doctorId.
	 */
	public static String getFamousHopitalSubmitUrl(String memberId, String hospitalId, String doctorId) { return getHostUrl() + "famous/" + memberId + "/hospital/" + hospitalId + "/apply/" + doctorId; }
	public static String getGuanZhuDoctorUrl() { return getHostUrl() + "attention/add"; }
	public static String getGuanZhuDoctorUrl2() { return getHostUrl() + "attention/remove"; }
	/**
	 * Path order is memberId, then doctorId.
	 */
	public static String checkAttention(String memberId, String doctorId) { return getHostUrl() + "attention/" + memberId + "/" + doctorId; }
	public static String getFocusedDoctorListUrl() { return getHostUrl() + "attention/list"; }
	public static String getDoctorListUrl(String memberId) { return getHostUrl() + "patient/" + memberId + "/doctors"; }

	// consultations
	public static String getBookDoctorUrl(String memberId, String doctorId, String priceId) { return getHostUrl() + "consult/book/" + memberId + "/" + doctorId + "/" + priceId; }
	/**
	 * The consultation upload is keyed by the member id alone.
	 */
	public static String SubmitTuWen2Url(String memberId) { return getHostUrl() + "consult/upload/" + memberId; }
	public static String getconsultationInfoUrl(String consultReqId) { return getHostUrl() + "consult/" + consultReqId + "/detail"; }
	public static String getConsultDetails(String consultId) { return getHostUrl() + "consult/" + consultId + "/messages"; }
	public static String getAudioReply() { return getHostUrl() + "consult/audioReply"; }
	public static String getPatientXZiXunHistoryPath(String memberId) { return getHostUrl() + "consult/patient/" + memberId + "/history"; }
	public static String getReferenceConsult(String doctorId, String patientId) { return getHostUrl() + "consult/history/" + doctorId + "/" + patientId; }

	// orders and payment
	public static String getOrderUrl(String memberId, String type) { return getHostUrl() + "order/" + memberId + "/list?type=" + enc(type); }
	/**
	 * The order detail is keyed by the consultation request id rather than by an order id.
	 */
	public static String getOrderDetailInfoUrl(String consultReqId) { return getHostUrl() + "order/" + consultReqId + "/detail"; }
	public static String getCancelOrderUrl(String orderId) { return getHostUrl() + "order/" + orderId + "/cancel"; }
	public static String getDrawbackUrl(String orderId) { return getHostUrl() + "order/" + orderId + "/refund"; }
	/**
	 * The payment URLs differ only in the channel segment; each takes orderId then orderFrom as
	 * raw path segments.
	 */
	public static String getAlipayURl(String orderId, String orderFrom) { return getHostUrl() + "pay/alipay/" + orderId + "/" + orderFrom; }
	public static String getAccountPayUrl(String orderId, String orderFrom) { return getHostUrl() + "pay/account/" + orderId + "/" + orderFrom; }
	public static String getPayUrl(String orderId, String orderFrom) { return getHostUrl() + "pay/unionpay/" + orderId + "/" + orderFrom; }
	public static String getDepositUrl() { return getHostUrl() + "account/deposit"; }
	public static String getAccountBalanceUrl(String memberId) { return getHostUrl() + "account/" + memberId + "/balance"; }
	/**
	 * type is appended as a decimal path segment, e.g. type 2 with member "42" gives
	 * ".../account/42/flow/2".
	 */
	public static String getAccountFlowUrl(int type, String memberId) { return getHostUrl() + "account/" + memberId + "/flow/" + type; }

	// health records
	public static String getHealthBasicInfo(String memberId) { return getHostUrl() + "health/" + memberId + "/basic"; }
	public static String getHealthdocUrl(String memberId) { return getHostUrl() + "health/" + memberId + "/record"; }
	/**
	 * Record-level endpoints take a health record id, while the ones around them take a member id.
	 */
	public static String getHealthInfoURL(String healthrecordId) { return getHostUrl() + "health/record/" + healthrecordId + "/info"; }
	public static String getJiankangDiseasehistory() { return getHostUrl() + "health/disease"; }
	public static String getHabitInfoURL(String healthrecordId) { return getHostUrl() + "health/record/" + healthrecordId + "/habit"; }
	public static String getSendHabits() { return getHostUrl() + "health/habit"; }
	public static String getTiJianLiuShuiUrl(String healthrecordId) { return getHostUrl() + "health/record/" + healthrecordId + "/exams"; }
	/**
	 * Keyed by a record document id, one level below the record's exam list.
	 */
	public static String getTijianFileURL(String recorddocId) { return getHostUrl() + "health/exam/" + recorddocId + "/files"; }
	public static String sendTijianLiushuiURL(String memberId) { return getHostUrl() + "health/" + memberId + "/exam"; }
	public static String sendTijianLiuShui2URL(String memberId) { return getHostUrl() + "health/" + memberId + "/exam/file"; }
}
