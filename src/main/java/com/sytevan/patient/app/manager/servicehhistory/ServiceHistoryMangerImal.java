/*
 * Serves the history screens from three kinds of reply. getServicelistdetial chains two GETs:
 * first the consultation through CONSULT, then, on success, the doctor's basic info, and detail
 * merges the two. getmedicalbook rereads the same consultation for its docs array, and getchatlist
 * reads the message array of one reply. Parsing is done by hand with fastjson, so missing arrays
 * become empty lists and most missing fields stay null.
 */
package com.sytevan.patient.app.manager.servicehhistory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.sytevan.patient.app.base.BaseActivity.SubscriberAdapter;
import com.sytevan.patient.app.manager.ManagerKit;
import com.sytevan.patient.app.manager.ServiceHistoryManger;
import com.sytevan.patient.app.model.Chat_list;
import com.sytevan.patient.app.model.HistoryDetial;
import com.sytevan.patient.app.model.ListProResult;
import com.sytevan.patient.app.model.MedicalBook;
import com.sytevan.patient.app.model.ProResult;
import com.sytevan.patient.config.config;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Reads the consultation detail, the doctor's page and the chat messages this version's server gives. */
public class ServiceHistoryMangerImal implements ServiceHistoryManger {

    @Override
    public void getServicelistdetial(String id, final SubscriberAdapter<ProResult<HistoryDetial>> subscriber) {
        // A Next is passed instead of a success callback, so the subscriber hears nothing until
        // the second request ends; an error in either step reaches its onError.
        ManagerKit.send(HttpMethod.GET, config.getconsultationInfoUrl(id), null, CONSULT, subscriber,
                new ManagerKit.Next<ProResult<JSONObject>>() {
                    @Override
                    public void ok(final ProResult<JSONObject> consult) {
                        // consult.data is non-null here, because CONSULT marks any reply without
                        // data as failed.
                        final JSONObject c = consult.data;
                        ManagerKit.send(HttpMethod.GET, config.getDoctorBasicInfoUrl(c.getString("doctorMemberId")), null,
                                new ManagerKit.Parser<ProResult<HistoryDetial>>() {
                                    @Override
                                    public ProResult<HistoryDetial> parse(String body) {
                                        // The consultation object captured from the first reply is
                                        // combined with the doctor reply as it is parsed.
                                        return detail(c, JSON.parseObject(body));
                                    }
                                }, subscriber);
                    }
                });
    }

    @Override
    public void getmedicalbook(String id, SubscriberAdapter<ListProResult<MedicalBook>> subscriber) {
        ManagerKit.send(HttpMethod.GET, config.getconsultationInfoUrl(id), null, new ManagerKit.Parser<ListProResult<MedicalBook>>() {
            @Override
            public ListProResult<MedicalBook> parse(String body) {
                // CONSULT is reused, so success needs both the flag and a data object, and docs
                // are read only when data exists.
                ProResult<JSONObject> consult = CONSULT.parse(body);
                ListProResult<MedicalBook> result = new ListProResult<MedicalBook>();
                result.success = consult.success;
                result.msg = consult.msg;
                JSONArray docs = consult.data == null ? null : consult.data.getJSONArray("docs");
                // A missing docs array gives an empty list rather than null.
                result.data = (docs == null ? new JSONArray() : docs).toJavaList(MedicalBook.class);
                return result;
            }
        }, subscriber);
    }

    @Override
    public void getchatlist(String id, SubscriberAdapter<ListProResult<Chat_list>> subscriber) {
        // The id is appended to the query as given, under the query name consulationreqId.
        ManagerKit.send(HttpMethod.GET, config.getHostUrl() + "getAllMessage?consulationreqId=" + id, null, new ManagerKit.Parser<ListProResult<Chat_list>>() {
            @Override
            public ListProResult<Chat_list> parse(String body) {
                JSONObject reply = JSON.parseObject(body);
                ListProResult<Chat_list> result = new ListProResult<Chat_list>();
                // getBooleanValue reads a missing flag as false, so such a reply goes to onError.
                result.success = reply.getBooleanValue("success");
                result.msg = reply.getString("msg");
                JSONArray messages = reply.getJSONArray("message");
                result.data = (messages == null ? new JSONArray() : messages).toJavaList(Chat_list.class);
                return result;
            }
        }, subscriber);
    }

    /**
     * Shared by the detail and medical-book calls. It reads success, msg and data from the
     * consultation reply, and fails any reply that lacks a data object even when its flag is true.
     */
    private static final ManagerKit.Parser<ProResult<JSONObject>> CONSULT = new ManagerKit.Parser<ProResult<JSONObject>>() {
        @Override
        public ProResult<JSONObject> parse(String body) {
            JSONObject reply = JSON.parseObject(body);
            ProResult<JSONObject> result = new ProResult<JSONObject>();
            result.data = reply.getJSONObject("data");
            result.success = reply.getBooleanValue("success") && result.data != null;
            result.msg = reply.getString("msg");
            return result;
        }
    };

    /** The consultation (c) with its doctor's page (d), under the names and states the detail screen reads. */
    private static ProResult<HistoryDetial> detail(JSONObject c, JSONObject d) {
        // Copies fields one by one, renaming the server's keys (logoImgPath to logo_img_path,
        // replypath to audioPath); a missing key leaves null.
        HistoryDetial h = new HistoryDetial();
        h.logo_img_path = d.getString("logoImgPath");
        h.name = d.getString("name");
        h.title = d.getString("title");
        h.dept_name = d.getString("deptName");
        h.serviceType = c.getString("serviceType");
        h.startTime = c.getString("startTime");
        // getIntValue reads a missing statusvalue as 0, which maps to the "已购买" label.
        h.status = status(c.getIntValue("statusvalue"), c.getString("status"));
        h.doctorId = c.getString("doctorId");
        h.doctorMemberId = c.getString("doctorMemberId");
        h.consultationId = c.getString("consultationId");
        h.consultationreqId = c.getString("consultationreqId");
        h.orderId = c.getString("orderId");
        // brithday is read as epoch milliseconds and formatted as a date; a missing value reads as
        // 0 and yields the epoch day in the device's time zone rather than null.
        h.birthday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(c.getLongValue("brithday")));
        h.patientName = c.getString("patientname");
        h.historyTime = c.getString("historytime");
        h.medical = c.getString("medical");
        h.medicalDescription = c.getString("medicaldescription");
        // the server leaves it out when the patient has not been to hospital for it
        h.hospitalHistory = c.getString("hospitalhistory") == null ? "无" : c.getString("hospitalhistory");
        h.reply = c.getString("reply");
        h.replyDate = c.getString("replyDate");
        // With no score yet, the field shows "0".
        h.replyScore = c.getString("replyScore") == null ? "0" : c.getString("replyScore");
        h.replyAppraise = c.getString("replyAppraise");
        h.audioPath = c.getString("replypath");
        ProResult<HistoryDetial> result = new ProResult<HistoryDetial>();
        // The overall outcome follows the doctor reply alone, because the consultation reply was
        // already checked in the first step.
        result.success = d.getBooleanValue("success");
        result.msg = d.getString("msg");
        result.data = h;
        return result;
    }

    /**
     * Paid and open (0 to 2) is "已购买", answered and waiting for the patient's evaluation (3) is
     * "已解答", done (4) "已结束", expired (-2) "已超时", refunded (-9) "已退款"; others keep their name.
     */
    private static String status(int value, String name) {
        // Unlisted values pass through with the server's own status name, so -1 returns name
        // unchanged.
        switch (value) {
            case 0:
            case 1:
            case 2:
                return "已购买";
            case 3:
                return "已解答";
            case 4:
                return "已结束";
            case -2:
                return "已超时";
            case -9:
                return "已退款";
            default:
                return name;
        }
    }
}
