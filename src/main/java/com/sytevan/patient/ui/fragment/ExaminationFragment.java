/*
 * Lists the signed-in user's exam records and lets them add or edit one, with pictures. initData
 * fetches the records for the saved health record id and parses them on a worker thread. It then
 * sends message 2 to myHandler, which refills dataList (the adapter's own list) and starts a
 * picture download chain: handler runs Runnable r after 300 ms, and each finished request advances
 * downLoadFileIdx and schedules the next. Add or a row tap opens the form through
 * changeLayoutStatus; submit posts the text, then uploadImg sends newly picked images one by one.
 * setmActivity must be called before the view is created, since every view, toast and request uses
 * mActivity.
 */
package com.sytevan.patient.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.adapter.ExaminationAdapter;
import com.sytevan.patient.adapter.PublishGridListAdapter;
import com.sytevan.patient.bean.ExamInfo;
import com.sytevan.patient.bean.GetAllMyTiJianData;
import com.sytevan.patient.bean.GetTijian1Info;
import com.sytevan.patient.bean.GetTijian2Info;
import com.sytevan.patient.bean.GetTijianliushuiFileBean;
import com.sytevan.patient.bean.TijianTimeWatcherBean;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.common.Utils;
import com.sytevan.patient.config.config;
import com.sytevan.patient.liaotian.app.PushApplication;
import com.sytevan.patient.ui.view.CustomProgressDialog;
import com.sytevan.patient.ui.view.NoScrollGridView;
import com.sytevan.patient.ui.view.TimePopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述： 我的体检
 */
@SuppressLint("NewApi")
public class ExaminationFragment extends Fragment {
    /**
     * Static, so getItem and setPic can reach it without an instance; it holds the ListView from
     * the most recently created view.
     */
    private static ListView health_exam_lv;

    private EditText phy_item, phy_item_result, phy_item_time;  //体检项目、体检结果、体检时间
    private TimePopView timePopView;
    /**
     * The same list object is given to ExaminationAdapter in initView and is never reassigned,
     * only cleared and refilled by message 2. Row positions from the list therefore index straight
     * into it.
     */
    private List<ExamInfo> dataList = new ArrayList<ExamInfo>();
    public ExaminationAdapter examinationAdapter;
    private ScrollView editLayout;
    private NoScrollGridView gridView;
    public static TijianTimeWatcherBean watchData = new TijianTimeWatcherBean();
    /**
     * Cursor for the picture download chain. Being static, it is shared by all instances; each
     * list load resets it and starts the chain.
     */
    public static int downLoadFileIdx = 0;

    private Button backBtn;
    private Button addBtn;          // 添加体检
    /**
     * Chooses the pos passed to submit: 0 sends -1, so no recorddocId is set; 1 sends position,
     * the row being edited.
     */
    private int submitType = 0; //0 为添加体检  1 为编辑体检
    private Button submitBtn;
    private TextView title;
    private GetAllMyTiJianData data;
    /**
     * Created on the first submit and reused by later ones; initData shows a separate local dialog
     * instead.
     */
    private CustomProgressDialog progressDialog;
    /**
     * Row index set by a row tap or editInfo; submit reads it only while submitType is 1.
     */
    private int position;
    private AlertDialog dialog;
    private TextView cameraBtn, albumBtn;

    private PublishGridListAdapter gridAdapter;
    /**
     * Grid contents: image paths or URLs, plus the "add_more_img" entry that the grid adapter is
     * given as the last item while fewer than 9 images are shown.
     */
    private ArrayList<String> imgPaths = new ArrayList<>();
    /**
     * Only images picked since the form was opened, newest first; these are the ones uploadImg
     * sends after the record is saved.
     */
    private ArrayList<String> newImgPaths = new ArrayList<>();
    /**
     * Messages: 0 carries a picked image path (String), 1 a row index to edit (Integer), 2 carries
     * the loaded records (List), puts them into dataList, pushes it to the adapter and starts the
     * picture download. Created without a Looper argument, so it handles messages on the thread
     * that constructs the fragment.
     */
    Handler myHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                Log.d("TEST", (String) msg.obj);
                // A picked image path goes into both image lists, and the grid is refreshed.
                updateImgData((String) msg.obj);
                break;
            case 1:
                editInfo((Integer) msg.obj);
                break;
            case 2:
                // Clear then addAll keeps the adapter's list object while replacing its rows; a
                // refused load arrives here with an empty list and empties the screen.
                dataList.clear();
                dataList.addAll((List<ExamInfo>) msg.obj);
                if (examinationAdapter != null) {
                    examinationAdapter.setData(dataList);
                } 
                // The cursor is reset before the chain starts, so each reload downloads from row 0
                // again. Message 9000 on handler calls startGetPic.
                downLoadFileIdx = 0;
                handler.sendEmptyMessage(getPicTag);
                break;
            }
            super.handleMessage(msg);
        };
    };
    private Activity mActivity;


    public Activity getmActivity() {
        return mActivity;
    }

    /**
     * Must be called before onCreateView, because initView and initData pass mActivity as the
     * context and to every toast.
     */
    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_health_exam, null, false);
        initView(view); //初始化view

        // Runs after initView, because message 2 refreshes examinationAdapter and the download
        // chain reads rows from health_exam_lv, both set there.
        initData();//初始化数据
        return view;
    }

    /**
     * One step of the download chain. It requests files only while the cursor is inside dataList
     * and getItem finds a view for that row. Otherwise nothing is sent, nothing advances the
     * cursor, and the chain ends. With 3 records: rows 0, 1 and 2 are fetched one after another;
     * then the cursor reaches 3 and r does nothing.
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            if (downLoadFileIdx < dataList.size()) {
                View vw = getItem(downLoadFileIdx);
                if (vw != null) {
                    getTIjianFileData(dataList.get(downLoadFileIdx).getHealthrecordDocId(), downLoadFileIdx);
                }
            }
        }
    };

    /**
     * Fetches the file data of one record by its doc id. Both callbacks advance the shared cursor
     * and call startGetPic, so requests run strictly one after another. pos is the row index when
     * the request was made.
     */
    public void getTIjianFileData(String recorddocId, int pos) {
        String url = config.getTijianFileURL(recorddocId);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams req = new RequestParams();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String errorMsg) {
                // A failed row still advances the chain, so one error does not stop the remaining
                // rows; a toast is shown for each failure.
                if (dataList.size() > 0) {
                    downLoadFileIdx++;
                    startGetPic();
                } 
                Tips.makeToast("获取体检流水图片失败", mActivity);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                GetTijianliushuiFileBean data = JSON.parseObject(responseInfo.result.toString(), GetTijianliushuiFileBean.class);
                Log.e("pos", pos + "");
                View vw = getItem(pos);
                ExaminationAdapter.ViewHolder tag =  vw != null ? (ExaminationAdapter.ViewHolder) vw.getTag() : null;
                if (data.isSuccess()) {
                    // Null or empty entries are skipped. receivePicFlag is set only when the
                    // response reports success.
                    for (int i=0; i < data.getFile().size(); ++i) {
                        if (data.getFile().get(i).getData() != null && !data.getFile().get(i).getData().equals("")) {
                            byte[] decodedImageInBytes = Base64.decode(data.getFile().get(i).getData(), Base64.DEFAULT);
                            BitmapFactory.decodeByteArray(decodedImageInBytes, 0, decodedImageInBytes.length);
                        }
                    }
                    dataList.get(pos).setReceivePicFlag(true);
                } else {
                    Log.e("流水", "下载健康流水图片失败");
                }
                // Same advance rule as on failure: the next row is scheduled whether or not the
                // response reported success.
                if (dataList.size() > 0) {
                    downLoadFileIdx++;
                    startGetPic();
                } 
            }
        });
    }

    /**
     * 
     * 方法描述：初始化数据
     */
    public void initData() {
        // Without a network connection nothing happens: no toast, no dialog and no request.
        if (Utils.isNetworkConnected(mActivity)) { //连接网络
            String healthrecordId = Constant.getSPHealthrecordId(mActivity);
            // An empty saved health record id means there is no record to load, so only a toast is
            // shown.
            if (healthrecordId.equals("")) {
                Tips.makeToast("您没有登录或没有提交健康档案基本信息", mActivity);
            } else {
                // A local dialog, final so the callbacks can close it; it is separate from the
                // progressDialog field used by submit.
                final CustomProgressDialog progressDialog = CustomProgressDialog.createDialog(mActivity);
                progressDialog.setMessage("正在加载中...");
                progressDialog.setCancelable(true);
                progressDialog.show();

                String url = config.getTiJianLiuShuiUrl(healthrecordId);
                HttpUtils httpUtils = new HttpUtils();
                RequestParams req = new RequestParams();
                httpUtils.send(HttpRequest.HttpMethod.GET, url, req, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String errorMsg) {
                        Tips.makeToast("获取体检流水信息错误", mActivity);
                        progressDialog.cancel();
                    }

                    @Override
                    public void onSuccess(final ResponseInfo<String> responseInfo) {
                        // Parsing runs on a new thread into a list of its own. dataList is the same
                        // list handed to the adapter, so it is only refilled, and the UI refreshed,
                        // once message 2 brings that list to myHandler.
                        new Thread(){
                            public void run() {
                                super.run();

                                final GetAllMyTiJianData data = JSON.parseObject(responseInfo.result.toString(), GetAllMyTiJianData.class);
                                final List<ExamInfo> newList = new ArrayList<ExamInfo>();
                                if (data.isSuccess()) {
                                    // Each server entry becomes one ExamInfo in the same order, so
                                    // list positions match the server order.
                                    for (int i=0; i < data.getData().size(); ++i) {
                                        ExamInfo info = new ExamInfo();
                                        
                                        info.setRecordName(data.getData().get(i).getRecordName());
                                        info.setDate(data.getData().get(i).getDate());
                                        info.setResult(data.getData().get(i).getResult());
                                        info.setHealthrecord_id(data.getData().get(i).getHealthrecord_id());
                                        info.setHealthrecordDocId(data.getData().get(i).getRecorddocId());
                                        info.setSubmit(true);

                                        // When an entry has no docPath, imgPaths is left unset on
                                        // that ExamInfo; otherwise each path goes through
                                        // config.getImageUrl.
                                        if (data.getData().get(i).getDocPath() != null) {
                                            List<String> paths = new ArrayList<String>();
                                            for (int j=0; j < data.getData().get(i).getDocPath().size(); ++j) {
                                                paths.add(config.getImageUrl(data.getData().get(i).getDocPath().get(j).getPath()));
                                            }
                                            info.setImgPaths(paths);
                                        }
                                        newList.add(info);
                                    }
                                    // The list goes through myHandler rather than being added
                                    // here, so dataList changes only on the handler's thread. The
                                    // dialog is closed through runOnUiThread because this is a
                                    // worker thread.
                                    myHandler.obtainMessage(2, newList).sendToTarget();
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.cancel();
                                        }
                                    });
                                } else {
                                    // A refused load still empties the list.
                                    myHandler.obtainMessage(2, newList).sendToTarget();
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The server's msg is shown as the reason the load was
                                            // refused.
                                            Tips.makeToast(data.getMsg(), mActivity);
                                            progressDialog.cancel();
                                        }
                                    });
                                }
                            };
                        }.start();
                    }
                });
            }
        }
    }

    /**
     * Each call queues one more run of r after 300 ms; the delay spaces out the per-row requests.
     */
    public void startGetPic() {
        Log.e("startGetPic", downLoadFileIdx + "");
        handler.postDelayed(r, 300);
    }

    /**
     * Reacts only to what 9000 (getPicTag), which message 2 sends to start the chain.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 9000:
                startGetPic();
                break;
            }
        };
    };
    private int getPicTag = 9000;

    /**
     * getChildAt indexes the row views currently laid out, not data positions. The two agree only
     * while the first row is at the top, and the call returns null for rows that have no view.
     */
    public static View getItem(int pos) {
        return health_exam_lv.getChildAt(pos);
    } 

    /**
     * 
     * 方法描述：初始化View
     * @param view
     */
    @SuppressWarnings("unchecked")
    private void initView(View view) {
        phy_item = (EditText) view.findViewById(R.id.phy_item);             //体检项目名称
        phy_item_result = (EditText) view.findViewById(R.id.phy_item_result); //体检结果
        phy_item_time = (EditText) view.findViewById(R.id.phy_item_time);     //体检时间
        // The time picker is tied to the date field, which it presumably fills.
        timePopView = new TimePopView(mActivity, phy_item_time); 
        health_exam_lv  = (ListView) view.findViewById(R.id.health_exam_lv);
        examinationAdapter = new ExaminationAdapter(mActivity, R.layout.activity_item_health_exam, dataList) ;
        health_exam_lv.setAdapter(examinationAdapter);

        editLayout = (ScrollView) view.findViewById(R.id.edit_layout);
        // The fragment starts in list mode, with the form hidden.
        editLayout.setVisibility(View.GONE);

        addBtn = (Button) view.findViewById(R.id.addBtn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add mode takes a fresh empty list, so the grid shows only the add-image entry,
                // and submit later sends pos -1.
                submitType = 0;
                changeLayoutStatus(true, new ArrayList<String>());
                title.setText("添加体检信息:");
            }
        });

        health_exam_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Log.e("select item", pos + "");
                submitType = 1;
                // Does the same as editInfo(pos). The fields are filled after changeLayoutStatus
                // because that call runs clearData, which would wipe them.
                changeLayoutStatus(true, dataList.get(pos).getImgPaths());
                title.setText("编辑体检信息:");
                position = pos;
                phy_item.setText(dataList.get(pos).getRecordName());
                phy_item_result.setText(dataList.get(pos).getResult());
                phy_item_time.setText(dataList.get(pos).getDate());
            }
        });

        health_exam_lv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				
				Log.e("adapter change", "来了");
			}
		});
        
        backBtn = (Button) view.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back reloads the list from the server through changeLayoutStatus(false).
                changeLayoutStatus(false, null);
            }
        });

        submitBtn = (Button) view.findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order date, name, result. The first field that is empty after
                // trimming shows a toast, and nothing is sent.
                if (phy_item_time.getText().toString().trim().equals("")) {
                    Tips.makeToast("请填写日期", mActivity);
                } else if (phy_item.getText().toString().trim().equals("")) {
                    Tips.makeToast("请填写检查项目名称", mActivity);
                } else if (phy_item_result.getText().toString().trim().equals("")) {
                    Tips.makeToast("请填写检查项目结果", mActivity);
                } else {
                    submit(phy_item.getText().toString().trim(), phy_item_time.getText().toString().trim(), phy_item_result.getText().toString().trim(),
                            submitType == 0 ? -1 : position);
                }
            }
        });

        title = (TextView) view.findViewById(R.id.title);

        // The grid starts with only the add-image entry; changeLayoutStatus replaces this list
        // each time the form opens.
        gridView = (NoScrollGridView) view.findViewById(R.id.publish_img_grid);
        imgPaths.clear();
        newImgPaths.clear();
        imgPaths.add("add_more_img");
        gridAdapter = new PublishGridListAdapter(mActivity, imgPaths, gridView);

        gridView.setAdapter(gridAdapter);
        // Registers myHandler with the application object, so code holding it there can send this
        // fragment messages 0 (picked image) and 1 (edit a row).
        PushApplication.getInstance().setmHanlder(myHandler);
    }

    /**
     * 
     * 方法描述：显示返回的图片
     * @param resultCode
     * @param data
     * @param pos
     */
    public static void setPic(int resultCode, Intent data, int pos) {
        Log.e("-------------返回图片", ";" + resultCode);
        ImageView imgView = null;

        View vw = getItem(pos);
        ExaminationAdapter.ViewHolder tag =  (ExaminationAdapter.ViewHolder) vw.getTag();
        Uri uri = data.getData();

        String picPath  = uri.getPath().toString();

        Log.e("myPath", picPath);

        ImageLoader.getInstance().displayImage(uri.toString(), imgView);   
        System.gc();
    }

    /**
     * 
     * 方法描述：切换显示的界面
     * @param edit true: 显示添加数据  false： 正常显示
     */
    private void changeLayoutStatus(boolean edit, List<String> imgList) {
        // Edit mode hides the list and the add button, clears the text fields and loads imgList
        // into the grid. The add-image entry is appended only below 9 images, so a record with 3
        // images shows 4 cells and one with 9 shows no add cell.
        if (edit) {
            health_exam_lv.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            addBtn.setVisibility(View.GONE);
            clearData();

            // imgPaths now refers to the list passed in, not a copy, so the add-image entry and
            // later picks are added to that list.
            imgPaths = (ArrayList<String>) imgList;

            //加载图片显示
            newImgPaths.clear();
            if (imgPaths.size() < 9) {
                imgPaths.add("add_more_img");
            }
            if (gridAdapter != null ){
                gridAdapter.setImgGridData(imgPaths);//更新图片列表
                gridAdapter.getBaseAdapter().notifyDataSetChanged();
            }
        } else {
            // List mode resets the grid to just the add-image entry and reloads from the server.
            // Back, a refused submit and a finished upload all return through here.
            editLayout.setVisibility(View.GONE);
            health_exam_lv.setVisibility(View.VISIBLE);
            addBtn.setVisibility(View.VISIBLE);
            clearData();
 
            imgPaths.clear();
            newImgPaths.clear();
            imgPaths.add("add_more_img");
            initData(); //重新加载数据
        }
    }

    /**
     * 
     * 方法描述：清空数据
     */
    private void clearData() {
        phy_item.setText("");
        phy_item_result.setText("");
        phy_item_time.setText("");
    }

    /**
     * 
     * 方法描述：提交健康流水数据
     * @param phyItem
     * @param date
     * @param result
     * @param pos
     */
    public void submit(String phyItem, String date, String result, int pos) {

        final String memberId = Constant.getSPUserId(mActivity);
        final String healthrecord_id = Constant.getSPHealthrecordId(mActivity);
        String recordId;

        // An edit sends the existing doc id as recorddocId; an add (pos -1) sends null.
        if (pos != -1){
            recordId = dataList.get(pos).getHealthrecordDocId();
        }else {
            recordId = null;
        }

        // A stored user id of "0" is treated as not logged in.
        if (memberId.equals("0")) {
            Tips.makeToast("请登录后再进行提交", mActivity);
            return ;
        }else if(healthrecord_id.equals("")) {
            Tips.makeToast("请提交完健康档案基本信息后再进行提交", mActivity);
            return ;
        }else {
            // Reused if an earlier submit created it, so at most one upload dialog exists per
            // fragment.
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createDialog(mActivity);
            }
            progressDialog.setMessage("数据上传中...");
            progressDialog.setCancelable(true);
            progressDialog.show();

            HttpUtils httpUtils = new HttpUtils();
            RequestParams req = new RequestParams();
            String url = config.sendTijianLiushuiURL(memberId);
            req.addBodyParameter("memberId", memberId);
            req.addBodyParameter("recordName", phyItem);
            req.addBodyParameter("date", date);
            req.addBodyParameter("result", result);
            req.addBodyParameter("healthrecord_id", healthrecord_id);
			req.addBodyParameter("recorddocId", recordId);
			
			Log.d("ExaminationFragment", memberId +";"+ healthrecord_id);
            httpUtils.send(HttpRequest.HttpMethod.POST, url, req, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException exception, String errorMsg) {
                    mActivity.runOnUiThread(new Runnable() {
						public void run() {
                            Tips.makeToast("提交体检信息失败", mActivity);
                            if (progressDialog != null){
                                progressDialog.cancel();
                            }
						}
                    });
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.d("提交信息测试", responseInfo.result.toString());
                    final GetTijian1Info tijian1Info = JSON.parseObject(responseInfo.result.toString(), GetTijian1Info.class);
                    if (tijian1Info.isSuccess()) {
                        //如果有图片则按照上传图片进行逐张上传,如果只是修改文本信息则直接上传成功
                        if (newImgPaths != null && newImgPaths.size() > 0) {
                            new Thread() {
                                public void run() {
                                    super.run();
                                    try {
										uploadImg(memberId, Utils.encodeBase64File(newImgPaths.get(0)), tijian1Info.getHealthrecordDocId(), 0);
                                    } catch (Exception e) {
                                        // An encoding error only closes the dialog; no toast is
                                        // shown and the form stays open.
                                        e.printStackTrace();
                                        mActivity.runOnUiThread(new Runnable(){
                                            @Override
                                            public void run() {
                                                if (progressDialog != null) {
                                                    progressDialog.cancel();
                                                }
                                            }
                                        });
                                    }
                     
                                };
                            }.start();
                        } else {
                            // A text-only save stays in the form rather than reloading the list.
                            Tips.makeToast("提交成功!", mActivity);
                            if (progressDialog != null) {
                                progressDialog.cancel();
                            }
                        }
                    } else {
                        // A refused save returns to list mode, which reloads the records.
                        changeLayoutStatus(false, null);
                        Tips.makeToast("提交失败!", mActivity);
                        if (progressDialog != null){
                            progressDialog.cancel();
                        }
                    }
                }
            });
        }
    }

    /**
     * 
     * 方法描述：逐张上传体检图片
     * @param memberId
     * @param fileContent
     * @param healthrecorddoc_id
     * @param count
     */
    public void uploadImg(final String memberId, String fileContent, final String healthrecorddoc_id, int count) {
        Log.d("uploadImg", memberId + ";" + healthrecorddoc_id);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams req = new RequestParams();
        String url = config.sendTijianLiuShui2URL(memberId);
        req.addBodyParameter("memberId", memberId);
        req.addBodyParameter("fileContent", fileContent); //base64位图片
        req.addBodyParameter("healthrecorddoc_id", healthrecorddoc_id);

        // Sets this HttpUtils instance's cache expiry to 10,000 ms.
        httpUtils.configCurrentHttpCacheExpiry(10*1000);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, req, new RequestCallBack<String>() {
            @Override
            public void onFailure(final HttpException exception, final String errorMsg) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Tips.makeToast("提交体检信息失败:" + String.valueOf(exception) + ";" + errorMsg, mActivity);
                        if (progressDialog != null){
                            progressDialog.cancel();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                GetTijian2Info tijian2aInfo = JSON.parseObject(responseInfo.result.toString(), GetTijian2Info.class);
                Log.d("onSuccess", responseInfo.result.toString());
                if (tijian2aInfo.isSuccess()) {
                    //继续上传图片
                    if (count < newImgPaths.size() - 1) {
                        try {
                            // The next image is encoded inside this callback, not on a separate
                            // thread.
                            uploadImg(memberId, Utils.encodeBase64File(newImgPaths.get(count + 1)), healthrecorddoc_id, count + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mActivity.runOnUiThread(new Runnable(){
                                @Override
                                public void run() {
                                    // If the next image cannot be encoded, the form closes and the
                                    // list reloads.
                                    changeLayoutStatus(false, null);
                                    Tips.makeToast("提交体检信息报异常", mActivity);
                                    if (progressDialog != null){
                                        progressDialog.cancel();
                                    }
                                }
                            });
                        }
                    } else {
                        mActivity.runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                changeLayoutStatus(false, null);
                                Tips.makeToast("提交体检信息成功", mActivity);
                                if (progressDialog != null){
                                    progressDialog.cancel();
                                }
                            }
                        });
                    }
                } else{
                    mActivity.runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            Tips.makeToast("提交体检信息错误", mActivity);
                            if (progressDialog != null){
                                progressDialog.cancel();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Adds a picked image at the front of both lists; a null path or a null grid list is ignored.
     */
    public void updateImgData(String imgPath) {
        if (imgPaths != null && imgPath != null) {
            // Below 9 entries the image is simply added: [a, add] becomes [new, a, add].
            if (imgPaths.size() < 9) {//没有超过9张则直接添加新图片
                imgPaths.add(0, imgPath);
                newImgPaths.add(0, imgPath);
            } else {
                // At 9 or more entries, the list is trimmed back to 9. For 8 images plus the
                // add-image entry, the new image goes in front and remove(9) drops the add-image
                // entry. Once 9 images are shown, each new pick drops the oldest one from the
                // grid.
                imgPaths.add(0, imgPath);//已满9张则先添加新数据再移除最后一项;
                imgPaths.remove(9);
                newImgPaths.add(0, imgPath);
            }

            if (gridAdapter != null) {
                gridAdapter.setImgGridData(imgPaths);//更新图片列表
                gridAdapter.getBaseAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles message 1 the same way as a row tap; pos must be a valid index into dataList.
     */
    public void editInfo(int pos) {
        submitType = 1;
        changeLayoutStatus(true, dataList.get(pos).getImgPaths());
        title.setText("编辑体检信息:");
        position = pos;
        phy_item.setText(dataList.get(pos).getRecordName());
        phy_item_result.setText(dataList.get(pos).getResult());
        phy_item_time.setText(dataList.get(pos).getDate());
    }
}
