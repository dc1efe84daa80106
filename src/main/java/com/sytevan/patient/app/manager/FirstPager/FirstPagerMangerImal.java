/*
 * Fetches a doctor's chat name with one GET to the doctor's chatName path under the host URL. The
 * reply is read as a plain Result and passed to the subscriber on success.
 */
package com.sytevan.patient.app.manager.FirstPager;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.sytevan.patient.app.base.BaseActivity.SubscriberAdapter;
import com.sytevan.patient.app.manager.FirstPagerMager;
import com.sytevan.patient.app.manager.ManagerKit;
import com.sytevan.patient.app.model.Result;
import com.sytevan.patient.config.config;

public class FirstPagerMangerImal implements FirstPagerMager {
    @Override
    public void getDoctorEMCName(String doctorMemberId, SubscriberAdapter<Result> subscriber) {
        // doctorMemberId goes into the path as given.
        ManagerKit.send(HttpMethod.GET, config.getHostUrl() + "doctor/" + doctorMemberId + "/chatName", null,
                ManagerKit.json(new TypeReference<Result>() {}), subscriber);
    }
}
