/*
 * Interface for looking up a doctor's chat user name, with the reply delivered through a
 * SubscriberAdapter.
 */
package com.sytevan.patient.app.manager;

import com.sytevan.patient.app.base.BaseActivity.SubscriberAdapter;
import com.sytevan.patient.app.model.Result;

public interface FirstPagerMager {
    /** The doctor's chat user name (Result.getHuanxin_username). */
    void getDoctorEMCName(String doctorMemberId, SubscriberAdapter<Result> subscriber);
}
