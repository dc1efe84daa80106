package com.sytevan.patient.app.activity.calldoctor;

/** The video service at work: the doctor is being put through by video to the phone given as "phone". */
public class VideoServerActivity extends PhoneServerActivity {

    @Override
    protected String title() {
        return "视频咨询";
    }

    @Override
    protected String tip() {
        return "正在为您接通医生视频，请保持手机畅通";
    }
}
