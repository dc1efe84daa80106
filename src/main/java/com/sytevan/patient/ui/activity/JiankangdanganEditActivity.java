/*
 * Lets a logged-in patient view, edit and submit a health record form. onCreate binds the views,
 * then getBasicInfo POSTs to a URL built from the stored user id. On a successful reply it fills
 * the text fields and the sex and marriage radio buttons and saves the returned health record id
 * in preferences. Tapping the commit button checks the login flag, requires a name and an age, and
 * sends all fields as POST body parameters to the health document URL. A successful reply there
 * stores the new health record id and closes the screen, and a progress dialog covers each
 * request.
 */
package com.sytevan.patient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ab.util.AbSharedUtil;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syvotra.webutil.CommonBaseTitle;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.bean.HealthBasicInfo;
import com.sytevan.patient.bean.JianKangDanganinfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.config.config;
import com.sytevan.patient.ui.view.TimePopView;

public class JiankangdanganEditActivity extends BaseAc implements View.OnClickListener {
    private CommonBaseTitle commonBaseTitle;

    /**
     * Last parsed basic-info reply; it is set only in getBasicInfo's success callback.
     */
    private HealthBasicInfo loginfo;

    EditText nameet;
    EditText ageet;
    EditText sexet;
    EditText idcard;
    EditText telphoneet;
    EditText addresset;
    EditText worket;
    EditText connet;
    EditText lianxinrenphoneet;
    EditText jiandangtimeet_year;
    EditText jiandangrenet;
    EditText birthday_year;
    RadioButton male;
    RadioButton female;

    /**
     * Hold the text of the chosen radio buttons; femaleString carries the sex value for either
     * button. The radio listeners update them, but onClick recomputes both from isChecked before
     * sending, so the submitted values do not depend on a listener having fired.
     */
    String maleString;
    String femaleString;
    String marrysString;
    String nomarrystring;
    RadioButton marry;
    RadioButton notmarry;
    Button commit;
    /**
     * Built in initview, each given its own form field: the birthday field and the record creation
     * date field.
     */
    private TimePopView timePopView,jiandangtimeetView;

    RadioGroup rgsex, marrynotrg;
    private ImageView backBtn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiankangdangan);
        initview();
        // Runs after initview because the reply callback writes into the views that initview looks
        // up.
        getBasicInfo();

    }
    private void getBasicInfo() {

        // The user id from preferences is built into the URL; the POST body carries no parameters.
        String id = Constant.getSPUserId(this);
        String url = config.getHealthBasicInfo(id);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        // Shows the progress dialog, which both callbacks dismiss.
        buildProgressData();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                loginfo = JSON.parseObject(responseInfo.result.toString(), HealthBasicInfo.class);
                // The dialog is dismissed before the success check, so it closes whether or not
                // the server reports success.
                cancleProgressDialog();

                if (loginfo.isSuccess()) {
                    Log.e("id",MainActivity.TijianId);
                    // Saves the server's health record id in preferences, the same slot that a
                    // successful submit later overwrites.
                    Constant.setSPHealthrecordId(JiankangdanganEditActivity.this,loginfo.getData().getHealthrecord_id());
                    nameet.setText(loginfo.getData().getName());
                    ageet.setText(loginfo.getData().getAge());
                    // Only an exact match with the male value checks male; any other value,
                    // including null, checks female.
                    if("男".equals(loginfo.getData().getSexy())){
                        male.setChecked(true);
                        female.setChecked(false);
                    }else{
                        female.setChecked(true);
                        male.setChecked(false);
                    }
                    birthday_year.setText(loginfo.getData().getBrithday());
                    idcard.setText(loginfo.getData().getId_card());
                    telphoneet.setText(loginfo.getData().getPhone());
                    addresset.setText(loginfo.getData().getAdress());
                    worket.setText(loginfo.getData().getProfession());
                    // A missing married value defaults to married. Only an exact "是" also checks
                    // married, and any other value checks not married.
                    if(loginfo.getData().getIs_married()==null){
                        marry.setChecked(true);
                        notmarry.setChecked(false);
                    }else{
                        if(loginfo.getData().getIs_married().equals("是")){
                            marry.setChecked(true);
                            notmarry.setChecked(false);
                        }else{
                            marry.setChecked(false);
                            notmarry.setChecked(true);
                        }
                    }
                    connet.setText(loginfo.getData().getContectperson());
                    lianxinrenphoneet.setText(loginfo.getData().getContectphone());
                    jiandangrenet.setText(loginfo.getData().getCreatename());
                    jiandangtimeet_year.setText(loginfo.getData().getCreate_time());

                }else{
                    Tips.makeToast("获取基本信息失败", JiankangdanganEditActivity.this);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                cancleProgressDialog();
                Tips.makeToast("获取基本信息失败", JiankangdanganEditActivity.this);
            }
        });
    }

    public void initview() {
        commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
        commonBaseTitle.setTitle("健康信息编辑");
        nameet = (EditText) findViewById(R.id.name);
        ageet = (EditText) findViewById(R.id.age);
        birthday_year = (EditText) findViewById(R.id.birthday_year);
        idcard = (EditText) findViewById(R.id.idCard);
        telphoneet = (EditText) findViewById(R.id.telephone);
        addresset = (EditText) findViewById(R.id.address);
        worket = (EditText) findViewById(R.id.work);
        connet = (EditText) findViewById(R.id.lianxiren);
        lianxinrenphoneet = (EditText) findViewById(R.id.lianxirenTel);
        jiandangtimeet_year = (EditText) findViewById(R.id.jiandangtime_year);
        jiandangrenet = (EditText) findViewById(R.id.jiandangname);
        rgsex = (RadioGroup) findViewById(R.id.sex);
        male = (RadioButton) findViewById(R.id.male);
        marrynotrg = (RadioGroup) findViewById(R.id.marryOrNot);
        marry = (RadioButton) findViewById(R.id.marry);

        commit = (Button) findViewById(R.id.commit_btn);
        commit.setOnClickListener(this);
        female = (RadioButton) findViewById(R.id.female);
        notmarry = (RadioButton) findViewById(R.id.notmarry);

        // Stores the text of the checked sex button in femaleString; a checkedId that matches
        // neither button falls back to male's text.
        rgsex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == female.getId()) {
                    femaleString = female.getText().toString();
                } else if (checkedId == male.getId()) {
                    femaleString = male.getText().toString();
                } else {
                    femaleString = male.getText().toString();
                }
            }
        });
        // Same pattern for marriage, falling back to married's text.
        marrynotrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == marry.getId()) {
                    marrysString = marry.getText().toString();
                } else if (checkedId == notmarry.getId()) {
                    marrysString = notmarry.getText().toString();
                } else {
                    marrysString = marry.getText().toString();
                }
            }
        });
        timePopView = new TimePopView(JiankangdanganEditActivity.this,birthday_year);
        jiandangtimeetView = new TimePopView(JiankangdanganEditActivity.this,jiandangtimeet_year);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_btn:
                // The submit path runs only when the stored IS_LOGIN flag is true, and the flag
                // reads as false when unset. Otherwise the else branch shows a toast and opens
                // LoginActivity.
                if (AbSharedUtil.getBoolean(JiankangdanganEditActivity.this, Constant.IS_LOGIN, false)) {
                    String nameString = nameet.getText().toString();
                    // Name and age are checked without trimming, so input made only of spaces
                    // passes. The other fields are sent even when empty.
                    if (nameString.length() <= 0) {
                        Toast.makeText(JiankangdanganEditActivity.this, "名字不能为空", Toast.LENGTH_LONG).show();
                        return;
                    }
                    String agesString = ageet.getText().toString();
                    if (agesString.length() <= 0) {
                        Toast.makeText(JiankangdanganEditActivity.this, "年龄不能为空", Toast.LENGTH_LONG).show();
                        return;
                    }
                    String birthdayString = birthday_year.getText().toString();
                    String idcardString = idcard.getText().toString();
                    String telphoneetString = telphoneet.getText().toString();
                    String addressetString = addresset.getText().toString();
                    String worketString = worket.getText().toString();
                    String connetString = connet.getText().toString();
                    String lianxinrenphoneetString = lianxinrenphoneet.getText().toString();
                    String jiandangtimeetString = jiandangtimeet_year.getText().toString();

                    String jiandangrenetString = jiandangrenet.getText().toString();

                    HttpUtils httpUtils = new HttpUtils();
                    RequestParams requestParams = new RequestParams();
                    //参数name
                    requestParams.addBodyParameter("name", nameString);
                    //参数age
                    requestParams.addBodyParameter("age", agesString);
                    //参数性别
                    if (female.isChecked()) {
                        femaleString = female.getText().toString().trim();
                    } else {
                        femaleString = male.getText().toString().trim();
                    }
                    // femaleString now reflects only the checked state: female's text when female
                    // is checked, otherwise male's, including when neither is checked.
                    requestParams.addBodyParameter("sexy", femaleString);

                    //参数生日
                    requestParams.addBodyParameter("brithdays", birthdayString);

                    //参数身份证号码
                    requestParams.addBodyParameter("id_card", idcardString);

                    //参数电话
                    requestParams.addBodyParameter("phone", telphoneetString);

                    //参数地址
                    requestParams.addBodyParameter("adress", addressetString);
                    //参数工作
                    requestParams.addBodyParameter("profession", worketString);
                    //参数是否结婚
					if (marry.isChecked()) {
						marrysString = marry.getText().toString().trim();
					} else {
						marrysString = notmarry.getText().toString().trim();
					}
                    // Likewise, not married's text is sent whenever the married button is
                    // unchecked.
                    requestParams.addBodyParameter("is_married", marrysString);
                    //参数连系人
                    requestParams.addBodyParameter("contectperson", connetString);
                    //参数连系人电话
                    requestParams.addBodyParameter("contectphone", lianxinrenphoneetString);
                    //参数建档人姓名
                    requestParams.addBodyParameter("createname", jiandangrenetString);
                    //参数建档日期
                    requestParams.addBodyParameter("createtime", jiandangtimeetString);
                    // The same stored user id that getBasicInfo used builds the upload URL.
                    String id = Constant.getSPUserId(this);
                    System.out.println("\n\n\n\n");
                    System.out.println("id ==========================="+id);
                    // Upload progress dialog, dismissed by both callbacks below.
                    buildProgressDataForUpload();
                    httpUtils.send(HttpRequest.HttpMethod.POST, config.getHealthdocUrl(id), requestParams, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String responseInfo) {
                            Toast.makeText(JiankangdanganEditActivity.this,"提交失败",Toast.LENGTH_LONG).show();
                            cancleProgressDialog();

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            cancleProgressDialog();
                            // A reply whose success flag is false shows the failure toast and
                            // keeps the screen open with the entered values.
                            JianKangDanganinfo jianDanganinfo = JSON.parseObject(responseInfo.result.toString(),JianKangDanganinfo.class);
                            if(jianDanganinfo.isSuccess()){
                                // The health record id from this reply replaces the one saved at
                                // load time before the screen finishes.
                                Constant.setSPHealthrecordId(JiankangdanganEditActivity.this,jianDanganinfo.getHealthrecord_id());
                                finish();
                                Toast.makeText(JiankangdanganEditActivity.this,"提交成功",Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(JiankangdanganEditActivity.this,"提交失败",Toast.LENGTH_LONG).show();
                            }

                        }
                    });

                } else {
                    Tips.makeToast("请先登录再进行预约", JiankangdanganEditActivity.this);
                    startActivity(new Intent(JiankangdanganEditActivity.this, com.sytevan.patient.ui.activity.LoginActivity.class));
                }

                break;

            default:
                break;
        }
    }
}
