/*
 * Collects a patient's free-text description and pictures for a consultation booking, then hands
 * them back to TuWen2Activity. The BookDoctor comes in as the "bookDoctor" extra, and initMyView
 * fills the text box and one preview image from it. A separate list, imgPaths, feeds the picture
 * grid. The "com.sytevan.addMoreImg" broadcast opens a camera or album chooser, and the chosen
 * photo's path returns through onActivityResult into updateImgData, which puts it at the front of
 * the list. Both the finish and back buttons start TuWen2Activity with the booking and close this
 * screen, but only finish also passes the path list.
 */
package com.sytevan.patient.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.adapter.PublishGridListAdapter;
import com.sytevan.patient.bean.BookDoctor;
import com.sytevan.patient.common.Macro;
import com.sytevan.patient.common.Utils;
import com.sytevan.patient.config.config;
import com.sytevan.patient.image.ImageLoaderConfig;
import com.sytevan.patient.ui.view.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;

public class TuWen4Activity extends Activity implements View.OnClickListener{
	
	/**
	 * Request codes checked in onActivityResult; the description picture uses the literal 10000,
	 * so these must stay different from it.
	 */
	public final static int IMAGE_REQUEST_CODE = 1;
	public final static int CAMERA_REQUEST_CODE = 2;
	EditText  description_Edit;
	//图文咨询
	BookDoctor bookDoctorInfo = null;
	
	private AlertDialog dialog;
	private TextView cameraBtn;
	private TextView albumBtn;
	
	/** 要上传的图片路径 */
	private ArrayList<String> imgPaths = new ArrayList<String>();
	/** 图片GridView */
	private NoScrollGridView gridView;
	ImageView showPic;
	/** 图片GridView的Adapter */
	private PublishGridListAdapter gridAdapter;
	/** 从照相机返回后所使用的照片在SD卡中的地址 */
	private String cameraImgPath;
	
	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sytevan.addMoreImg");
		// Registered here and removed in onStop, so the chooser can open only while the screen is
		// visible; the two calls must stay paired, since unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		this.registerReceiver(broadcastRec, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.unregisterReceiver(broadcastRec);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_infomation);
		
		if(!ImageLoader.getInstance().isInited())
			ImageLoaderConfig.initImageLoader(this, config.BASE_IMAGE_CACHE);
		description_Edit  = (EditText)findViewById(R.id.description_Edit);
		// Needs the starting intent to carry extras; the booking may still be null, which
		// initMyView tolerates but the finish button and the 10000 result do not.
		bookDoctorInfo = (BookDoctor)getIntent().getExtras().getSerializable("bookDoctor");
		findViewById(R.id.description).setOnClickListener(this);
		findViewById(R.id.finish_txtView).setOnClickListener(this);
		showPic = (ImageView)findViewById(R.id.showPic);
		findViewById(R.id.zixun_back).setOnClickListener(this);
		gridView = (NoScrollGridView)findViewById(R.id.publish_img_grid);
		imgPaths.clear();
		// The marker entry seeds the list; real paths are inserted at index 0, so the marker stays
		// at the tail until the size cap pushes it out.
		imgPaths.add("add_more_img");
		// A screen recreated while the camera or album app was in front gets back its photos and
		// the camera's file name.
		if (savedInstanceState != null) {
			imgPaths = savedInstanceState.getStringArrayList("imgPaths");
			cameraImgPath = savedInstanceState.getString("cameraImgPath");
		}
		gridAdapter = new PublishGridListAdapter(this, imgPaths, gridView);
		gridView.setAdapter(gridAdapter);
		initMyView();
	}
	
	/**
	 * Copies a non-blank description into the text box and shows a non-blank picture URI in
	 * showPic; it calls toString on both getters, so neither may return null.
	 */
	public void initMyView(){
		if(bookDoctorInfo != null){
			
			if(bookDoctorInfo.getSelfDescription().toString().trim().length() > 0){
				description_Edit.setText(bookDoctorInfo.getSelfDescription().toString().trim());
			}
			if(bookDoctorInfo.getUri().toString().trim().length() > 0){
				Uri uri = Uri.parse(bookDoctorInfo.getUri().toString().trim());
				ImageLoader.getInstance().displayImage(uri.toString(), showPic);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("imgPaths", imgPaths);
		outState.putString("cameraImgPath", cameraImgPath);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This picker's result, code 10000, goes onto the booking and showPic, not into imgPaths.
		case R.id.description:
			Intent intent = new Intent();
			 intent.setType("image/*");
			 intent.setAction(Intent.ACTION_GET_CONTENT);
			 startActivityForResult(intent, 10000);
			break;
		// Back returns the booking as it arrived, without the edited description or the picture
		// list.
		case R.id.zixun_back:
			Intent intent2 = new Intent(this,TuWen2Activity.class);
			intent2.putExtra("bookDoctor", bookDoctorInfo);
			startActivity(intent2);
			this.finish();
			break;
		case R.id.finish_txtView:
			Intent intent1 = new Intent(this,TuWen2Activity.class);
			// The trimmed text is written into the booking first, so TuWen2Activity receives it.
			// The list goes under "imgPath" and still holds the marker entry if it has not been
			// pushed out.
			bookDoctorInfo.setSelfDescription(description_Edit.getText().toString().trim());
			intent1.putExtra("bookDoctor", bookDoctorInfo);
			intent1.putStringArrayListExtra("imgPath", imgPaths);
			startActivity(intent1);
			this.finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so a camera file that was never written is not
		// added.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 10000:
				// The picture chosen from the description area is kept on the booking and shown
				// beside it, as initMyView shows a returned one.
				if (data != null && data.getData() != null){
					bookDoctorInfo.setUri(data.getData().toString());
					ImageLoader.getInstance().displayImage(bookDoctorInfo.getUri(), showPic);
				}
				break;
			case IMAGE_REQUEST_CODE:
				if (data != null){
					Uri uri = data.getData();
					Log.d("Tuwen4Activity", uri != null ? "uri=" + uri.toString() : "uri==null");
					// If Utils.getPath returns null, the grid is left unchanged, because
					// updateImgData ignores a null path.
					String albumImgPath = Utils.getPath(this, uri);
					Log.d("Tuwen4Activity", "albumImgPath:" + albumImgPath);
					Log.d("Tuwen4Activity", "*******Album uri real path:" + albumImgPath);
					updateImgData(albumImgPath);
				}
				break;
			case CAMERA_REQUEST_CODE:
				// The camera was given EXTRA_OUTPUT, so the photo is read from the file named by
				// cameraImgPath, not from data. This relies on the field still holding the name
				// set in getPhotoByCamera, or restored from the saved instance state.
				if (Utils.isSdcardExisting()) {
					Uri uri = getImageUri();
					Log.d("Tuwen4Activity", "*******Camera uri path" + uri.getPath());
					updateImgData(getImageFilePath());
				} else {
					Toast.makeText(this, "未安装SD卡", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	}
	
	private BroadcastReceiver broadcastRec = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter admits only this action, but the check keeps the dialog from opening for
			// any other intent.
			if (intent.getAction().equals("com.sytevan.addMoreImg")){
				Log.d(Macro.DEBUG_TAG, "broadcast receiving add more image");
				addMoreImages();
			}
		}
	};
	
	/**
	 * Newest path first, capped at 9 entries. For example, at size 3 the add gives 4. At size 9
	 * the add gives 10, and remove(9) drops the old tail, which is the marker while it is still
	 * last. A null list or a null path does nothing.
	 */
	public void updateImgData(String imgPath){
		if (imgPaths != null && imgPath != null){
			if (imgPaths.size() < 9){
				imgPaths.add(0, imgPath);
			} else {
				imgPaths.add(0, imgPath);
				imgPaths.remove(9);
			}
			if (gridAdapter != null){
				// The adapter gets the list reference again before being told to redraw.
				gridAdapter.setImgGridData(imgPaths);
				gridAdapter.getBaseAdapter().notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Each call builds a new dialog into the shared field, which the camera and album methods
	 * later dismiss. The width is the display width minus 28 px, and the content view is set after
	 * show().
	 */
	public void addMoreImages() {
		
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth() - 28, LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setContentView(R.layout.popup_change_photo);
		cameraBtn = (TextView)dialog.getWindow().findViewById(R.id.camearBtn);
		albumBtn = (TextView)dialog.getWindow().findViewById(R.id.albumBtn);
		cameraBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getPhotoByCamera();
			}
		});
		albumBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getPhotoFromAlbum();
			}
		});
	}
	
	public void getPhotoByCamera() {
		if (Utils.isSdcardExisting()) {
			/* 用当前时间给取得的图片命名，把时间转为字符串，这样能保证文件的唯一性 */  
			cameraImgPath = System.currentTimeMillis() + ".jpg";
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
			cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
		} else {
			Tips.makeToast("未安装SD卡", this);
		}
		// Dismisses the dialog from addMoreImages even when no SD card is present; calling this
		// before addMoreImages has run would dereference a null field.
		dialog.dismiss();
	}
	
	public void getPhotoFromAlbum() {
		Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		albumIntent.addCategory(Intent.CATEGORY_OPENABLE);
		albumIntent.setType("image/*");
		startActivityForResult(albumIntent, IMAGE_REQUEST_CODE);
		dialog.dismiss();
	}
	
	private Uri getImageUri() {
		// Same location as getImageFilePath, <external storage>/juyi/<cameraImgPath>; the two must
		// stay in step, or the saved photo and the path added to the grid would differ.
		return Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/juyi/", cameraImgPath));
	}
	
	private String getImageFilePath() {
		return Environment.getExternalStorageDirectory() + "/juyi/" + cameraImgPath;
	}
	
	private void checkImgDir() {
		File imgDir = new File(Environment.getExternalStorageDirectory() + "/juyi/");
		// Makes only the one juyi folder, and only when it is absent.
		if (!imgDir.exists() && !imgDir.isDirectory()){
			imgDir.mkdir();
		}
	}
}
