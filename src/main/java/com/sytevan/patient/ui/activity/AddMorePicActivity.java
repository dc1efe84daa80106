/*
 * Collects up to nine case-record images from the camera or the gallery, shows them in a grid,
 * uploads them one by one, then hands the list back by broadcast. imgPaths is the shared state:
 * newest path first, with the placeholder entry "add_more_img" at the end until nine images fill
 * it, and the grid adapter holds the same list. A com.sytevan.addMoreImg broadcast, heard only
 * between onStart and onStop, opens the source chooser, and onActivityResult turns the chosen
 * image into a file path and adds it. submit encodes the first image off the main thread and
 * uploadImg chains the rest, each success starting the next. After the last one, the handler
 * broadcasts imgPaths and finishes the screen.
 */
package com.sytevan.patient.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ProgressBar;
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
import com.sytevan.patient.adapter.PublishGridListAdapter;
import com.sytevan.patient.bean.TipsInfo;
import com.sytevan.patient.common.Macro;
import com.sytevan.patient.common.Utils;
import com.sytevan.patient.config.config;
import com.sytevan.patient.ui.view.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;

public class AddMorePicActivity extends BaseAc {

    private CommonBaseTitle commonBaseTitle;
    private NoScrollGridView gridView;
    private PublishGridListAdapter gridAdapter;
    public final static int IMAGE_REQUEST_CODE = 1; // 从相册选择后的结果
    public final static int CAMERA_REQUEST_CODE = 2; // 拍照后的结果
    private TextView cameraBtn;
    private TextView albumBtn;
    private AlertDialog dialog;
    /**
     * Holds only a file name built from the current time. It is set when the camera is launched
     * and read again in onActivityResult to rebuild the full path under /juyi/.
     */
    private String cameraImgPath;
    /**
     * Newest image first. The placeholder stays last while there are fewer than nine images, and
     * the upload loop's stop index depends on whether it is present.
     */
    private ArrayList<String> imgPaths = new ArrayList<String>();
    /**
     * Filled from the starting intent in onCreate; getStringExtra returns null for a missing
     * extra, which replaces this default.
     */
    private String consultReqId = "";
    private String consultId = "";
    private String memberId = "";

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so add-image requests are heard only while
        // the activity is visible.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sytevan.addMoreImg");
        registerReceiver(broadcastRec, intentFilter);
    }

    /**
     * 监听添加图片的广播，弹出选择图片来源的对话框
     */
    private BroadcastReceiver broadcastRec = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.sytevan.addMoreImg")) {
                Log.d(Macro.DEBUG_TAG, "broadcast receiving add more image");
                addMoreImages();
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(broadcastRec);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addmorepic);
        commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
        commonBaseTitle.setTitle("添加病历资料");
        commonBaseTitle.setRightTitle("完成");
        commonBaseTitle.getTv_next().setVisibility(View.VISIBLE);
        commonBaseTitle.getTv_next().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        submit();
                    }
                });
        commonBaseTitle.hideProgressBar();
        gridView = (NoScrollGridView) findViewById(R.id.publish_img_grid);
        // Clearing the list and adding only the placeholder gives a grid that shows just the add
        // cell; the adapter is given this same list object.
        imgPaths.clear();
        imgPaths.add("add_more_img");
        gridAdapter = new PublishGridListAdapter(AddMorePicActivity.this,
                imgPaths, gridView);
        gridView.setAdapter(gridAdapter);
        consultReqId = getIntent().getStringExtra("consultReqId");
        consultId = getIntent().getStringExtra("consultId");
        memberId = getIntent().getStringExtra("memberId");
    }

    /**
     * 提交病历图片
     */
    public void submit() {
        // The done button stays hidden for the whole upload so it cannot start a second chain, and
        // every exit path shows it again.
        commonBaseTitle.showProgressBar();
        commonBaseTitle.getTv_next().setVisibility(View.GONE);
        // Base64-encoding a whole image file runs on a worker thread. A failure while reading it
        // lands in the catch below and is reported on the UI thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Log.d("++++", imgPaths.get(0));
                    // Starts the chain at index 0, the most recently added image, with an empty
                    // paramName and count 0.
                    uploadImg(memberId, consultId, "", "8",
                            consultReqId, Utils
                                    .encodeBase64File(imgPaths.get(0)),
                            0);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            commonBaseTitle.hideProgressBar();
                            commonBaseTitle.getTv_next().setVisibility(
                                    View.VISIBLE);
                            Tips.makeToast("数据操作异常", AddMorePicActivity.this);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 上传该次确诊的检查图片，成功后依次上传下一张
     */
    public void uploadImg(final String memberId, final String consultationId,
            final String paramName, final String Type, final String reqId,
            final String fileContent, final int count) {
        // Member id, consultation id and type must all be non-empty. Otherwise the else branch
        // restores the button and shows a parameter-error toast.
        if (memberId.length() > 0 && consultationId.length() > 0
                && Type.length() > 0) {
            // The URL carries the member id; reqId is passed along the chain but never added to
            // the request.
            String CONTENT_URL = config.SubmitTuWen2Url(memberId);
            // Sets a 30-second timeout, and each call replaces the shared mHttpUtils with a new
            // instance.
            mHttpUtils = new HttpUtils(30 * 1000);
            Log.e("++++++++", CONTENT_URL + ";" + memberId + ";" + consultationId
                    + ";" + paramName + ";" + Type);
            Log.d("++++++++", fileContent);
            RequestParams params = new RequestParams();
            params.addBodyParameter("consultationId", consultationId);
            params.addBodyParameter("paramName", paramName);
            params.addBodyParameter("type", Type);
            if (fileContent.length() > 0) {
                params.addBodyParameter("fileContent", fileContent);
            }
            mHttpUtils.send(HttpRequest.HttpMethod.POST, CONTENT_URL, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Kept in a field so the runOnUiThread block below can read the
                            // server's message.
                            tipsInfo = JSON.parseObject(responseInfo.result
                                    .toString(), TipsInfo.class);

                            Log.e("TEST", responseInfo.result.toString());
                            if (tipsInfo.isSuccess()) {
                                // Stop index. With the placeholder present, images sit at
                                // 0..size-2: three images plus the placeholder give size 4 and
                                // limit 2, so counts 0, 1 and 2 upload and the chain stops after
                                // 2. With nine images and no placeholder the limit is 8, covering
                                // indices 0 to 8.
                                if (count < (imgPaths.contains("add_more_img") ? (imgPaths
                                        .size() - 2) : 8)) {
                                    try {
                                        Log.d("++++", imgPaths.get(count + 1));
                                        // The next upload starts from inside this callback with
                                        // count + 1, so uploads never overlap and run strictly in
                                        // list order.
                                        uploadImg(memberId, consultationId,
                                                paramName, Type, reqId, Utils
                                                        .encodeBase64File(imgPaths
                                                                .get(count + 1)),
                                                count + 1);
                                    } catch (Exception e) {
                                        // An image that cannot be read or encoded ends the chain
                                        // without the final broadcast, after the earlier images
                                        // were already posted.
                                        e.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                commonBaseTitle
                                                        .hideProgressBar();
                                                commonBaseTitle.getTv_next()
                                                        .setVisibility(
                                                                View.VISIBLE);
                                                Tips.makeToast("数据操作异常", AddMorePicActivity.this);
                                            }
                                        });
                                    }
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            commonBaseTitle
                                                    .hideProgressBar();
                                            commonBaseTitle.getTv_next()
                                                    .setVisibility(
                                                            View.VISIBLE);
                                        }
                                    });
                                    // The last image is done, so message 0 makes the handler
                                    // broadcast the list and close the screen.
                                    handler.sendEmptyMessage(0);
                                }
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        commonBaseTitle.hideProgressBar();
                                        commonBaseTitle.getTv_next().setVisibility(
                                                View.VISIBLE);
                                        Tips.makeToast(tipsInfo.getMsg(), AddMorePicActivity.this);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // The handler only acts on what 0, so message 6 changes nothing there;
                            // the visible reset happens in the block below.
                            handler.sendEmptyMessage(6);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    commonBaseTitle.hideProgressBar();
                                    commonBaseTitle.getTv_next().setVisibility(
                                            View.VISIBLE);
                                    Tips.makeToast("图片资料上传失败!", AddMorePicActivity.this);
                                }
                            });
                            System.out.println("HttpException e:"
                                    + e.toString());
                            System.out.println("onFalure string:" + s);
                        }
                    });

        } else {
            // Reached when a required id or the type is empty; no request is sent and the chain
            // stops here.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    commonBaseTitle.hideProgressBar();
                    commonBaseTitle.getTv_next().setVisibility(View.VISIBLE);
                    Tips.makeToast("图片上传失败(参数错误)", AddMorePicActivity.this);
                }
            });
        }
    }

    TipsInfo tipsInfo;
    HttpUtils mHttpUtils;
    /**
     * Created on the main thread with no Looper argument, so handleMessage runs on the UI thread
     * even when the upload code sends the message.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Intent intent = new Intent("com.sytevan.updateImg");
                // The broadcast carries the full imgPaths, including the placeholder when fewer
                // than nine images were picked.
                intent.putStringArrayListExtra("imgPaths", imgPaths);
                sendBroadcast(intent);
                AddMorePicActivity.this.finish();
            }
        }
    };
    private ProgressDialog progressDialog;
    private ProgressBar progressBar;

    public void addMoreImages() {
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window w = dialog.getWindow();
        // The dialog is the display width minus 28 pixels wide. Its layout and content view are
        // applied to the window after show.
        w.setLayout(getWindowManager().getDefaultDisplay().getWidth() - 28,
                LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(R.layout.popup_change_photo);
        cameraBtn = (TextView) dialog.getWindow().findViewById(R.id.camearBtn);
        albumBtn = (TextView) dialog.getWindow().findViewById(R.id.albumBtn);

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

    /**
     * 调用相机拍照
     */
    public void getPhotoByCamera() {
        if (Utils.isSdcardExisting()) {
            cameraImgPath = System.currentTimeMillis() + ".jpg";
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera writes the photo to this file, so the camera branch of
            // onActivityResult rebuilds the path instead of reading the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        } else {
            Tips.makeToast("未安装SD卡", AddMorePicActivity.this);
        }
        // Closed in both branches, including when no SD card is present.
        dialog.dismiss();
    }

    public void getPhotoFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
        dialog.dismiss();
    }

    /**
     * 生成照片的URI
     */
    private Uri getImageUri() {
        // This and getImageFilePath build the same /juyi/ path from cameraImgPath. The camera
        // writes to one and the grid uses the other, so the two must stay in step.
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                + "/juyi/", cameraImgPath));
    }

    private String getImageFilePath() {
        return Environment.getExternalStorageDirectory() + "/juyi/"
                + cameraImgPath;
    }

    /**
     * 处理拍照或相册选择返回的图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored and leave imgPaths unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // 如果是直接从相册获取
            case IMAGE_REQUEST_CODE:
                if (data != null) {
                    Uri albumUri = data.getData();
                    Log.d("AddMorePicActivity",
                            albumUri != null ? "uri=" + albumUri.toString()
                                    : "uri==null");
                    // Turns the returned content URI into a file path; updateImgData drops a null
                    // path.
                    String albumImgPath = Utils.getPath(this, albumUri);
                    Log.d("AddMorePicActivity", "albumImgPath:" + albumImgPath);
                    Log.d("AddMorePicActivity", "*******Album uri real path:"
                            + albumImgPath);
                    updateImgData(albumImgPath);
                }
                break;
            case CAMERA_REQUEST_CODE:
                if (Utils.isSdcardExisting()) {
                    Uri cameraUri = getImageUri();// 得到URI
                    Log.d("AddMorePicActivity",
                            "*******Camera uri path" + cameraUri.getPath());
                    // This local shadows the field but is built from it, using the name chosen
                    // before the camera started.
                    String cameraImgPath = getImageFilePath();
                    updateImgData(cameraImgPath);
                } else {
                    Toast.makeText(AddMorePicActivity.this, "未安装SD卡",
                            Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
            }
        }
    }

    public void updateImgData(String imgPath) {
        if (imgPaths != null && imgPath != null) {
            if (imgPaths.size() < 9) {
                imgPaths.add(0, imgPath);
            } else {
                imgPaths.add(0, imgPath);
                // Inserts, then trims to nine. With eight images plus the placeholder, adding a
                // ninth makes ten entries and index 9 is the placeholder, so it goes. Once nine
                // images fill the list, index 9 is the oldest image, which is dropped.
                imgPaths.remove(9); // 最多九条资料
            }
            if (gridAdapter != null) {
                // Passes the same list again and notifies the adapter so the grid redraws with the
                // new first cell.
                gridAdapter.setImgGridData(imgPaths);
                gridAdapter.getBaseAdapter().notifyDataSetChanged();
            }
        }
    }
}
