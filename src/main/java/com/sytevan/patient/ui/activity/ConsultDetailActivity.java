/*
 * Shows the details of one consultation request, identified by the "consultReqId" intent extra.
 * onCreate binds the views and starts a GET for the consultation detail, which is parsed on a
 * worker thread into consultDetailInfo and imgPaths before setConsultData fills the screen on the
 * UI thread. setConsultData then starts the doctor-detail request, an optional audio-reply
 * download and the chat-history request; chat, voice and image replies come back through
 * requestJsonOnSucceed, told apart by the flag (0, 1 or 3) given when each was sent. Fields such
 * as consultDetailInfo, doctorId, doctorName and audioPath carry results between these callbacks,
 * so click handlers that read consultDetailInfo expect the detail reply to have arrived.
 */
package com.sytevan.patient.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syvotra.webutil.CommonBaseTitle;
import com.syvotra.webutil.WebHttpConnection;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.adapter.PublishGridListAdapter;
import com.sytevan.patient.bean.AudioReply;
import com.sytevan.patient.bean.BookDoctor;
import com.sytevan.patient.bean.ConsultDetailInfo;
import com.sytevan.patient.bean.DoctorDetailInfo;
import com.sytevan.patient.bean.GetAudioInfo;
import com.sytevan.patient.bean.GetImageInfo;
import com.sytevan.patient.bean.Message;
import com.sytevan.patient.bean.MessageInfo;
import com.sytevan.patient.bean.OrderDataInfo;
import com.sytevan.patient.bean.ScheduleInfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.common.Macro;
import com.sytevan.patient.config.config;
import com.sytevan.patient.liaotian.adapter.MessagesAdapter;
import com.sytevan.patient.liaotian.bean.MessageItem;
import com.sytevan.patient.liaotian.common.util.SoundUtil;
import com.sytevan.patient.ui.view.NoScrollGridView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both listener interfaces itself, so onCreate, setConsultData and updateDoctorView can
 * pass this as the click and tab-change listener.
 */
public class ConsultDetailActivity extends BaseAc implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private static final String TAG = "ConsultDetailActivity";
	private RadioGroup radioGroup;
	/**
	 * Tab panels switched by onCheckedChanged; tab1 starts visible and exactly one panel is shown
	 * after any recognised tab change.
	 */
	private LinearLayout tab1,  tab3,tab4,tab5;
	
	
	//新增图片表格
	private ArrayList<String> imgPaths = new ArrayList<String>();
	private PublishGridListAdapter gridAdapter;
	private NoScrollGridView gridView;
	private TextView consultPatient;
	private TextView consultType;
	private TextView disease;
	private TextView diseaseTime;
	private TextView hospitalCheck;
	private TextView diseaseDiscription;
	private TextView reply;
	private TextView replyDate;
	private TextView comment;
	private TextView assistantReport;
	private TextView audioReplyBtn;
	/**
	 * File name of the saved audio reply, loaded per consultReqId in onCreate; null or "0" means
	 * no local copy, which hides the play button and makes setConsultData download it.
	 */
	private String audioPath = "";
	/**
	 * The flag passed to getValue or postValue on this connection (0 history, 1 voice file, 3
	 * image file) is the msgFlag that requestJsonOnSucceed branches on.
	 */
	private WebHttpConnection webHttpconnection = new WebHttpConnection(this);
	private CommonBaseTitle commonBaseTitle;
	private TextView commentBtn;

	int isNew; // 是不是新消息(1代表不重新，0重新 )
	int headImg; // 头像ID
	String name = null;
	/**
	 * date, message, msgType, headImg, isComMeg and isNew are scratch values overwritten for every
	 * message while the chat history is turned into MessageItem objects.
	 */
	long date;
	String message; // 消息
	int msgType; // 消息类型 1代表Text，2代表image，4代表voice
	private MessageInfo messageInfo;
	private List<Message> messages;
	private List<MessageItem> mMsgList;
	private SoundUtil mSoundUtil;
	boolean isComMeg;
	int patientId;
	int ccid;
	private MessagesAdapter adapter;
	private ListView mMsgListView;
	private ConsultDetailInfo consultDetailInfo;
	/**
	 * Set from the detail reply before setConsultData runs; requestJsonOnSucceed parses it as an
	 * int for the avatar id of doctor messages.
	 */
	private String doctorId = "";
	/**
	 * Filled only by getDoctorDetailInfo, so it stays empty until that reply; chat, rebooking and
	 * doctor-detail intents copy whatever value it has at click time.
	 */
	private String doctorName = "";
	private String doctorTitle = "";
	private String doctorHospital = "";
	private String doctorDept = "";
	private String memberId = "";
	private String consultId = "";
	private String consultReqId = "";
	private ImageView doctorImageView;
	private TextView doctorNameView;
	private TextView hospitalName;
	private TextView doctorTitleView;
	private TextView doctorSubject;
	private TextView consult_notice;
	private TextView schedule_time;
	private LinearLayout new_consult_layout;
	private TextView new_consult;
	/**
	 * Built by getScheduleInfo and passed, with scheduleDays, to CalendarActivity.
	 */
	private List<ScheduleInfo> scheduleList;
	private String scheduleDays;
	private TextView communicationHisBtn;
	private TextView communication_close_notice;
	private TextView addMorePic;
	
	/**
	 * Runs on the UI thread once consultDetailInfo is parsed; copies each non-null detail field
	 * into its view, sets button visibility from the status, and starts the follow-up requests for
	 * the doctor, the audio reply and the chat history.
	 */
	private void setConsultData(){
		if(consultDetailInfo != null){
			if(consultDetailInfo.getData().getPatientname() != null){
				// Any sex value other than 1 keeps the female label.
				String gender = "女";
				if(consultDetailInfo.getData().getSex() == 1){
					gender = "男";
				}
				
				// The birthday is in epoch milliseconds; getAge compares calendar years only.
				long brithday = consultDetailInfo.getData().getBrithday(); 
				int age = getAge(brithday);
				consultPatient.setText(consultDetailInfo.getData().getPatientname() + "   " + age + "岁     " + gender);
			}
			if(consultDetailInfo.getData().getServiceType() != null){
				consultType.setText(consultDetailInfo.getData().getServiceType());
				consult_notice.setText(consultDetailInfo.getData().getServiceType());
				// Only the two known service-type strings change the rebook button's background;
				// any other type keeps the layout default.
				if(consultDetailInfo.getData().getServiceType().equals("图文咨询")){
					new_consult.setBackgroundResource(R.drawable.new_pic_consult);
				}else if(consultDetailInfo.getData().getServiceType().equals("电话咨询")){
					new_consult.setBackgroundResource(R.drawable.new_phone_consult);
				}
			}
			
			if(consultDetailInfo.getData().getStartTime() != null){
				schedule_time.setText(consultDetailInfo.getData().getStartTime());
			}
			
			if(consultDetailInfo.getData().getMedical() != null){
				disease.setText(consultDetailInfo.getData().getMedical());
			}
			if(consultDetailInfo.getData().getHistorytime() != null){
				diseaseTime.setText(consultDetailInfo.getData().getHistorytime());
			}
			
			// Only the presence of a hospital history decides the answer, so an empty string still
			// shows the "yes" label.
			if(consultDetailInfo.getData().getHospitalhistory() != null){
				hospitalCheck.setText("是");
			}else{
				hospitalCheck.setText("否");
			}
			
			if(consultDetailInfo.getData().getContent() != null){
				diseaseDiscription.setText(consultDetailInfo.getData().getContent());
			}
			if(consultDetailInfo.getData().getReply() != null){
				reply.setText(consultDetailInfo.getData().getReply());
			}
			if(consultDetailInfo.getData().getReplyDate() != null){
				replyDate.setText(consultDetailInfo.getData().getReplyDate());
			}
			if(consultDetailInfo.getData().getReplyScore() != null){
				commentScore.setText(consultDetailInfo.getData().getReplyScore());
			}
			// An existing appraisal means the consultation was already rated, so the comment
			// button is hidden.
			if(consultDetailInfo.getData().getReplyAppraise() != null){
				comment.setText(consultDetailInfo.getData().getReplyAppraise());
				commentBtn.setVisibility(View.GONE);
			}else{
				commentBtn.setVisibility(View.VISIBLE);
			}
			
			// A null report and an empty report both show the no-report text.
			if(consultDetailInfo.getData().getAssistantreport() != null){
				if(consultDetailInfo.getData().getAssistantreport().equals("")){
					assistantReport.setText("暂无报告");
				}else{
					assistantReport.setText(consultDetailInfo.getData().getAssistantreport());
				}
			}else{
				assistantReport.setText("暂无报告");
			}
			
			// The reply is downloaded only when no local copy is recorded; playFlag false means
			// the download just reveals the play button and does not start playback.
			if(consultDetailInfo.getData().getReplypath() != null ){
				if(audioPath == null || audioPath.equals("0")){
					//下载语音
					getAudioReply(consultDetailInfo.getData().getReplypath(), consultReqId, false);
				}else{
					audioReplyBtn.setVisibility(View.VISIBLE);
				}
			}
						
			if("图文咨询".equals(consultDetailInfo.getData().getServiceType())){
				
			}
			// A doctor member id of 0 skips the doctor request, leaving the doctor views and the
			// rebook click unset.
			if(consultDetailInfo.getData().getDoctorMemberId() != 0){
				getDoctorDetailInfo(consultDetailInfo.getData().getDoctorMemberId() + "");
			}
			
			// Status 0 to 2 counts as open (history chat and add-picture shown), 3 or above as
			// closed (close notice only), and a negative value hides all three; for example status
			// 2 keeps chat open and status 3 closes it.
			if(consultDetailInfo.getData().getStatusvalue() >= 0 && consultDetailInfo.getData().getStatusvalue() < 3){
				communicationHisBtn.setVisibility(View.VISIBLE);
				communication_close_notice.setVisibility(View.GONE);
				addMorePic.setVisibility(View.VISIBLE);
				// The add-picture listener is attached only here, so the button does nothing until
				// an open status has been seen.
				addMorePic.setOnClickListener(this);
			}else if(consultDetailInfo.getData().getStatusvalue() >= 3){
				communicationHisBtn.setVisibility(View.GONE);
				communication_close_notice.setVisibility(View.VISIBLE);
				addMorePic.setVisibility(View.GONE);
			}else{
				communicationHisBtn.setVisibility(View.GONE);
				communication_close_notice.setVisibility(View.GONE);
				addMorePic.setVisibility(View.GONE);
			}
			// Requested after the fields above so doctorId is already set when doctor messages are
			// parsed.
			getConsultMsgs();
		}
		
	}
	
	/**
	 * POSTs the reply path and request id; the reply's base64 audio is decoded into a file with a
	 * fresh name from SoundUtil, and that name is stored per consultation through Constant so the
	 * next onCreate finds it.
	 */
	private void getAudioReply(final String path, final String consultationReqId, final boolean playFlag){
		new Thread(){
			public void run() {
				super.run();
		     	//下载语音
		     	String url = config.getAudioReply();
		     	HttpUtils httpUtils = new HttpUtils();
		     	RequestParams requestParams = new RequestParams(); 
		     	requestParams.addBodyParameter("path", path);
		     	requestParams.addBodyParameter("consultationreqId", consultationReqId);
		     	httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
		     	new RequestCallBack<String>() {
		     	    @Override
		     	    public void onSuccess(ResponseInfo<String> responseInfo) {
		     	    	Log.d(TAG, responseInfo.result.toString());
		     	    	AudioReply audioReply = JSON.parseObject(responseInfo.result.toString(),AudioReply.class);
		     	    	String fileName = SoundUtil.getInstance().getRecordFileName();
		     	    	String savePath = SoundUtil.getInstance().getDiskFielsDir(ConsultDetailActivity.this) + "/" + fileName;
		     	    	try {
		     	    		config.decoderBase64File(audioReply.getData(), savePath);
		     	    		// The name is saved and audioPath updated only after decoding
		     	    		// succeeds; if decoding throws, the catch below leaves the button
		     	    		// hidden and nothing stored.
		     	    		Constant.setAudioReply(ConsultDetailActivity.this, consultationReqId, fileName);
		     	    		audioPath = fileName;
		     	    		// runOnUiThread keeps the view change and playback on the main thread
		     	    		// whatever thread the callback runs on.
		     	    		runOnUiThread(new Runnable() {
								@Override
								public void run() {
									audioReplyBtn.setVisibility(View.VISIBLE);
									if(playFlag == true){
										playAudioRecord();
									}
								}
							});
		     	    		
						} catch (Exception e) {
							e.printStackTrace();
						}
		     	    }
		     	    @Override
		     	    public void onFailure(HttpException error, String msg) {
		     	    	runOnUiThread(new Runnable() {
							@Override
							public void run() {
								
							}
						});
		     	    }
		     	}); 
		     			
			}
		}.start();
	}
	
	/**
	 * Plays the saved reply if its file exists on disk; otherwise downloads it again with playFlag
	 * true, so playback starts once the new file is saved.
	 */
	private void playAudioRecord() {
		String filePath = mSoundUtil.getFilePath(this,audioPath).toString();
		Boolean isLocalFile = mSoundUtil.isLocalFile(this.mContext,
				filePath);
		if (isLocalFile) {
			SoundUtil.getInstance().playRecorder(this,
					audioPath);
		} else {
			if(consultDetailInfo != null){
				//下载语音
				getAudioReply(consultDetailInfo.getData().getReplypath(), consultReqId, true);
			}
		}	
	}
	
	/**
	 * Bound in onCreate and written by setConsultData with the reply score.
	 */
	private TextView commentScore;
	
	/**
	 * Shows the progress dialog, then GETs the detail for consultReqId; the reply is parsed on a
	 * new thread and handed back to the UI thread, where the grid is refreshed and setConsultData
	 * runs.
	 */
	private void getConsultDetailInfo(){
    	buildProgressData();
		String userId = Constant.getSPUserId(this);
		// A stored user id of "0" means no login, so only the toast is shown and no request is
		// sent.
		if (userId.equals("0")) {
			Tips.makeToast("未登陆！", this);
		} else {
			String url = config.getconsultationInfoUrl(consultReqId);
			Log.d(TAG, url);
			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			// Limits xUtils' HTTP cache for this GET to 1000 milliseconds, so reopening the screen
			// fetches fresh data.
			httpUtils.configCurrentHttpCacheExpiry(1000);
			httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(final ResponseInfo<String> responseInfo) {

							// JSON parsing and URL building run off the main thread; all view work
							// goes back through runOnUiThread.
							new Thread() {
								public void run() {
									super.run();
									Log.d(TAG, responseInfo.result.toString());
									consultDetailInfo = JSON.parseObject(responseInfo.result.toString(),
											ConsultDetailInfo.class);
									
									// Saved before setConsultData so requestJsonOnSucceed can
									// parse it later for doctor avatars.
									doctorId = consultDetailInfo.getData().getDoctorId() + "";
									
									if(consultDetailInfo.getData().getDocs() != null){
										for(int i = 0; i < consultDetailInfo.getData().getDocs().size(); i++){
											// Each document path becomes a full URL through
											// config.getImageUrl and is appended after any paths
											// already in the list; two documents add two URLs.
											imgPaths.add(config.getImageUrl(consultDetailInfo.getData().getDocs().get(i).getPath()));
											Log.d(TAG, imgPaths.get(i));
										}	
									}
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// The adapter is given the whole list and notified so
											// the grid redraws with the new entries.
											if(gridAdapter != null){
												gridAdapter.setImgGridData(imgPaths);
												gridAdapter.getBaseAdapter().notifyDataSetChanged();
											}
											setConsultData();
											cancleProgressDialog();
										}
									});	
								};
							}.start();

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							cancleProgressDialog();
						}
					});
		}
	}
	
	
	
	
											
	/**
	 * Binds every view, reads consultReqId, sets the audio button from any saved reply and
	 * registers the picture receiver; the detail request is started last so all views exist before
	 * its callback uses them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_detail);
		
	    radioGroup  = (RadioGroup) this.findViewById(R.id.tab_consult_rg);
	    radioGroup.setOnCheckedChangeListener(this);
	    
	    tab1 = (LinearLayout) findViewById(R.id.tab1);
	    tab3 = (LinearLayout) findViewById(R.id.tab3);
	    tab4 = (LinearLayout) findViewById(R.id.tab4);
	    tab5 = (LinearLayout) findViewById(R.id.tab5);
	    
	    tab1.setVisibility(View.VISIBLE);
	    tab3.setVisibility(View.GONE);
	    tab4.setVisibility(View.GONE);
	    tab5.setVisibility(View.GONE);
	    
	    commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
	    commonBaseTitle.setTitle("咨询详情");
	    consultPatient = (TextView) findViewById(R.id.consult_patient);
	    consultType = (TextView) findViewById(R.id.consult_type);
	    disease = (TextView) findViewById(R.id.disease);
	    diseaseTime = (TextView) findViewById(R.id.disease_time);
	    hospitalCheck = (TextView) findViewById(R.id.hospital_check);
	    diseaseDiscription = (TextView) findViewById(R.id.disease_discription);
	    reply = (TextView) findViewById(R.id.reply);
	    replyDate = (TextView) findViewById(R.id.reply_date);
	    comment = (TextView) findViewById(R.id.comment);
	    commentScore = (TextView) findViewById(R.id.comment_score);
	    assistantReport = (TextView) findViewById(R.id.assistant_report);
	    
	    audioReplyBtn = (TextView) findViewById(R.id.audio_reply);
	    audioReplyBtn.setOnClickListener(this);
	    communicationHisBtn = (TextView) findViewById(R.id.communication_his_btn);
	    communicationHisBtn.setOnClickListener(this);	    
	    communication_close_notice = (TextView) findViewById(R.id.communication_close_notice);
	    communication_close_notice.setVisibility(View.GONE);
	    
	    
	    commentBtn = (TextView) findViewById(R.id.comment_btn);
	    commentBtn.setOnClickListener(this);
	    mMsgListView = (ListView) findViewById(R.id.msg_listView);
	    mSoundUtil = SoundUtil.getInstance();
	    // Must be read before the grid, the saved-audio lookup and the detail request, all of
	    // which use it.
	    consultReqId = this.getIntent().getStringExtra("consultReqId");
	    
	    // 图片展示
	    gridView = (NoScrollGridView) findViewById(R.id.img_grid);
	    // The adapter shares imgPaths, so later appends show after setImgGridData and a notify.
	    gridAdapter = new PublishGridListAdapter(this, imgPaths, gridView);
	    gridView.setAdapter(gridAdapter);
	    
	    // Name saved by an earlier getAudioReply for this consultation; decides whether the play
	    // button starts visible.
	    audioPath = Constant.getAudioReply(this, this.consultReqId);
	    if(audioPath == null || audioPath.equals("0")){
	    	audioReplyBtn.setVisibility(View.GONE);
	    }else{
	    	audioReplyBtn.setVisibility(View.VISIBLE);
	    }
	    doctorImageView = (ImageView) findViewById(R.id.doctor_iv);
	    
	    doctorNameView = (TextView) findViewById(R.id.doctor_name);
	    
	    hospitalName = (TextView) findViewById(R.id.hospital);

	    doctorTitleView = (TextView) findViewById(R.id.doctor_title);
	    
	    doctorSubject = (TextView) findViewById(R.id.subject);
	    consult_notice = (TextView) findViewById(R.id.consult_notice);
	    schedule_time = (TextView) findViewById(R.id.schedule_time);
	    
	    // Its click listener is set only in updateDoctorView, so rebooking works after the doctor
	    // detail has arrived.
	    new_consult_layout = (LinearLayout) findViewById(R.id.new_consult_layout);
	    new_consult = (TextView) findViewById(R.id.new_consult);
	    addMorePic = (TextView) findViewById(R.id.addMorePic);
	   
	    IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction("com.sytevan.updateImg");
	    // The receiver listens for "com.sytevan.updateImg" broadcasts, which carry pictures added
	    // for this consultation. It is registered once, here, so that it also hears them while
	    // AddMorePicActivity covers this screen, and is unregistered in onDestroy.
	    registerReceiver(broadcastRec, intentFilter);
	    // Started after registration so the screen is wired up before any reply can update it.
	    getConsultDetailInfo();
	}
	
	/**
	 * Appends every path in the "imgPaths" extra except the "add_more_img" entry, then refreshes
	 * the grid; a missing or empty list changes nothing.
	 */
	private BroadcastReceiver broadcastRec = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.sytevan.updateImg")) {
				Log.d(Macro.DEBUG_TAG, "broadcast receiving update image");
				ArrayList<String> imgList = intent.getStringArrayListExtra("imgPaths");
				
				if(imgList != null && imgList.size() > 0){
					for(int i = 0; i < imgList.size(); i++){
						if(!imgList.get(i).equals("add_more_img")){
							imgPaths.add(imgList.get(i));
						}
					}
					gridAdapter.setImgGridData(imgPaths);
					gridAdapter.getBaseAdapter().notifyDataSetChanged();
				}
			}
		}
	};
	/**
	 * mRecordTime and imageTime are scratch values for the image-file branch of
	 * requestJsonOnSucceed.
	 */
	String mRecordTime;
	String imageOldTime = "";
	String imageTime = "";
	
	/**
	 * Unregisters the receiver that onCreate registered once, so the activity is not kept alive by
	 * it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastRec);
	}

	/**
	 * Dispatches clicks by view id; each case reads state set by earlier replies, such as
	 * consultDetailInfo or doctorName.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		case R.id.new_consult_layout:
			newConsult();		
			break;
		case R.id.addMorePic:
			addMorePic();
			break;
		case R.id.audio_reply:
			playAudioRecord();
			break;
		case R.id.comment_btn:
			// CommentActivity receives the request id under the key "consultationReqId".
			Intent commentIntent = new Intent(this, CommentActivity.class);
			Bundle bundle = new Bundle();			
			bundle.putString("consultationReqId", consultReqId);
			commentIntent.putExtras(bundle);
			commentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(commentIntent);
			break;
		case R.id.communication_his_btn:
			// Builds the order the chat screen expects from the detail reply's ids, service type
			// and the doctorName known at click time.
			OrderDataInfo order = new OrderDataInfo();
			order.setPrice("");
			order.setOrderid(String.valueOf(consultDetailInfo.getData().getOrderId()));
			order.setDoctorId(String.valueOf(consultDetailInfo.getData().getDoctorId()));
			order.setDoctorName(doctorName);
			order.setTypeName(consultDetailInfo.getData().getServiceType());
			order.setConsultationid(String.valueOf(consultDetailInfo.getData().getConsultationId()));
			order.setOrderFrom("B");
			order.setConsultationReqId(String.valueOf(consultDetailInfo.getData().getConsultationreqId()));
			order.setChatType("1");
			Intent intent2 = new Intent(this, com.sytevan.patient.pzf.liaotian.MainActivity.class);
			intent2.putExtra("chat", order);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens AddMorePicActivity with the user, consultation and request ids; pictures added there
	 * return through the update broadcast.
	 */
	private void addMorePic(){
		Intent intent = new Intent(this, AddMorePicActivity.class);
		intent.putExtra("memberId", Constant.getSPUserIdByContext(this));
		intent.putExtra("consultId", consultDetailInfo.getData().getConsultationId() + "");
		intent.putExtra("consultReqId", consultDetailInfo.getData().getConsultationreqId() + "");
		startActivity(intent);
	}
	/**
	 * For the picture-text type opens TuWenActivity directly with price id "3"; for the phone type
	 * first fetches the doctor's schedule; any other type does nothing.
	 */
	private void newConsult(){// 再次购买
		if(consultDetailInfo.getData().getServiceType().equals("图文咨询")){
			Intent intent = new Intent(this, TuWenActivity.class);
			BookDoctor bookDoctor = new BookDoctor();
			bookDoctor.setDoctorId(consultDetailInfo.getData().getDoctorId() + "");
			bookDoctor.setMemberId(consultDetailInfo.getData().getDoctorMemberId() + "");
			bookDoctor.setDctorName(doctorName);
			bookDoctor.setPriceId("3");
			bookDoctor.setConsultType(Macro.CONSULT_PIC);
			intent.putExtra("bookDoctor", bookDoctor);
			startActivity(intent);
		}else if(consultDetailInfo.getData().getServiceType().equals("电话咨询")){
			getScheduleInfo(consultDetailInfo.getData().getDoctorMemberId() + "");
		}
	}
	
	/**
	 * Shows only the panel for the checked tab; an unknown id leaves visibility unchanged.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.tab_rb1:
			tab1.setVisibility(View.VISIBLE);
			tab3.setVisibility(View.GONE);
			tab4.setVisibility(View.GONE);
			tab5.setVisibility(View.GONE);
		
			break;
		case R.id.tab_rb3:

			tab1.setVisibility(View.GONE);
			tab3.setVisibility(View.VISIBLE);
			tab4.setVisibility(View.GONE);
			tab5.setVisibility(View.GONE);
			break;
		case R.id.tab_rb4:

			tab1.setVisibility(View.GONE);
			tab3.setVisibility(View.GONE);
			tab4.setVisibility(View.VISIBLE);
			tab5.setVisibility(View.GONE);
			break;
		case R.id.tab_rb5:

			tab1.setVisibility(View.GONE);
			tab3.setVisibility(View.GONE);
			tab4.setVisibility(View.GONE);
			tab5.setVisibility(View.VISIBLE);
			break;
		default:
			break;

		}

	}
	
	/**
	 * Resets mMsgList so each history load starts empty, then GETs all messages for this request
	 * with flag 0.
	 */
	private void getConsultMsgs() {
		mMsgList = new ArrayList<MessageItem>();
		String url = "http://www.consult-service.example/emedicine/app/getAllMessage"
				+ "?consulationreqId=" + this.consultReqId;
			Log.d(TAG, url);
		webHttpconnection.getValue(url, 0);
	}
	
	/**
	 * Flag 0 builds the chat list from the history, flag 1 saves and plays a requested voice file,
	 * and flag 3 saves image files and refreshes the chat list.
	 */
	@Override
	public void requestJsonOnSucceed(final String json, int msgFlag) {
		super.requestJsonOnSucceed(json, msgFlag);
		Log.d(TAG, json);
		if (msgFlag == 0) {
			messageInfo = JSON.parseObject(json,MessageInfo.class);
			// A null or unsuccessful reply only logs that there is no history.
			if (null != messageInfo && messageInfo.isSuccess()) {// 聊天消息
				messages = messageInfo.getMessage();
				// Server types map to item types as 1 to 1 (text), 3 to 2 (image) and 2 to 4
				// (voice); each message adds exactly one item, so item and message indexes match.
				for (int i = 0; i < messages.size(); i++) {
					long createData = messages.get(i).getCreateDate();
					String content = messages.get(i).getContent();
					String memberType = messages.get(i).getMemberType();
					int messageType = messages.get(i).getMessageType();
					this.date =createData;	
					isNew = 0;
					message = content;
					// Reset per message so text and image items carry a zero voice length.
					voiceTime = 0;
					if ("doctor".equals(memberType)) {
						isComMeg = true;	
						// Doctor messages use doctorId as the avatar id, so it must parse as an
						// int.
						headImg = Integer.parseInt(doctorId);
						if(messageType == 1){
							msgType = 1;
						}else if(messageType == 3){
							msgType = 2;
							// For images the message text becomes the creation time, and the local
							// file name is derived from the same time, so the file is fetched only
							// if it is not already on disk.
							message = createData+"";
							String tmpPath = mSoundUtil.getDiskFielsDir(mContext) + "/" + mSoundUtil.getImageFileName2(mContext, String.valueOf(createData));							
							if(mSoundUtil.isLocalFile(mContext, tmpPath) == false){
								this.getImage(messages.get(i).getUrl(), Constant.getSPUserIdByContext(mContext), consultReqId);	
							}
						}else if(messageType == 2){
							msgType = 4;
							voiceTime = messages.get(i).getAudiotime();
							voiceUrl = messages.get(i).getUrl();
						}					
						// voiceTime is a long and is turned into an int by way of its decimal
						// string.
						mMsgList.add(new MessageItem(msgType,name, date
								+ "", message, headImg, isComMeg, isNew,
								Integer.parseInt(voiceTime+"")));
					} else {
						isComMeg = false;
						// The user's own messages use the stored user id, parsed as an int, as the
						// avatar id.
						headImg = Integer.parseInt(Constant.getSPUserIdByContext(this));
						if(messageType == 1){
							msgType = 1;
						}else if(messageType == 3){
							msgType = 2;
							message = createData+"";
							String tmpPath = mSoundUtil.getDiskFielsDir(mContext) + "/" + mSoundUtil.getImageFileName2(mContext, String.valueOf(createData));							
							if(mSoundUtil.isLocalFile(mContext, tmpPath) == false){
								this.getImage(messages.get(i).getUrl(), Constant.getSPUserIdByContext(mContext), consultReqId);	
							}
						}else if(messageType == 2){
							msgType = 4;
							voiceTime = messages.get(i).getAudiotime();
							voiceUrl = messages.get(i).getUrl();
						}					
						mMsgList.add(new MessageItem(msgType, name, date
								+ "", message, headImg, isComMeg, isNew,
								Integer.parseInt(voiceTime+"")));
					}
				}
				// A new adapter is made for every history load and set on the list after all items
				// are built.
				adapter = new MessagesAdapter(this,
						mMsgList, this);
				mMsgListView.setAdapter(adapter);
				// The click id is used as an index into messages, which lines up with mMsgList
				// because each message added exactly one item.
				adapter.setOnVoiceBtnClickListener(new MessagesAdapter.OnVoiceBtnClickListener() {

					@Override
					public void onVoiceClick(int id) {
	
						String date = String.valueOf(messages.get(id)
								.getCreateDate());
						String filePath = mSoundUtil
								.getFilePathByCreateDate(mContext, date);
						Boolean isLocalFile = mSoundUtil.isLocalFile(mContext,
								filePath);
						if (isLocalFile) {
							// 本地已有音频文件需要播放
							mSoundUtil.playRecorderOfPath(mContext, filePath);
							Log.d("fff", "播放本地");
						} else {
	
							// 请求音频文件数据
							String url = "http://www.consult-service.example/emedicine/app/getAudioFile";
							RequestParams params = new RequestParams();
							params.addBodyParameter("memberId",
									Constant.getSPUserIdByContext(ConsultDetailActivity.this));
							params.addBodyParameter("requestId", consultReqId);
							String pathvalue = messages.get(id).getUrl();
							params.addBodyParameter("pathvalue", pathvalue);
							webHttpconnection.postValue(url, params, 1);
						}
					}
				});
			} else {
				Log.d(TAG, "无互动历史消息");
			}
		} else if (1 == msgFlag) {
			todoVoiceByTrue(json);
		}else if(3 == msgFlag){
			Log.d(TAG, "getImage successful");
			// Decoding runs on a new thread; each returned image is written to a file named from
			// its date, and the adapter is refreshed on the UI thread after each one.
			new Thread(){
				public void run() {
					
					super.run();
					GetImageInfo loginfo = JSON.parseObject(
							json, GetImageInfo.class);
					Boolean ret = loginfo.isSuccess();
					if (ret) {
						try {
							for (int i = 0; i < loginfo.getGetImage().size(); i++) {
								GetImageInfo.GetImage getImage = loginfo.getGetImage().get(i);
								imageTime = getImage.getDate();
								mRecordTime = ConsultDetailActivity.this.mSoundUtil.getImageFileName2(ConsultDetailActivity.this.mContext, imageTime);
								String headID = getImage.getMemberId();
								if(TextUtils.isEmpty(headID)){
									//自己
								}
								
								String savePath = mSoundUtil.getDiskFielsDir(ConsultDetailActivity.this.mContext) + "/" + mRecordTime;
								config.decoderBase64File(getImage.getData(), savePath);
								message = savePath;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										adapter.updateData();
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
		}
	}
	/**
	 * Scratch values for the voice message being parsed.
	 */
	long voiceTime;
	String voiceUrl;
	/**
	 * Decodes each returned audio into the path derived from its date, the same path onVoiceClick
	 * checks, so a second tap plays the local file; each saved file is played right after it is
	 * written.
	 */
	private void todoVoiceByTrue(String json) {
		GetAudioInfo loginfo = JSON.parseObject(
				json, GetAudioInfo.class);
		Boolean ret = loginfo.isSuccess();
		if (ret && (loginfo.getGetaudio() != null)) {
			try {
				// 将解析的音频文件保存的硬盘，并播放它
	
				for (int i = 0; i < loginfo.getGetaudio().size(); i++) {
					String filePath = mSoundUtil
							.getFilePathByCreateDate(mContext,
									loginfo.getGetaudio().get(i)
											.getDate());
					config
							.decoderBase64File(loginfo.getGetaudio()
									.get(i).getData(), filePath);
					mSoundUtil.playRecorderOfPath(this,
							filePath);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}
	
	/**
	 * Subtracts years only, using the device's default time zone; someone born in December of year
	 * Y gets 10 in January of year Y+10, though only nine full years have passed.
	 */
	private int getAge(Long millSec){
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
        Date date= new Date(millSec);  
        String birthday = sdf.format(date);
       
        String birthYear = birthday.substring(0,4);
        String cYear = sdf.format(new Date()).substring(0, 4);
        return Integer.parseInt(cYear)-Integer.parseInt(birthYear);
	
	}
	
	
	/**
	 * POSTs the member, image path and request id with flag 3, so the reply is handled by the
	 * image branch of requestJsonOnSucceed.
	 */
	public void getImage(String pathvalue,String memberId,String requestId){
		String url = "http://www.consult-service.example/emedicine/app/getImageFile";
		Log.d(TAG, url);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("memberId", memberId);
		requestParams.addBodyParameter("pathvalue", pathvalue);
		requestParams.addBodyParameter("requestId", requestId);
		webHttpconnection.postValue(url, requestParams, 3);
		
	}

	/**
	 * GETs the doctor's detail for the doctor member id and current user; a reply fills the four
	 * doctor fields and calls updateDoctorView, while a failure leaves them empty.
	 */
	private void getDoctorDetailInfo(String docMemberId){
		String url = config.getDoctorDetailInfoUrl(docMemberId, Constant.getSPUserIdByContext(this));
		Log.d(TAG, url);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(TAG, responseInfo.result.toString());
						DoctorDetailInfo doctorDetailInfo = JSON.parseObject(responseInfo.result.toString(),
								DoctorDetailInfo.class);
						doctorName = doctorDetailInfo.getName();
						doctorTitle = doctorDetailInfo.getTitle();
						doctorHospital = doctorDetailInfo.getHospitalName();
						doctorDept = doctorDetailInfo.getDeptName();
						updateDoctorView();
					}
					@Override
					public void onFailure(HttpException error,
							String msg) {
						
					}
				});
	}
	
	/**
	 * Loads the avatar by the doctor member id, fills the doctor text views, and only now enables
	 * the doctor-detail tap and the rebook layout.
	 */
	private void updateDoctorView(){
		ImageLoader.getInstance().displayImage(
				config.getImagePath(consultDetailInfo.getData().getDoctorMemberId() + ""),
				doctorImageView);
		doctorNameView.setText(doctorName);
		hospitalName.setText(doctorHospital);
		doctorTitleView.setText(doctorTitle);
		doctorSubject.setText(doctorDept);
		
		doctorImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConsultDetailActivity.this, DoctorDetailActivity.class);
				BookDoctor bookDoctor = new BookDoctor();
				bookDoctor.setDoctorId(consultDetailInfo.getData().getDoctorId() + "");
				bookDoctor.setMemberId(consultDetailInfo.getData().getDoctorMemberId() + "");
				bookDoctor.setDctorName(doctorName);
				intent.putExtra("bookDoctor", bookDoctor);
				startActivity(intent);
			}
		});
		new_consult_layout.setOnClickListener(this);
	}
	
	/**
	 * Shows the progress dialog, GETs the doctor's phone schedule, and on a non-empty array builds
	 * scheduleList and scheduleDays and opens CalendarActivity with price id "2"; an empty array
	 * or a parse error shows a toast instead.
	 */
	private void getScheduleInfo(final String doctorMemberId){
		new Thread(){
			public void run() {
				super.run();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						buildProgressData();
					}
				});
					String url = config.getTimeConsultation(doctorMemberId);
					Log.d("CalendarActivity", url);
					HttpUtils httpUtils = new HttpUtils();
					RequestParams requestParams = new RequestParams();
					httpUtils.configCurrentHttpCacheExpiry(1000);
					httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
										try{
											
											JSONArray arr = new JSONArray(responseInfo.result.toString());
											Log.d("CalendarActivity", responseInfo.result.toString());
											if(arr.length() > 0){
												scheduleList = new ArrayList<ScheduleInfo>();
												scheduleDays = "";
												for(int i = 0; i < arr.length(); i++){
												 	ScheduleInfo scheduleInfo = new ScheduleInfo();
													JSONObject jo = (JSONObject)(arr.get(i));

													scheduleInfo.setId(jo.getLong("id"));
													scheduleInfo.setStartTime(jo.getString("startTime"));
													scheduleInfo.setEndTime(jo.getString("endTime"));
													scheduleInfo.setStatus(jo.getInt("status"));
													
													scheduleList.add(scheduleInfo);
													
													// The first ten characters of startTime are taken as
													// the day, and a day is added only if the text does
													// not already contain it, so two slots on one day
													// give one entry and the result ends with a comma,
													// as in "d1,d2,".
													String day = scheduleInfo.getStartTime().substring(0, 10);
													if(!scheduleDays.contains(day)){
														scheduleDays += day + ",";
													}
												}
												Log.d("CalendarActivity", scheduleDays);
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														cancleProgressDialog();
														Intent intent = new Intent(ConsultDetailActivity.this, CalendarActivity.class);
														BookDoctor bookdata = new BookDoctor();//新建book对象
														bookdata.setDoctorId(consultDetailInfo.getData().getDoctorId() + "");
														bookdata.setDctorName(doctorName);
														bookdata.setMemberId(consultDetailInfo.getData().getDoctorMemberId() + "");
														bookdata.setPriceId("2");
														bookdata.setConsultType(Macro.CONSULT_PHONE);
														intent.putExtra("bookDoctor", bookdata);
														intent.putExtra("scheduleDays", scheduleDays);
														// The cast lets the ArrayList go into the intent as
														// a Serializable extra.
														intent.putExtra("scheduleList", (Serializable)scheduleList);
														startActivity(intent);
													}
												});
											}else{
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														cancleProgressDialog();
														Tips.makeToast("医生的预约时间已全部用完，请稍等", ConsultDetailActivity.this);
													}
												});
											}
										}catch(Exception e){
											e.printStackTrace();
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Tips.makeToast("获取数据异常", ConsultDetailActivity.this);
													cancleProgressDialog();
												}
											});
										}
								}
								@Override
								public void onFailure(HttpException error,
										String msg) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Tips.makeToast("获取数据错误，请检查网络", ConsultDetailActivity.this);
											cancleProgressDialog();
										}
									});
								}
							});
			}
		}.start();
	}
}
