/*
 * Books a referral appointment: the patient enters name, age, gender, phone and a description of
 * the condition, and the form is posted either to a doctor or to a hospital. The intent extra
 * "type" picks the path once in onCreate and is read again when submit is tapped, so the header
 * lookup and the submit URL always agree. In doctor mode the header is filled only after a GET for
 * doctor details is parsed into the m-prefixed fields; in hospital mode it comes straight from
 * intent extras. Submission checks the fields, shows a progress dialog, posts on a new thread and
 * closes the screen only when the server reports success.
 */
package com.sytevan.patient.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.android.common.logging.Log;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syvotra.webutil.CommonBaseTitle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.bean.DoctorDetailInfo;
import com.sytevan.patient.bean.FamousDoctorResponseInfo;
import com.sytevan.patient.bean.OrderData;
import com.sytevan.patient.bean.OrderDetailInfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.config.config;
import com.sytevan.patient.image.ImageLoaderConfig;
import com.sytevan.patient.ui.view.TimePopView;

import java.util.Date;

/**
 * 转专家申请
 *
 */
public class FamousApplyActivity extends BaseAc{

    /**
     * Tag shared by the Baidu logger calls and the android.util.Log calls below.
     */
    private static final String TAG = "FamousApplyActivity";
    private CommonBaseTitle commonBaseTitle;
    public static final String ORDER_DATA_KEY = "orderData";

    /**
     * 	医生相关信息
     */
    private int mDocId = -1;
    /**
     * Doctor fields filled by parseOrderData and parseDocDetail; of these, updateView shows only
     * the name, hospital, title and subject.
     */
    private int mDocMemberId = -1;
    private String mDocName = "";
    private String mDocTitle = "";
    private String mHospitalName = "";
    private String mDocSubject = "";
    private String mDocPicPath = "";

    /**
     * 	订单（预约）状态
     */
    private String mOrderStatusString = "";
    /**
     * The numeric status and its display text are both copied from the same OrderData, so they
     * change together.
     */
    private int mOrderStatus = 0;

    private String mOrderServiceTypeString = "";
    private int mOrderType = 0;

    /**
     * 	订单编号
     */
    private String mOrderIndex = "";
    /**
     * 	付款编号
     */
    private String mOrderPayIndex = "";

    /**
     * 	创建时间
     */
    private String mOrderCreateTimeString = "";
    private Date mOrderCreateTime;
    private Date mPayDate;
    /**
     * 	付款方式
     */
    private int mPayMethod = 0;

    /**
     * 	付款金额，折扣、减免
     */
    private int mPayTotal = 0;
    private int mPayCutOff = 0;
    private int mPayActual = 0;

    /**
     * 订单对象
     */
    private OrderData mOrderData;

    /**
     * Id of the consultation request, copied from OrderData.getId(); getOrderDetailInfo builds its
     * URL from it, so parseOrderData must run first or the request goes out with 0.
     */
    private int consultReqId = 0;

    /**
     * Payment details written by parseOrderDetailData; they keep these defaults when the
     * order-detail response has no data object.
     */
    private String tradeNo = "";
    private String payType = "";
    private float totalCharge = 0;
    private float actualPay = 0;

    private int type = 0; //0专家详情进入  1医院详情进入
    private RadioButton male,female;
    /**
     * Set to 1 for male and 2 for female by the radio group listener; it stays 0, and is posted as
     * "0", if the user never picks a button.
     */
    private int gender;
    private EditText patient_name_value,patient_age_value,patient_phone_value,patient_disease_value;
    private TextView notice,submit_btn;
    /**
     * memberId and doctorId are read from the intent only in doctor mode: memberId drives the
     * detail URL and the avatar path, doctorId the submit URL. In hospital mode both stay empty.
     */
    private String memberId = "";
    private String doctorId = "";
    /**
     * Hospital extras, read only when type is not 0; they fill the header, and hospitalId also
     * goes into the submit URL.
     */
    private String hospitalId = "";
    private String hospitalName = "";
    private String hospitalLevel = "";
    private String hospitalAddress = "";
    private TimePopView timePopView;
    private RadioGroup patient_gender_value;

    /**
     *	加载医生及订单相关信息
     */
    void parseOrderData(OrderData mOrderData) {
        // A null argument leaves every field at its previous value.
        if (mOrderData != null) {
            mDocName = mOrderData.getDoctorName();
            mDocId = mOrderData.getDoctorId();
            mDocMemberId = mOrderData.getDoctorMemberId();

            mOrderStatus = mOrderData.getStatus();
            mOrderStatusString = mOrderData.getStatusString();

            mOrderType = mOrderData.getType();
            mOrderServiceTypeString = mOrderData.getServiceTypeString();
            mOrderIndex = mOrderData.getOrderId();

            mDocPicPath = mOrderData.getLogoImgPath();
            mOrderCreateTimeString = mOrderData.getStartTime();
            // getOrderDetailInfo needs this id to build its request URL.
            consultReqId = mOrderData.getId();
        }
    }

    /**
     * 	加载订单details信息
     */
    void parseOrderDetailData(OrderDetailInfo orderDetailInfo) {
        // Only the nested data object is checked here; when it is absent, the payment fields keep
        // their current values.
        if (orderDetailInfo.getData() != null) {
            tradeNo = orderDetailInfo.getData().getTrade_no();
            payType = orderDetailInfo.getData().getOrder_type();
            totalCharge = orderDetailInfo.getData().getTotal_fee();
            actualPay = orderDetailInfo.getData().getActual_pay();
        }
    }

    /**
     * Copies the header fields from the doctor-detail response; mDocName is overwritten here even
     * if parseOrderData set it earlier.
     */
    void parseDocDetail(DoctorDetailInfo doctorDetailInfo) {
        if (doctorDetailInfo != null) {
            mDocName = doctorDetailInfo.getName();
            mHospitalName = doctorDetailInfo.getHospitalName();
            mDocTitle = doctorDetailInfo.getTitle();
            mDocSubject =doctorDetailInfo.getDeptName();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.famous_apply);
        // Universal Image Loader has to be initialized before updateView calls displayImage; the
        // check avoids configuring the shared singleton again when another screen already did.
        if(!ImageLoader.getInstance().isInited()){
            ImageLoaderConfig.initImageLoader(this, config.BASE_IMAGE_CACHE);
        }
        // A missing extra defaults to 0, the doctor path; any non-zero value selects the hospital
        // path.
        type = getIntent().getIntExtra("type",0);
        if(type == 0){
            memberId = getIntent().getStringExtra("memberId");
            doctorId = getIntent().getStringExtra("doctorId");
        }else{
            hospitalId = getIntent().getStringExtra("hospitalId");
            hospitalName = getIntent().getStringExtra("hospitalName");
            hospitalLevel = getIntent().getStringExtra("hospitalLevel");
            hospitalAddress = getIntent().getStringExtra("hospitalAddress");
            // Logs the four extras in one line as id:name:level:address.
            Log.d(TAG,hospitalId+":"+hospitalName+":"+hospitalLevel+":"+hospitalAddress);
        }
        commonBaseTitle = (CommonBaseTitle)findViewById(R.id.commonTitle);
        commonBaseTitle.setTitle("转诊预约");
        notice = (TextView)findViewById(R.id.notice);
        submit_btn = (TextView)findViewById(R.id.submit_btn);
        patient_name_value = (EditText)findViewById(R.id.patient_name_value);
        patient_age_value = (EditText)findViewById(R.id.patient_age_value);
        // The age field is handed to TimePopView; whatever text it ends up holding is posted later
        // under the "brithday" key.
        timePopView = new TimePopView(this,patient_age_value);
        patient_gender_value = (RadioGroup)findViewById(R.id.patient_gender_value);
        male = (RadioButton)findViewById(R.id.male);
        female = (RadioButton)findViewById(R.id.female);
        // Keeps the current choice in gender so the submit code can read it without querying the
        // group.
        patient_gender_value.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == female.getId()){
                    gender = 2;
                }else if(checkedId == male.getId()){
                    gender = 1;
                }else{
                    // Any other id, such as -1 when the check is cleared, also maps to 1.
                    gender = 1;
                }
            }
        });
        patient_phone_value = (EditText)findViewById(R.id.patient_phone_value);
        patient_disease_value = (EditText)findViewById(R.id.patient_disease_value);
        // Doctor mode needs a network round trip before the header can be drawn; hospital mode
        // already has all header data from the intent.
        if(type == 0){
            notice.setText("医生信息");
            getDoctorDetailInfo();
        }else{
            notice.setText("医院信息");
            updateViewForHospital();
        }
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Uses the same type value read at startup, so a screen opened for a doctor always
              // submits to the doctor endpoint.
              if(type == 0){
                  famousDoctorSubmit();//专家门诊申请
              }else{
                  famousHospitalSubmit();//医院门诊申请
              }
            }
        });
    }

    /**
     * 专家门诊申请
     */
    private void famousDoctorSubmit(){
        // Checks run in the order name, age, phone, description; the first field that is empty
        // after trimming gets a toast and nothing is sent. Input made only of spaces counts as
        // empty.
        if(patient_name_value.getText().toString().trim().equals("")){
            Tips.makeToast("请输入患者姓名",FamousApplyActivity.this);
        }else if(patient_age_value.getText().toString().trim().equals("")){
            Tips.makeToast("请输入患者年龄",FamousApplyActivity.this);
        }else if(patient_phone_value.getText().toString().trim().equals("")){
            Tips.makeToast("请输入患者联系电话",FamousApplyActivity.this);
        }else if(patient_disease_value.getText().toString().trim().equals("")){
            Tips.makeToast("请输入病情描述",FamousApplyActivity.this);
        }else{
            // The request is built on a new thread; showing the progress dialog is posted back to
            // the UI thread because views must be touched from there.
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        buildProgressData();
                        }
                    });
                    // URL built from the logged-in user id kept in shared preferences and the
                    // doctorId extra.
                    String url = config.getFamousDoctorSubmitUrl(Constant.getSPUserIdByContext(FamousApplyActivity.this), doctorId);
                    android.util.Log.d(TAG, url);
                    HttpUtils http = new HttpUtils();
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("name", patient_name_value.getText().toString().trim());
                    params.addBodyParameter("brithday",patient_age_value.getText().toString().trim());
                    // Concatenation turns the int into text, so a female choice is sent as "2".
                    params.addBodyParameter("gender",gender+"");
                    params.addBodyParameter("phone",patient_phone_value.getText().toString().trim());
                    params.addBodyParameter("content",patient_disease_value.getText().toString().trim());
                    // Applies a 1000 ms cache expiry to this HttpUtils instance.
                    http.configCurrentHttpCacheExpiry(1000);
                    http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.d(TAG, responseInfo.result.toString());
                            FamousDoctorResponseInfo submitResponseInfo = JSON.parseObject(responseInfo.result.toString(), FamousDoctorResponseInfo.class);
                            // Only a response flagged successful closes the screen; otherwise the
                            // dialog is dismissed and the form stays filled, so the user can
                            // submit again.
                            if(submitResponseInfo.isSuccess()){
                                Tips.makeToast("提交成功",FamousApplyActivity.this);
                                cancleProgressDialog();
                                finish();
                            }else{
                                Tips.makeToast("提交失败",FamousApplyActivity.this);
                                cancleProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.d(TAG, "Httpexception:" + e.toString());
                            // Dismissing the dialog and showing the toast are posted to the UI
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cancleProgressDialog();
                                    Tips.makeToast("提交数据数据错误,请检查网络", FamousApplyActivity.this);
                                }
                            });
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * 医院门诊申请
     */
    private void famousHospitalSubmit(){
        // Same validation order and messages as famousDoctorSubmit.
        if(patient_name_value.getText().toString().trim().equals("")){
            Tips.makeToast("请输入患者姓名",FamousApplyActivity.this);
        }else if(patient_age_value.getText().toString().trim().equals("")){
            Tips.makeToast("请输入患者年龄",FamousApplyActivity.this);
        }else if(patient_phone_value.getText().toString().trim().equals("")){
            Tips.makeToast("请输入患者联系电话",FamousApplyActivity.this);
        }else if(patient_disease_value.getText().toString().trim().equals("")){
            Tips.makeToast("请输入病情描述",FamousApplyActivity.this);
        }else{
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            buildProgressData();
                        }
                    });
                    // The hospital endpoint takes the hospitalId extra and a fixed "0" as its
                    // third argument, where the doctor endpoint takes doctorId.
                    String url = config.getFamousHopitalSubmitUrl(Constant.getSPUserIdByContext(FamousApplyActivity.this), hospitalId, "0");
                    android.util.Log.d(TAG, url);
                    HttpUtils http = new HttpUtils();
                    RequestParams params = new RequestParams();
                    // Keys and values match the doctor submission, so both endpoints receive the
                    // same form shape.
                    params.addBodyParameter("name", patient_name_value.getText().toString().trim());
                    params.addBodyParameter("brithday",patient_age_value.getText().toString().trim());
                    params.addBodyParameter("gender",gender+"");
                    params.addBodyParameter("phone",patient_phone_value.getText().toString().trim());
                    params.addBodyParameter("content",patient_disease_value.getText().toString().trim());
                    http.configCurrentHttpCacheExpiry(1000);
                    http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.d(TAG, responseInfo.result.toString());
                            // The hospital reply is parsed with the same response class as the
                            // doctor reply and is judged by the same isSuccess flag.
                            FamousDoctorResponseInfo submitResponseInfo = JSON.parseObject(responseInfo.result.toString(), FamousDoctorResponseInfo.class);
                            if(submitResponseInfo.isSuccess()){
                                Tips.makeToast("提交成功",FamousApplyActivity.this);
                                cancleProgressDialog();
                                finish();
                            }else{
                                Tips.makeToast("提交失败",FamousApplyActivity.this);
                                cancleProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.d(TAG, "Httpexception:" + e.toString());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cancleProgressDialog();
                                    Tips.makeToast("提交数据数据错误,请检查网络", FamousApplyActivity.this);
                                }
                            });
                        }
                    });
                }
            }.start();
        }
    }


    @Override
    protected void onResume() {
        // Adds nothing beyond the superclass behaviour.
        super.onResume();
    }
    /**
     * Must run after parseDocDetail, because it copies the m-prefixed fields into the header; the
     * avatar is loaded from a path built from memberId, not from mDocPicPath.
     */
    private void updateView() {
        ImageView doctor_iv = (ImageView)findViewById(R.id.doctor_iv);
        ImageLoader.getInstance().displayImage(config.getImagePath(memberId), doctor_iv);
        TextView doctor_name = (TextView)findViewById(R.id.doctor_name);
        doctor_name.setText(mDocName);
        TextView hospital = (TextView)findViewById(R.id.hospital);
        hospital.setText(mHospitalName);
        TextView doctor_title = (TextView)findViewById(R.id.doctor_title);
        doctor_title.setText(mDocTitle);
        TextView subject = (TextView)findViewById(R.id.subject);
        subject.setText(mDocSubject);
    }

    /**
     * Reuses the doctor header views: the name line shows the hospital name, the hospital line the
     * address and the title line the level; the subject and image views are left as the layout
     * defines them.
     */
    private void updateViewForHospital(){
        TextView doctor_name = (TextView)findViewById(R.id.doctor_name);
        doctor_name.setText(hospitalName);
        TextView hospital = (TextView)findViewById(R.id.hospital);
        hospital.setText(hospitalAddress);
        TextView doctor_title = (TextView)findViewById(R.id.doctor_title);
        doctor_title.setText(hospitalLevel);
    }

    /**
     *	获取医生详细信息
     */
    private void getDoctorDetailInfo() {
        // The dialog is shown before the GET is sent, and each callback path dismisses it.
        buildProgressData();
        // The doctor is looked up by memberId rather than doctorId, together with the stored user
        // id.
        String url = config.getDoctorDetailInfoUrl(memberId, Constant.getSPUserIdByContext(FamousApplyActivity.this));
        Log.d(TAG, url);
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        http.configCurrentHttpCacheExpiry(1000);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                DoctorDetailInfo doctorDetailInfo = JSON.parseObject(responseInfo.result.toString(), DoctorDetailInfo.class);
                // Fields are filled first because updateView reads them.
                parseDocDetail(doctorDetailInfo);
                updateView();
                cancleProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                cancleProgressDialog();
                Tips.makeToast("获取数据不成功,请检查网络", FamousApplyActivity.this);
                // Without doctor details the header would stay blank, so the screen closes instead
                // of allowing a submission.
                finish();
            }
        });
    }

    /**
     *	获取订单详细信息
     */
    private void getOrderDetailInfo() {
        // Depends on consultReqId from parseOrderData; with the default 0 the URL is built for id
        // "0".
        buildProgressData();
        String url = config.getOrderDetailInfoUrl(consultReqId + "");
        Log.d(TAG, url);
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        http.configCurrentHttpCacheExpiry(1000);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d(TAG, responseInfo.result.toString());
                OrderDetailInfo orderDetailInfo = JSON.parseObject(responseInfo.result.toString(), OrderDetailInfo.class);
                // Payment fields are updated, then updateView redraws the header from the doctor
                // fields, which this response does not change.
                parseOrderDetailData(orderDetailInfo);
                updateView();
                cancleProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                cancleProgressDialog();
                Tips.makeToast("获取数据不成功,请检查网络", FamousApplyActivity.this);
                // A failed lookup closes the screen, as the doctor lookup does.
                finish();
            }
        });
    }

}
