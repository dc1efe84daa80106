package com.sytevan.patient.app.manager;

import com.sytevan.patient.app.base.BaseActivity.SubscriberAdapter;
import com.sytevan.patient.app.model.CodeData;
import com.sytevan.patient.app.model.ListProResult;
import com.sytevan.patient.app.model.ProResult;
import com.sytevan.patient.app.model.Record;
import com.sytevan.patient.app.model.Result;

/** The call-doctor service: the account's password, and the user's calls to doctors. */
public interface CallDoctorManager {
    /** Has the server send a verification code to the account's phone. */
    void getPhoneCode(String phone, SubscriberAdapter<ProResult<CodeData>> subscriber);

    void newPwd(String phone, String code, String password, SubscriberAdapter<Result> subscriber);

    void getRecords(String userId, SubscriberAdapter<ListProResult<Record>> subscriber);

    /** Calls the department's doctor again by phone for the order. */
    void reCallPhone(String deptId, String orderId, String phone, SubscriberAdapter<Result> subscriber);

    /** Calls the department's doctor again by video for the order (recordId: the earlier call). */
    void reCallVideo(String deptId, String recordId, String orderId, SubscriberAdapter<Result> subscriber);

    /** The patient's score (1-5) and comment on a finished call. */
    void evaluate(String recordId, String score, String content, SubscriberAdapter<Result> subscriber);
}
