/*
 * Builds the "my" tab of the patient app, which shows the logged-in user's name, phone and avatar
 * and sends taps on its rows to other screens. A login flag in shared preferences decides which
 * view is shown, the profile scroll view or a login/register panel. The flag is checked when the
 * view is created and again on each onStart. Requests go through xUtils HttpUtils, fastjson parses
 * the responses into bean classes, and the results are written back into the TextViews and the
 * avatar. Avatar uploads come in through a Handler registered with PushApplication, which passes a
 * file path to uploadHeadPhoto. Nearly every step uses mActivity, so setmActivity must be called
 * before onCreateContentView runs.
 */
package com.sytevan.patient.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ab.fragment.AbFragment;
import com.ab.util.AbSharedUtil;
import com.alibaba.fastjson.JSON;
import com.google.zxing.client.android.CaptureActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syvotra.webutil.NativeImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.bean.AccountInfo;
import com.sytevan.patient.bean.PatientInfo;
import com.sytevan.patient.bean.TipsInfo;
import com.sytevan.patient.bean.UpdateData;
import com.sytevan.patient.bean.UpdateManager;
import com.sytevan.patient.bean.VersionEntity;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.common.Macro;
import com.sytevan.patient.common.ShowToast;
import com.sytevan.patient.common.Utils;
import com.sytevan.patient.config.config;
import com.sytevan.patient.image.ImageLoaderConfig;
import com.sytevan.patient.image.ImageLoaderUtils;
import com.sytevan.patient.liaotian.app.PushApplication;
import com.sytevan.patient.ui.activity.AccountActivity;
import com.sytevan.patient.ui.activity.LoginActivity;
import com.sytevan.patient.ui.activity.MyWebView;
import com.sytevan.patient.ui.activity.PersonalDataActivity;
import com.sytevan.patient.ui.activity.RegistActivity;
import com.sytevan.patient.ui.activity.SettingActivity;
import com.sytevan.patient.ui.activity.SuggestionAcvitiy;
import com.sytevan.patient.ui.view.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 这个是我的页面碎片
 *
 */
@SuppressLint("NewApi")
public class MyTabFragment extends AbFragment implements View.OnClickListener {


    /**
     * 当前类日志tag
     */
    private static final String TAG = "MyTabFragment";

    /**
     * Request code for the QR scanner. It is passed to mActivity.startActivityForResult, so the
     * scan result goes to the host activity's onActivityResult, not to this fragment.
     */
    public static final int REQUEST_CODE = 100;

    /**
     * Host activity, used as the Context for preferences, intents, dialogs and runOnUiThread. It
     * is supplied from outside through setmActivity instead of being taken from getActivity().
     */
    private Activity mActivity;

    /**
     * 这个是个人的名字显示。
     */
    private TextView myNameView = null;
    /**
     * 性别
     */
    private TextView mySex = null;

    /**
     * 电话
     */
    private TextView myphone = null;
    /**
     * 生日
     */
    private TextView myBirthday = null;

    /**
     * Holds the instance last created by dealMyInfoRes. getGengxin and uploadHeadPhoto each build
     * their own local HttpUtils instead.
     */
    private HttpUtils httpUtils = null;
    /**
     * 病人的信息类
     */
    private PatientInfo myPatientinfo;

    /**
     * 账号信息类
     */
    private AccountInfo myaccountInfo;

    /**
     * 设置按钮
     */
    private LinearLayout mySettingLayout = null;
    /**
     * 财务信息
     */
    private LinearLayout caiwulayout = null;

    private LinearLayout linear_shengming;
    private TextView updateTextView = null;
    private CircleImageView myHead;


    private LinearLayout mySystemNews;

    private LinearLayout mysuggestion;

    /**
     * Login/register panel. Both visibility checks in this class set it and my_scrollview to
     * opposite states, so only one of the two is visible.
     */
    private RelativeLayout logout;
    private TextView my_tab_logout_regist;
    private ScrollView my_scrollview;
    private TextView my_tab_logout_login;

    public Activity getmActivity() {
        return mActivity;
    }

    /**
     * Must be called before the fragment's view is created, because onCreateContentView reads
     * preferences and starts requests through this activity.
     */
    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout params from the container are applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_tab_my, null);
        // The load listener only switches AbFragment over to its content view. Profile data is
        // loaded further down, not here.
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {
            @Override
            public void onLoad() {
                showContentView();
            }
        });
        //这个是初始化imageloader的配置
        if (!ImageLoader.getInstance().isInited()) {
            // The Universal Image Loader singleton is configured only once per process. Later view
            // creations reuse that first configuration and its cache directory.
            ImageLoaderConfig.initImageLoader(mActivity, config.BASE_IMAGE_CACHE);
        }
        mySystemNews = (LinearLayout) view.findViewById(R.id.mySystemNews);
        mySystemNews.setOnClickListener(this);
        mysuggestion = (LinearLayout) view.findViewById(R.id.mysuggestion);
        mysuggestion.setOnClickListener(this);
        //取得个人的姓名控件
        myNameView = (TextView) view.findViewById(R.id.myName);
        //取得个人的性别
        mySex = (TextView) view.findViewById(R.id.mySex);
        //免责声明
        linear_shengming = (LinearLayout) view.findViewById(R.id.linear_shengming);
        linear_shengming.setOnClickListener(this);

        //取得电话
        myphone = (TextView) view.findViewById(R.id.myphone);
        //取得生日
        myBirthday = (TextView) view.findViewById(R.id.myBirthday);
        //设置的时候调用
        mySettingLayout = (LinearLayout) view.findViewById(R.id.mysetting);
        mySettingLayout.setOnClickListener(this);

        //退出登录
        view.findViewById(R.id.quit_login_btn).setOnClickListener(this);

        //个人资料
        view.findViewById(R.id.persondata).setOnClickListener(this);

        //扫描二维码
        view.findViewById(R.id.scanner).setOnClickListener(this);

        //账户
        view.findViewById(R.id.account).setOnClickListener(this);

        //版本更新
        view.findViewById(R.id.myupdate).setOnClickListener(this);

        //个人图标
        myHead = (CircleImageView) view.findViewById(R.id.myHead);
        myHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the avatar does not pick a photo here. It only broadcasts this action
                // for a receiver to handle. The upload itself later arrives as message 0 on
                // myHandler.
                Intent intent = new Intent("com.sytevan.changeHeadPhoto");
                mActivity.sendBroadcast(intent);
            }
        });

        updateTextView = (TextView) view.findViewById(R.id.update);
        logout = (RelativeLayout) view.findViewById(R.id.my_tab_logout);
        my_scrollview = (ScrollView) view.findViewById(R.id.my_scrollview);
        my_tab_logout_regist = (TextView) view.findViewById(R.id.my_tab_logout_regist);
        my_tab_logout_login = (TextView) view.findViewById(R.id.my_tab_logout_login);
        my_tab_logout_regist.setOnClickListener(this);
        my_tab_logout_login.setOnClickListener(this);


        // The flag defaults to false, so with no stored value the login panel is shown and no
        // request is made. When logged in, the startup update check only recolors the label, and
        // initData blanks the fields before dealMyInfoRes fills in name and phone asynchronously.
        if (AbSharedUtil.getBoolean(mActivity, Constant.IS_LOGIN, false)) {
            logout.setVisibility(View.GONE);
            my_scrollview.setVisibility(View.VISIBLE);
            getGengxin(false);
            initData();
            dealMyInfoRes();
            setMyPhoto();
        } else {
            logout.setVisibility(View.VISIBLE);
            my_scrollview.setVisibility(View.GONE);
        }
        // Registered each time the view is created, so the application can post avatar-change
        // messages to this fragment's handler.
        PushApplication.getInstance().setMyTabHandler(myHandler);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start, so coming back from the login or logout screens switches the
        // panels. It only changes visibility; profile data is fetched only in onCreateContentView.
        if (AbSharedUtil.getBoolean(mActivity, Constant.IS_LOGIN, false)) {
            logout.setVisibility(View.GONE);
            my_scrollview.setVisibility(View.VISIBLE);
        } else {
            logout.setVisibility(View.VISIBLE);
            my_scrollview.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the four profile fields. It is called before loading, on request failure and on
     * logout. Code in this class only ever clears mySex and myBirthday and never fills them.
     */
    public void initData() {
        myNameView.setText("");
        mySex.setText("");
        myphone.setText("");
        myBirthday.setText("");
    }

    public void setMyPhoto() {

        String userid = Constant.getSPUserId(mActivity);
        // "0" is the user id written on logout, so it means no logged-in user, and no avatar
        // request is made.
        if (!userid.equals("0")) {
            String url = config.getImagePath(userid);
            Log.d(TAG, url);
            // Loads the avatar asynchronously into myHead with the shared avatar display options.
            // The URL is built from the user id by config.getImagePath.
            ImageLoader.getInstance().displayImage(url, myHead, ImageLoaderUtils.getAvatarOption());
        }
    }

    /**
     * 方法：获取病人的基本信息
     */
    public void dealMyInfoRes() {
        // The wrapping thread only builds and sends the request. The response is handled in the
        // callback below.
        new Thread() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                super.run();
                // This check defaults to true, unlike the other flag reads in this class, so a
                // missing preference still triggers the fetch.
                if (AbSharedUtil.getBoolean(mActivity, Constant.IS_LOGIN, true)) {
                    // For example, user id 42 gives host + "patient/42/accountinfo".
                    String url = config.getHostUrl() + "patient/"
                            + Constant.getSPUserId(mActivity) + "/accountinfo";
                    httpUtils = new HttpUtils();
                    RequestParams requestParams = new RequestParams();
                    // Sets a 1000 ms cache expiry, so a repeat GET to the same URL within a second
                    // can be answered from the xUtils cache.
                    httpUtils.configCurrentHttpCacheExpiry(1000);
                    httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // The response is parsed in two stages. The outer PatientInfo holds a
                            // string success flag and the account data as a JSON string, which is
                            // parsed again into AccountInfo. Only name and phone are shown; if the
                            // flag is not "true", the fields keep their earlier (blanked) text.
                            myPatientinfo = JSON.parseObject(responseInfo.result.toString(), PatientInfo.class);
                            if (myPatientinfo.getSuccess().equals("true")) {
                                Log.e("getPatientInfo", "获取账户信息成功");
                                String accountInfo = myPatientinfo.getAccountInfo();
                                myaccountInfo = JSON.parseObject(accountInfo, AccountInfo.class);
                                myNameView.setText(myaccountInfo.getName());
                                myphone.setText(myaccountInfo.getPhone());
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // A failed request blanks the profile fields again.
                            initData();
                        }
                    });
                }
            }
        }.start();

    }

    /**
     * Last update response from getGengxin. The UI-thread runnable reads it after the callback has
     * returned.
     */
    UpdateData updateInfo;

    /**
     * press decides what happens when the server version differs from config.version. With false,
     * the update label only turns red; with true, the package file is downloaded. The only call in
     * this class passes false.
     */
    public void getGengxin(final boolean press) {
        new Thread() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                super.run();
                String url = config.getGengxinPath();

                HttpUtils httpUtils = new HttpUtils();
                RequestParams requestParams = new RequestParams();
                httpUtils.configCurrentHttpCacheExpiry(1000);
                httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        updateInfo = JSON.parseObject(responseInfo.result.toString(), UpdateData.class);
                        Log.e("path", responseInfo.result.toString());
                        // This is plain string inequality, not an ordering, so any different
                        // version string counts as an update.
                        if (!updateInfo.getVersion().equals(config.version)) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (press) {
                                        // The file name is the URL's last path segment. For
                                        // example, ".../app/p.apk" gives "p.apk", saved as
                                        // external storage + "/MyDownload/p.apk". Any existing
                                        // file with that name is deleted first.
                                        String newFilename = updateInfo.getUrl().substring(updateInfo.getUrl().lastIndexOf("/") + 1);
                                        String _dirName = Environment.getExternalStorageDirectory()
                                                + "/MyDownload/";
                                        newFilename = _dirName + newFilename;
                                        File file = new File(newFilename);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        try {
                                            // These StrictMode policies log disk and network
                                            // access on this thread. The VM policy also ends the
                                            // process (penaltyDeath) when a SQLite object or
                                            // closeable is leaked.
                                            StrictMode
                                                    .setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                                                            .detectDiskReads().detectDiskWrites().detectNetwork()
                                                            .penaltyLog().build());
                                            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                                                    .detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
                                                    .penaltyLog().penaltyDeath().build());

                                            URL url = new URL(updateInfo.getUrl());
                                            URLConnection con = url.openConnection();
                                            // The content length is only printed. The copy loop
                                            // reads until end of stream whatever this value is.
                                            int contentLength = con.getContentLength();
                                            System.out.println("长度 :" + contentLength);
                                            InputStream is = con.getInputStream();
                                            byte[] bs = new byte[1024];
                                            int len;
                                            OutputStream os;
                                            os = new FileOutputStream(newFilename);

                                            // Copies in chunks of up to 1024 bytes until read
                                            // returns -1. A 2500-byte body can arrive as writes of
                                            // 1024, 1024 and 452 bytes, and read may return fewer
                                            // bytes per call.
                                            while ((len = is.read(bs)) != -1) {
                                                os.write(bs, 0, len);
                                            }
                                            os.close();
                                            is.close();
                                        } catch (Exception e) {
                                            // Any exception from the URL, connection or file
                                            // streams is only printed, and no message is shown to
                                            // the user.
                                            e.printStackTrace();
                                        }
                                    } else {
                                        updateTextView.setTextColor(mActivity.getResources().getColor(R.color.red));

                                    }
                                }
                            });
                        }
                    }


                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On failure an empty runnable is posted, so the UI does not change.
                        mActivity.runOnUiThread(new Runnable() {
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
     * Version data from the manual update check, passed on to UpdateVersion.
     */
    VersionEntity app;

    /**
     * Manual check started from the update row. It shows the progress dialog, fetches the same
     * update path as getGengxin, then compares versions numerically in UpdateVersion. On failure
     * it still shows the "latest version" toast.
     */
    private void version() {
        buildProgressData();

        HttpUtils httpUtil = new HttpUtils();

        final String url = config.getGengxinPath();
        Log.d(TAG, url);
        // No cache expiry is set for this request, unlike the other requests in this class.
        httpUtil.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                cancleProgressDialog();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowToast.Short(mActivity, "最新的版本");
                    }
                });
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d(TAG, responseInfo.result);
                cancleProgressDialog();
                // The same endpoint is parsed here into VersionEntity. Its version is compared as
                // an integer with the installed versionCode, while getGengxin compares strings
                // with config.version.
                app = JSON.parseObject(responseInfo.result, VersionEntity.class);
                UpdateVersion(app);
            }

        });

    }

    /**
     * One dialog instance is reused across calls. setCancelable(true) lets the back key dismiss
     * it. Call this on the UI thread; uploadHeadPhoto posts it through runOnUiThread.
     */
    public void buildProgressData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity);
        }
        progressDialog.setMessage("数据加载中");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Shared by version() and uploadHeadPhoto. It is created lazily and never cleared, so it is
     * null only before the first dialog is shown.
     */
    private ProgressDialog progressDialog;

    /**
     * The null check covers calls made before any dialog was built. Dismissing a dialog that is
     * not showing does nothing.
     */
    public void cancleProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 检查手机版本
     * <p>
     * param app
     */
    protected void UpdateVersion(VersionEntity app) {
        PackageManager pm = mActivity.getPackageManager();
        PackageInfo pinfo = null;
        try {
            // Reads this package's installed versionCode for comparison with the server value.
            pinfo = pm.getPackageInfo(mActivity.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int versionCode = pinfo.versionCode;
        // The server version must be a decimal integer string for parseInt. For example, with
        // installed code 11, "12" starts UpdateManager with the download URL, and "11" or lower
        // shows the latest-version toast.
        if (Integer.parseInt(app.getVersion()) > versionCode) {
            UpdateManager mUpdateManager = new UpdateManager(mActivity, app.getUrl());
            mUpdateManager.checkUpdateInfo();
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowToast.Short(mActivity, "最新的版本");
                }
            });
        }
    }


    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Dispatches on view id. Any id not listed here does nothing.
        switch (v.getId()) {
            case R.id.my_tab_logout_regist:
                Intent regist = new Intent(mActivity, RegistActivity.class);
                // Started through the fragment with request code 1111, so that result is routed to
                // the fragment rather than to the activity.
                startActivityForResult(regist, 1111);
                break;
            case R.id.my_tab_logout_login:
                Intent login = new Intent(mActivity, LoginActivity.class);
                startActivity(login);
                break;
            case R.id.persondata:
                Intent personal = new Intent(mActivity, PersonalDataActivity.class);
                startActivity(personal);
                break;
            case R.id.scanner:
                Intent scanIntent = new Intent();
                scanIntent.putExtra("type", "qrcode");
                scanIntent.putExtra("title", "扫描医生二维码");
                scanIntent.setClass(mActivity, CaptureActivity.class);
                // Unlike the other screens, the scanner is started on the host activity, so
                // REQUEST_CODE comes back to the activity's onActivityResult.
                mActivity.startActivityForResult(scanIntent, REQUEST_CODE);
                break;
            case R.id.account:
                Intent account = new Intent(mActivity, AccountActivity.class);
                startActivity(account);
                break;
            case R.id.mysetting:
                Intent intent = new Intent(mActivity, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.mySystemNews:
                ShowToast.Short(mActivity, "系统当前没有发布新消息");
                break;
            case R.id.mysuggestion:
                startActivity(new Intent(mActivity, SuggestionAcvitiy.class));
                break;
            case R.id.myupdate:
                version();
                break;
            case R.id.linear_shengming:
                // The disclaimer opens MyWebView with the page address under "url" and the title
                // under "titleName".
                Bundle bundel = new Bundle();
                bundel.putString("url", config.getDisclaimer());
                bundel.putString("titleName", "免责声明");
                Intent intent1 = new Intent();
                intent1.setClass(mActivity, MyWebView.class);
                intent1.putExtras(bundel);
                startActivity(intent1);
                break;
            case R.id.quit_login_btn:
                // Logout runs in this order: clear the login flag, set the user id to "0" (the
                // value the other methods treat as logged out), blank the fields, stop JPush, then
                // show the toast and open login. The panels are not switched here; onStart
                // switches them when the fragment starts again.
                AbSharedUtil.putBoolean(mActivity, Constant.IS_LOGIN, false);
                Constant.setSPUserId(mActivity, "0");
                initData();
                JPushInterface.stopPush(mActivity.getApplicationContext());
                // The thread immediately posts back to the UI thread, so the toast and the login
                // screen run on the main thread after this click handler returns.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Tips.makeToast("退出成功", mActivity);
                                Intent loginRegist_intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(loginRegist_intent);
                            }
                        });

                    }
                }.start();

                break;
        }

    }

    /**
     * Created when the fragment is constructed, so handleMessage runs on that thread's looper.
     * what == 0 means a new avatar whose file path is in msg.obj; any other code is ignored.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //更换头像，msg.obj 为图片路径
                case 0:

                    Log.d("TEST", (String) msg.obj);
                    // uploadHeadPhoto starts its own thread, so the base64 encoding of the file
                    // does not run on this handler's thread.
                    uploadHeadPhoto((String) msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The upload checks the user id, shows the dialog on the UI thread, and base64-encodes the
     * image into the "fileContent" body field next to memberId. It then POSTs to the per-user
     * upload URL and, if the success flag is set, redraws the avatar and dismisses the dialog.
     */
    public void uploadHeadPhoto(final String imgPath) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String memberId = Constant.getSPUserId(mActivity);
                // A user id of "0" means logged out, so no request is sent.
                if (memberId.equals("0")) {
                    Tips.makeToast("请登录后再进行提交", mActivity);
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            buildProgressData();
                        }
                    });
                    String url = config.uploadImage(memberId);
                    HttpUtils httpUtils = new HttpUtils();
                    RequestParams requestParams = new RequestParams();
                    try {
                        requestParams.addBodyParameter("fileContent", Utils.encodeBase64File(imgPath));
                    } catch (Exception e) {
                        // If encoding fails, for example because the file cannot be read, the
                        // upload stops here with the dialog dismissed and no toast.
                        cancleProgressDialog();
                        return;
                    }
                    //上传的用户信息参数
                    requestParams.addBodyParameter("memberId", memberId);
                    // Uses the same 1000 ms cache expiry as the other requests, although this one
                    // is a POST.
                    httpUtils.configCurrentHttpCacheExpiry(1000);
                    httpUtils.send(HttpRequest.HttpMethod.POST, url,
                            requestParams,
                            new RequestCallBack<String>() {

                                @Override
                                public void onSuccess(
                                        ResponseInfo<String> responseInfo) {
                                    TipsInfo loginfo = JSON.parseObject(
                                            responseInfo.result.toString(),
                                            TipsInfo.class);
                                    // On a success flag, the new avatar is read from
                                    // Macro.HEAD_PHOTO_FILE, not from imgPath.
                                    if (loginfo.isSuccess()) {
                                        changeHeaderWithLocalImg();
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Tips.makeToast("上传头像成功",
                                                        mActivity);
                                                cancleProgressDialog();
                                            }
                                        });
                                    } else {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                cancleProgressDialog();
                                                Tips.makeToast("上传头像失败",
                                                        mActivity);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(HttpException arg0,
                                                      String arg1) {
                                    // A network failure shows the failure toast and dismisses the
                                    // dialog. A parsed response whose flag is false does the same
                                    // in the branch above.
                                    Tips.makeToast("上传头像失败", mActivity);
                                    cancleProgressDialog();
                                }
                            });
                }
            }
        }.start();
    }

    /**
     * *************************************************
     * <p>
     * 更改头像（使用本地头像文件）
     *
     */

    public void changeHeaderWithLocalImg() {
        // The target size is the avatar view's current width and height. A bitmap returned
        // directly and one delivered through the callback are both set on myHead through the UI
        // thread.
        Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(Macro.HEAD_PHOTO_FILE, new Point(myHead.getWidth(),
                myHead.getHeight()), new NativeImageLoader.NativeImageCallBack() {

            @Override
            public void onImageLoader(Bitmap bitmap, String path) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myHead.setImageBitmap(bitmap);
                    }
                });

            }
        });
        // The direct result can be null, and then only the callback path updates the avatar.
        if (bitmap != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myHead.setImageBitmap(bitmap);
                }
            });
        }

    }

}
