/*
 * Hosts the app's four-tab home screen and acts as the hub for picking pictures and showing push
 * notices. While the screen is started, received broadcasts either open a camera-or-album chooser
 * or show a dialog for a new push message. The chooser launches the camera, the gallery or a clip
 * screen, and onActivityResult routes each result by request code to a handler taken from
 * PushApplication or to ExaminationFragment. cameraImgPath is shared by getPhotoByCamera, the two
 * path helpers and the result handling, so the name set before the camera starts must still hold
 * when its result returns.
 */
package com.sytevan.patient.ui.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.view.sliding.AbBottomTabView;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.syvotra.jpush.CommonDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.bean.GuanzhuBean;
import com.sytevan.patient.bean.OrderDataInfo;
import com.sytevan.patient.bean.UpdateManager;
import com.sytevan.patient.bean.VersionEntity;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.common.ControlAc;
import com.sytevan.patient.common.Macro;
import com.sytevan.patient.common.Utils;
import com.sytevan.patient.config.config;
import com.sytevan.patient.image.ImageLoaderConfig;
import com.sytevan.patient.liaotian.app.PushApplication;
import com.sytevan.patient.model.ShowMessage;
import com.sytevan.patient.network.CheckNet;
import com.sytevan.patient.service.PatientService;
import com.sytevan.patient.ui.fragment.DoctorTabFragment;
import com.sytevan.patient.ui.fragment.ExaminationFragment;
import com.sytevan.patient.ui.fragment.JiankangFragment;
import com.sytevan.patient.ui.fragment.MyTabFragment;
import com.sytevan.patient.ui.fragment.ServiceTabFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AbActivity{
	private static final String TAG="MainActivity";
	private AbBottomTabView mBottomTabView;
	/**
	 * Request codes 1 to 5 tell onActivityResult which picker or step returned: 1 and 2 feed the
	 * general image handler, 3 and 4 lead into clipping for the head photo, and 5 is the clip
	 * result.
	 */
	public static final int IMAGE_REQUEST_CODE = 1;
	public static final int CAMERA_REQUEST_CODE = 2;
	public static final int CAMERA_REQUEST_CODE_CHANGE_HEAD = 3;
	public static final int IMAGE_REQUEST_CODE_CHANGE_HEAD = 4;
	private static final int RESIZE_REQUEST_CODE = 5;

	/**
	 * Filled in onCreate with two drawables per tab, eight for the four tabs, and passed along
	 * with the tab texts and fragments.
	 */
	private List<Drawable> tabDrawables=null;

	private AlertDialog dialog;
	private TextView cameraBtn;
	private TextView albumBtn;
	/**
	 * Holds only a file name, set by getPhotoByCamera from the current time, which getImageUri and
	 * getImageFilePath join with the juyi folder; it stays null until a capture starts unless
	 * onCreate restores it.
	 */
	private String cameraImgPath;
	/**
	 * Time of the last back press that showed the exit hint; 0 means no such press yet, so the
	 * first press always shows the hint.
	 */
	private long exitTime=0;
	/**
	 * Created on the first push message and reused afterwards, so this screen keeps at most one
	 * message dialog.
	 */
	CommonDialog dail=null;
	/**
	 * Extras of the latest push message, kept until conl parses them when the user opens the
	 * dialog.
	 */
	String json = "";
	public static String TijianId = "";
	/**
	 * Not changed anywhere in this class, so a push dialog is shown whenever none is already
	 * visible.
	 */
	private boolean isReceiveMessage =true;
	ShowMessage showMessage = new ShowMessage();
	StringBuilder showMsg;
	/**
	 * Parses the stored push extras into a ShowMessage, copies the doctor name and both
	 * consultation ids into an OrderDataInfo, and opens the chat screen with it under the key
	 * "chat". If the dialog is already hidden, or the JSON parses to null, nothing is opened.
	 */
	private View.OnClickListener conl = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (dail.isShowing() == true) {
					dail.dismiss();
					showMessage = JSON.parseObject(json,
							ShowMessage.class);
					if (showMessage != null) {
						Bundle data = new Bundle();
						OrderDataInfo orderinfo = new OrderDataInfo();
						orderinfo.setDoctorName(showMessage.getName());
						orderinfo.setConsultationid(showMessage.getConsulationId());
						orderinfo.setConsultationReqId(showMessage.getCid());
						Intent intent = new Intent();
						intent.setClass(MainActivity.this,
								com.sytevan.patient.pzf.liaotian.MainActivity.class);
						intent.putExtra(
								"chat",
								orderinfo);
						startActivity(intent);
					}
			}
		}
	};
	/**
	 * The two image actions open the chooser, with type 1 for adding images and type 2 for the
	 * head photo; the push action stores the extras and may show the message dialog.
	 */
	private BroadcastReceiver broadcastRec = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent data) {
			String intentAction = data.getAction();
			if (intentAction.equals("com.sytevan.addMoreImg")) {

				Log.d(TAG, "broadcast receiving add more image");
				addMoreImages(1);

			} else if (intentAction.equals("com.sytevan.changeHeadPhoto")){
				Log.d(TAG, "broadcast change header photo");
				addMoreImages(2);
			} else if ("com.syvotra.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(data.getAction())) {
				String messge = data.getStringExtra("message");
				String e = data.getStringExtra("extras");
				showMsg = new StringBuilder();
				showMsg.append("message : " + messge
						+ "\n");
				if (!TextUtils.isEmpty(e)) {
					showMsg.append("extras : " + e + "\n");
				}
				// May be null or empty when the message carried no extras, and conl parses
				// whatever is stored here.
				json = e;
				showMsg.append("message:"+showMsg);
				showMsg.append("extras:"+e);
				if (dail == null) {
					dail = new CommonDialog(
							MainActivity.this);
				}
				// A message that arrives while the dialog is showing only replaces json, so the
				// open dialog then leads to the newest message.
				if (!dail.isShowing() && isReceiveMessage==true) {
					dail.show();
					dail.setCancel(true, "你有新消息请点击查看");
					dail.setBtnOkClick("查看消息", conl);
				}
				LogUtils.d(showMsg.toString());
			}
		}

	};
	
	/**
	 * Registered here and unregistered in onStop, so broadcasts are handled only while the screen
	 * is visible; the two calls must stay paired, because unregistering a receiver that is not
	 * registered throws.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.sytevan.addMoreImg");
		intentFilter.addAction("com.sytevan.changeHeadPhoto");
		intentFilter.addAction("com.syvotra.jpushdemo.MESSAGE_RECEIVED_ACTION");
		// only senders holding the app's own signature permission (this app) reach it
		registerReceiver(broadcastRec, intentFilter, "com.sytevan.patient.permission.PUSH_MESSAGE", null);
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(broadcastRec);
	}

	// The camera app writes the file named here; keep the name if this screen is let go meanwhile.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cameraImgPath", cameraImgPath);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tab fragments are built anew below and handed this activity, so the framework does not
		// restore the old ones (they would have none); only the camera's file name is read back.
		super.onCreate(null);
		if (savedInstanceState != null) {
			cameraImgPath = savedInstanceState.getString("cameraImgPath");
		}
		setAbContentView(R.layout.activity_main);
		if(!ImageLoader.getInstance().isInited()){
			ImageLoaderConfig.initImageLoader(MainActivity.this,config.BASE_IMAGE_CACHE);
		}
		mBottomTabView =(AbBottomTabView)findViewById(R.id.mBottomTabView);
		// With four pages, a limit of 4 keeps every tab's fragment alive when the user switches
		// tabs.
		mBottomTabView.getViewPager().setOffscreenPageLimit(4);

		// Each fragment is given this activity directly before it is added to the pager.
		ServiceTabFragment pageone=new ServiceTabFragment();
		pageone.setmActivity(this);
		JiankangFragment pagetwo =new JiankangFragment();
		pagetwo.setmActivity(this);
		DoctorTabFragment pagethree=new DoctorTabFragment();
		pagethree.setmActivity(this);
		MyTabFragment pagefour=new MyTabFragment();
		pagefour.setmActivity(this);

		List<Fragment> fragmentList=new ArrayList<Fragment>();
		fragmentList.add(pageone);
		fragmentList.add(pagetwo);
		fragmentList.add(pagethree);
		fragmentList.add(pagefour);

		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add("服务");
		tabTexts.add("健康档案");
		tabTexts.add("我的医生");
		tabTexts.add("个人中心");

		mBottomTabView.setTabTextColor(this.getResources().getColor(R.color.text_grey));
		mBottomTabView.setTabSelectColor(this.getResources().getColor(R.color.base_color));

		mBottomTabView.setTabTextSize(24);
		mBottomTabView.setTabBackgroundResource(R.drawable.tablayout_bg2);
		mBottomTabView.setTabLayoutBackgroundResource(R.drawable.tablayout_bg2);

		// Tab icons go in tab order, two per tab, matching the four texts above.
		tabDrawables = new ArrayList<Drawable>();
		tabDrawables.add(this.getResources().getDrawable(R.drawable.icon_home_light));
		tabDrawables.add(this.getResources().getDrawable(R.drawable.icon_home));
		tabDrawables.add(this.getResources().getDrawable(R.drawable.icon_finddoctor));
		tabDrawables.add(this.getResources().getDrawable(R.drawable.icon_finddoctor_pre));

		tabDrawables.add(this.getResources().getDrawable(R.drawable.icon_mydoctor));
		tabDrawables.add(this.getResources().getDrawable(R.drawable.icon_mydoctor_pre));

		tabDrawables.add(this.getResources().getDrawable(R.drawable.icon_me));
		tabDrawables.add(this.getResources().getDrawable(R.drawable.icon_me_pre));

		mBottomTabView.addItemViews(tabTexts, fragmentList,tabDrawables);

		mBottomTabView.setTabPadding(10, 10, 10, 10);
		// Waits three seconds off the main thread, then posts the no-network toast through
		// runOnUiThread, because a toast cannot be shown from a plain worker thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(3*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(!CheckNet.isNetworkConnected(MainActivity.this)){
					MainActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Tips.makeToast("请链接网络", MainActivity.this);
						}
					});
				}
			}
		}).start();
		// The folders must exist before the camera is asked to write into juyi.
		checkImgDir();
		startService(new Intent(getApplicationContext(), PatientService.class));
		this.version();
	}


	// Back must be pressed twice within two seconds to leave
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			// Example: a press at t=10000 shows the hint and sets exitTime. A second press at
			// 11500 is only 1500 ms later, so the super call runs the normal back handling. A
			// press at 12500 would instead show the hint again and restart the timer.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Tips.makeToast("再点一次返回键将退出应用", this);
				exitTime = System.currentTimeMillis();
			} else {
				return super.onKeyUp(keyCode, event);
			}
			// Consumes the first press so that it does not leave the screen.
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cancelled or failed results are ignored for every request code.
		if(resultCode == RESULT_OK){
			Message msg = null;
			Handler mHandler = null;
			switch (requestCode) {
			// The album's content Uri is turned into a file path by Utils.getPath and posted as
			// what=0 to the handler PushApplication holds; if no handler is set, the path is only
			// logged.
			case IMAGE_REQUEST_CODE:
				if(intent !=null){
					Uri uri = intent.getData();
					String albumImgPath=null;
					Log.d(Macro.DEBUG_TAG,uri!=null?"uri="+uri.toString():"uri==null");
			        albumImgPath=Utils.getPath(this, uri);
			        Log.d("MainAcitivity", "albumImgPath:"+albumImgPath );
			        Log.d(TAG, "*******Album uri real path:"+albumImgPath);
					msg = new Message();
					msg.what=0;
					msg.obj=albumImgPath;
					Log.d("msg.obj", msg.obj.toString());
					mHandler = PushApplication.getInstance().getmHanlder();
					if(mHandler!=null){
						mHandler.sendMessage(msg);
					}else{
						Log.d("mHanlder","mHanlder==null");
					}
					
				}
				break;
			
			// The camera returns no data here; the picture is in the file named by cameraImgPath,
			// so the path is rebuilt from that field rather than read from the intent.
			case CAMERA_REQUEST_CODE:
				if(Utils.isSdcardExisting()){
					Uri uri= getImageUri();
					Log.d(TAG, "*******Camera uri path"+uri.getPath());
					String cameraImgPath=getImageFilePath();
					msg = new Message();
					msg.what=0;
					msg.obj=cameraImgPath;
					mHandler = PushApplication.getInstance().getmHanlder();
					mHandler.sendMessage(msg);
				}else{
					Toast.makeText(this,"未安装SD卡",Toast.LENGTH_LONG).show();
				}
				break;
			// The clipped head photo is announced to the personal-centre tab's handler, with
			// Macro.HEAD_PHOTO_FILE as the path.
			case RESIZE_REQUEST_CODE:
				msg = new Message();
				msg.what=0;
				msg.obj=Macro.HEAD_PHOTO_FILE;
				mHandler = PushApplication.getInstance().getMyTabHandler();
				mHandler.sendMessage(msg);
				break;
			// A head photo taken with the camera or picked from the album is first sent to
			// ClipPictureActivity, whose result comes back as RESIZE_REQUEST_CODE.
			case CAMERA_REQUEST_CODE_CHANGE_HEAD:
				if(Utils.isSdcardExisting()){
					Uri uri= getImageUri();
					Log.d(TAG, "*******Camera uri path"+uri.getPath());
					resizeImage(uri);
				}else{
					Toast.makeText(this,"未安装SD卡",Toast.LENGTH_LONG).show();
				}
				break;
			
			case IMAGE_REQUEST_CODE_CHANGE_HEAD:
				if(intent !=null){
					Uri uri = intent.getData();
					Log.d(TAG,uri!=null?"uri="+uri.toString():"uri==null");
					resizeImage(uri);
				}
				break;
			// The scan_result extra returned by the scanner is the id that focus posts.
			case MyTabFragment.REQUEST_CODE:
				String scanResult = intent.getStringExtra("scan_result");
				focus(scanResult);
				break;
			// These three codes hand the picture to ExaminationFragment, with the position stored
			// in ControlAc.picPos.
			case 1999:
			case 2000:
			case 2001:
				ExaminationFragment.setPic(requestCode, intent,ControlAc.picPos);
			default:
				break;
			}
		}
	}

	/**
	 * Posts memberId and medicineid to the follow-doctor URL. A stored user id of "0" means the
	 * user is not logged in, and then nothing is sent. The reply's success flag picks the toast,
	 * and the server's msg is shown when present.
	 */
	private void focus(String urlid){
		String url = config.getGuanZhuDoctorUrl();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		String userid = Constant.getSPUserId(MainActivity.this);
		if(userid.equals("0")){
			Tips.makeToast("请登录后再进行关注", MainActivity.this);
		}else{
			params.addBodyParameter("memberId",userid);
			params.addBodyParameter("medicineid", urlid);
			http.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.e("MainActivity Focus",responseInfo.result.toString());
					GuanzhuBean focus = JSON.parseObject(responseInfo.result.toString(),GuanzhuBean.class);
					if(focus.isSuccess()){
						Tips.makeToast("关注成功!", MainActivity.this);
					}else{
						String message = focus.getMsg() != null ? focus.getMsg() : "关注失败！";
						Tips.makeToast(message, MainActivity.this);
					}
				}
				
				@Override
				public void onFailure(HttpException e, String s) {
					Tips.makeToast("关注失败，请检查网络!", MainActivity.this);
				}
			});
		}
	}

    /**
     * Type 1 means adding images and any other value means the head photo; both buttons receive
     * it, so the chosen picker starts with the matching request code.
     */
    public void addMoreImages(final int type) {
    	
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// The dialog must be shown before its window can be sized and given content; the width is
		// the screen width minus 28 pixels.
		dialog.getWindow().setLayout((getWindowManager().getDefaultDisplay().getWidth()-28),LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setContentView(R.layout.popup_change_photo);
		cameraBtn = (TextView)dialog.getWindow().findViewById(R.id.camearBtn);
		albumBtn = (TextView)dialog.getWindow().findViewById(R.id.albumBtn);
		
		cameraBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getPhotoByCamera(type);
			}
		});
		
		albumBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getPhotoFromAlbum(type);
			}
		});
    }
    
    
    /**
     * Names the output file after the current time in milliseconds (for example, 12345 gives
     * 12345.jpg) and tells the camera to write it under juyi. The chooser closes whether or not a
     * card is present.
     */
    public void getPhotoByCamera(int type) { 
		if (Utils.isSdcardExisting()) {
			cameraImgPath = System.currentTimeMillis() + ".jpg";
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
			cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			if(type==1){
				startActivityForResult(cameraIntent, MainActivity.CAMERA_REQUEST_CODE);
			}else{
				startActivityForResult(cameraIntent, MainActivity.CAMERA_REQUEST_CODE_CHANGE_HEAD);
			}
			
		}else{
			Tips.makeToast("未安装SD卡", MainActivity.this);
		}
		dialog.dismiss();
	}
    
    /**
     * Opens a picker for openable images, with the type selecting the request code as in
     * getPhotoByCamera.
     */
    public void getPhotoFromAlbum(int type) {
		Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
		galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
		galleryIntent.setType("image/*");
		if(type==1){
			startActivityForResult(galleryIntent, MainActivity.IMAGE_REQUEST_CODE);
		}else{
			startActivityForResult(galleryIntent,MainActivity.IMAGE_REQUEST_CODE_CHANGE_HEAD);
		}
		dialog.dismiss();
	}
    
    /**
     * Both helpers read cameraImgPath, so they point to the capture's file only after
     * getPhotoByCamera has set that field or onCreate has restored it.
     */
    private Uri getImageUri() {
    	return android.net.Uri.fromFile(
    			new File(Environment.getExternalStorageDirectory()+"/juyi/", cameraImgPath)
    			);
	}
	private String getImageFilePath() {
		return Environment.getExternalStorageDirectory()+"/juyi/"+cameraImgPath;
	}

   private void resizeImage(Uri uri)
	{
		Intent intent = new Intent(MainActivity.this,ClipPictureActivity.class);
		intent.putExtra("image_uri", uri);
		startActivityForResult(intent, RESIZE_REQUEST_CODE);
	}
	/**
	 * Creates juyi, where camera pictures are written, and juyicach, each only when it is missing.
	 */
	private void checkImgDir(){
		File imgFileDir = new File(Environment.getExternalStorageDirectory()
				+ "/juyi/");
		if (!imgFileDir.exists() && !imgFileDir.isDirectory()) {
			imgFileDir.mkdir();
		}
		File cachfile = new File(Environment.getExternalStorageDirectory()
				+ "/juyicach/");
		if (!cachfile.exists() && !cachfile.isDirectory()) {
			cachfile.mkdir();
		}
	}

	/**
	 * Sends the request from a new thread. On success the JSON reply becomes a VersionEntity and
	 * goes to UpdateVersion; failures are ignored.
	 */
	private void version(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				HttpUtils httpUtil = new HttpUtils();
				 String url = config.getGengxinPath();
				 Log.d(TAG, url);
				 httpUtil.send(HttpRequest.HttpMethod.GET,
						 url,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {}
		
							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								Log.d(TAG, arg0.result);
								VersionEntity app = JSON.parseObject(arg0.result, VersionEntity.class);  
								UpdateVersion(app);
							}
		
						});
			}
		}).start();
	}
	/**
	 * Compares the server version, parsed as an integer, with this package's versionCode, and
	 * starts UpdateManager with the download URL only for a strictly higher number. Example:
	 * server 12 against installed 11 prompts an update, while 11 against 11 does nothing.
	 */
	protected void UpdateVersion(VersionEntity app){
	    	PackageManager pm = this.getPackageManager();
    		PackageInfo pinfo = null;
    		try {
    			pinfo = pm.getPackageInfo(this.getPackageName(),PackageManager.GET_CONFIGURATIONS);
    		} catch (PackageManager.NameNotFoundException e) {
    			e.printStackTrace();
    		}
    	    int versionCode = pinfo.versionCode;
    		if(Integer.parseInt(app.getVersion())>versionCode){
    			UpdateManager mUpdateManager;
				mUpdateManager = new UpdateManager(MainActivity.this,app.getUrl());
    			mUpdateManager.checkUpdateInfo();
    		}
	}
	
}
