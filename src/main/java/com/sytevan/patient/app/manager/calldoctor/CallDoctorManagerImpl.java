/*
 * Implements the call-doctor calls as single requests through ManagerKit. The password-reset calls
 * go to config's dedicated URLs, the call calls go to paths under the host URL, and each reply is
 * read into a Result type. Only getPhoneCode reads its reply by hand, because success there
 * depends on a field rather than a flag.
 */
package com.sytevan.patient.app.manager.calldoctor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.sytevan.patient.app.base.BaseActivity.SubscriberAdapter;
import com.sytevan.patient.app.manager.CallDoctorManager;
import com.sytevan.patient.app.manager.ManagerKit;
import com.sytevan.patient.app.model.CodeData;
import com.sytevan.patient.app.model.ListProResult;
import com.sytevan.patient.app.model.ProResult;
import com.sytevan.patient.app.model.Record;
import com.sytevan.patient.app.model.Result;
import com.sytevan.patient.config.config;

public class CallDoctorManagerImpl implements CallDoctorManager {

    /** Asks the server to send the account's phone a password-reset code (reply: msg, validatePhone); the code itself only goes by SMS. */
    @Override
    public void getPhoneCode(String phone, SubscriberAdapter<ProResult<CodeData>> subscriber) {
        ManagerKit.send(HttpMethod.POST, config.sendVerifyRecord(), ManagerKit.params("phone", phone),
                new ManagerKit.Parser<ProResult<CodeData>>() {
                    @Override
                    public ProResult<CodeData> parse(String body) {
                        // The reply is read as a loose object; a non-JSON body throws, which
                        // ManagerKit reports as a data error.
                        JSONObject reply = JSON.parseObject(body);
                        ProResult<CodeData> result = new ProResult<CodeData>();
                        result.msg = reply.getString("msg");
                        result.data = new CodeData();
                        result.data.phone = reply.getString("validatePhone");
                        // Success means the server echoed validatePhone, so a reply without it
                        // goes to onError with its msg, whatever that says.
                        result.success = result.data.phone != null;
                        return result;
                    }
                }, subscriber);
    }

    @Override
    public void newPwd(String phone, String code, String password, SubscriberAdapter<Result> subscriber) {
        // code is expected to be the SMS code requested through getPhoneCode.
        ManagerKit.send(HttpMethod.POST, config.getPwdUrl(), ManagerKit.params("phone", phone, "code", code, "password", password),
                ManagerKit.json(new TypeReference<Result>() {}), subscriber);
    }

    @Override
    public void getRecords(String userId, SubscriberAdapter<ListProResult<Record>> subscriber) {
        // userId is put into the path as given, and the list reply is read generically into a
        // ListProResult of Record.
        ManagerKit.send(HttpMethod.GET, config.getHostUrl() + "call/" + userId + "/records", null,
                ManagerKit.json(new TypeReference<ListProResult<Record>>() {}), subscriber);
    }

    @Override
    public void reCallPhone(String deptId, String orderId, String phone, SubscriberAdapter<Result> subscriber) {
        ManagerKit.send(HttpMethod.POST, config.getHostUrl() + "call/recallPhone",
                ManagerKit.params("dept_id", deptId, "order_id", orderId, "phone", phone),
                ManagerKit.json(new TypeReference<Result>() {}), subscriber);
    }

    @Override
    public void reCallVideo(String deptId, String recordId, String orderId, SubscriberAdapter<Result> subscriber) {
        // The earlier call's record id goes as the form field id, beside dept_id and order_id.
        ManagerKit.send(HttpMethod.POST, config.getHostUrl() + "call/recallVideo",
                ManagerKit.params("dept_id", deptId, "id", recordId, "order_id", orderId),
                ManagerKit.json(new TypeReference<Result>() {}), subscriber);
    }

    @Override
    public void evaluate(String recordId, String score, String content, SubscriberAdapter<Result> subscriber) {
        // The record id is sent as service_id, the same name CallEvaluateActivity reads from its
        // intent; score arrives as a string.
        ManagerKit.send(HttpMethod.POST, config.getHostUrl() + "call/evaluate",
                ManagerKit.params("service_id", recordId, "score", score, "content", content),
                ManagerKit.json(new TypeReference<Result>() {}), subscriber);
    }
}
