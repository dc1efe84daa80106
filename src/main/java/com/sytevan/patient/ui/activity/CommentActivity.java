/*
 * Rating screen for a consultation order: the user picks one to five stars, writes a comment, and
 * submits both together with the order id passed in the launching intent. Star taps set the rating
 * field and redraw the stars, while the send button runs check, which requires non-empty text and
 * a rating from 1 to 5 before sendHttp posts the data. The inherited progress dialog is shown
 * while the request runs, and every reply path dismisses it. A successful reply opens
 * MyOrderActivity and closes this screen.
 */
package com.sytevan.patient.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sytevan.patient.bean.BaseResponse;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.config.config;

public class CommentActivity extends BaseAc implements View.OnClickListener {

	private String consultationReqId; // 订单Id
	private String memberId; // 病人id

	private Context context;
	private CommonBaseTitle commonBaseTitle; // 自定义标题栏

	private EditText et_comment;
	
	private TextView sendcomment;
	private ImageView comment_iv1, comment_iv2, comment_iv3, comment_iv4,
			comment_iv5; 

	private BaseResponse response;
	/**
	 * Starts at 0, which means no star has been chosen; check rejects any value outside 1 to 5.
	 */
	private int rating; // 评论星级

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		context = this;
		initView();
		initData();
		setListener();

	}

	private void initView() {
		commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
		
		commonBaseTitle.setTitle("评价");
		comment_iv1 = (ImageView) findViewById(R.id.comment_iv1);
		comment_iv2 = (ImageView) findViewById(R.id.comment_iv2);
		comment_iv3 = (ImageView) findViewById(R.id.comment_iv3);
		comment_iv4 = (ImageView) findViewById(R.id.comment_iv4);
		comment_iv5 = (ImageView) findViewById(R.id.comment_iv5);
		
		sendcomment = (TextView) findViewById(R.id.sendcomment);
		et_comment = (EditText) findViewById(R.id.et_comment);
		
	}

	/**
	 * Reads the order id from the launching intent's "consultationReqId" extra; it is sent
	 * unchanged with the comment.
	 */
	private void initData() {
		consultationReqId = getIntent().getExtras().getString(
				"consultationReqId");
	}

	private void setListener() {
		comment_iv1.setOnClickListener(this);
		comment_iv2.setOnClickListener(this);
		comment_iv3.setOnClickListener(this);
		comment_iv4.setOnClickListener(this);
		comment_iv5.setOnClickListener(this);
		
	
		sendcomment.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each star tap first resets all five stars through clearImg, then fills stars 1 through n
		// and sets rating to n. For example, tapping the third star and then the second leaves
		// stars 1 and 2 filled and rating at 2.
		switch (v.getId()) {
		case R.id.comment_iv1:
			clearImg();
			comment_iv1.setImageResource(R.drawable.star_sel);
			rating = 1;
			break;
		case R.id.comment_iv2:
			clearImg();
			comment_iv1.setImageResource(R.drawable.star_sel);
			comment_iv2.setImageResource(R.drawable.star_sel);
			rating = 2;
			break;
		case R.id.comment_iv3:
			clearImg();
			comment_iv1.setImageResource(R.drawable.star_sel);
			comment_iv2.setImageResource(R.drawable.star_sel);
			comment_iv3.setImageResource(R.drawable.star_sel);
			rating = 3;
			break;
		case R.id.comment_iv4:
			clearImg();
			comment_iv1.setImageResource(R.drawable.star_sel);
			comment_iv2.setImageResource(R.drawable.star_sel);
			comment_iv2.setImageResource(R.drawable.star_sel);
			comment_iv3.setImageResource(R.drawable.star_sel);
			comment_iv4.setImageResource(R.drawable.star_sel);
			rating = 4;
			break;
		case R.id.comment_iv5:
			clearImg();
			comment_iv1.setImageResource(R.drawable.star_sel);
			comment_iv2.setImageResource(R.drawable.star_sel);
			comment_iv3.setImageResource(R.drawable.star_sel);
			comment_iv4.setImageResource(R.drawable.star_sel);
			comment_iv5.setImageResource(R.drawable.star_sel);
			rating = 5;
			break;
		case R.id.sendcomment:
			check();
			break;
		default:
			break;
		}
	}

	public void clearImg() {
		comment_iv1.setImageResource(R.drawable.star_nol);
		comment_iv2.setImageResource(R.drawable.star_nol);
		comment_iv3.setImageResource(R.drawable.star_nol);
		comment_iv4.setImageResource(R.drawable.star_nol);
		comment_iv5.setImageResource(R.drawable.star_nol);
	}

	/**
	 * 1.判断输入框里是否填写了评论信息 2.判断评论星级是否已经选中
	 */
	private void check() {
		// Emptiness is tested on the untrimmed text, while sendHttp sends the trimmed text.
		if(TextUtils.isEmpty(et_comment.getText().toString())){
			Tips.makeToast("请输入评论信息", context);
		}else{
		
			if(rating==1||rating==2||rating==3||rating==4||rating==5){
				sendHttp();		
			}else{
				Tips.makeToast("请选择评论星级", context);
			}
		}
	}

	/**
	 * 提交评论信息
	 */
	private void sendHttp() {
		// The URL is built from the host URL plus the completeConsultation path.
		String url = config.getHostUrl() + "patient/completeConsultation";
		// The member id is read from stored preferences each time a comment is sent.
		memberId = Constant.getSPUserId(this);
		String assessmentContent = et_comment.getText().toString().trim();
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("assessmentContent", assessmentContent);
		params.addBodyParameter("consultationReqId", consultationReqId);
		// The rating is sent as its decimal string, so 4 becomes "4".
		params.addBodyParameter("rating", rating + "");
		// Shows the inherited dialog with the loading message; each callback branch below
		// dismisses it.
		buildProgressData();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						cancleProgressDialog();
						Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						response = JSON.parseObject(
								responseInfo.result.toString(),
								BaseResponse.class);
						Log.d("+++++", String.valueOf(response));
						// A null parse result and an unsuccessful reply both go to the else
						// branch, which dismisses the dialog but shows a toast only when a
						// response object exists.
						if (response != null && response.isSuccess()) {
							cancleProgressDialog();
							Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT)
									.show();
							// On success the order list opens and this screen finishes, so
							// pressing back does not return to the rating form.
							Intent intent = new Intent(context,
									MyOrderActivity.class);
							startActivity(intent);
							finish();
						} else {
							cancleProgressDialog();
							if (response != null) {
								Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				});
	}
}
