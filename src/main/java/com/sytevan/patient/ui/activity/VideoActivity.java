/*
 * Lists the signed-in member's video consultation orders across four status tabs. onCreate sets up
 * the shared image loader if needed, then initView binds the views and calls getData. getData
 * makes one GET request for order type "4", sorts each returned order into one of four lists by
 * status, and shows the not-paid list first. A tab click wraps the matching list in a new adapter,
 * a tapped row opens its consultation detail by id, and the consult button opens KeshiActivity
 * with type 4.
 */
package com.sytevan.patient.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.sytevan.patient.adapter.MyOrderAdapter;
import com.sytevan.patient.bean.BookDoctor;
import com.sytevan.patient.bean.OrderData;
import com.sytevan.patient.bean.OrderInfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.config.config;
import com.sytevan.patient.image.ImageLoaderConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频咨询
 */
public class VideoActivity extends BaseAc implements AdapterView.OnItemClickListener, View.OnClickListener {
    private CommonBaseTitle commonBaseTitle;
    private ListView listview;
    private MyOrderAdapter orderAdapter;
    private HttpUtils httpUtils;
    private OrderInfo info;
    /**
     * Replaced by the response's order list on a successful request. The loop in getData reads it
     * to fill the per-tab lists.
     */
    private List<OrderData> data = new ArrayList<OrderData>();
    private List<OrderData> datan = new ArrayList<OrderData>();
    private SharedPreferences sp;
    private String memberId;
    private BookDoctor bookDoctor;
    private RadioButton tab_not_pay;
    private RadioButton tab_on_going;
    private RadioButton tab_not_comment;
    private RadioButton tab_finish;
    private TextView consultBtn;

    /**
     * Per-tab lists, filled once by getData's success callback. onClick wraps whichever one
     * matches the tapped tab in a new adapter.
     */
    private List<OrderData> dataNotPay = new ArrayList<OrderData>();
    private List<OrderData> dataOnGoing = new ArrayList<OrderData>();
    private List<OrderData> dataNotComment = new ArrayList<OrderData>();
    private List<OrderData> dataFinish = new ArrayList<OrderData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Checked with isInited so a configuration already set up by another screen is kept rather
        // than built again.
        if (!ImageLoader.getInstance().isInited()) {
            // 本地缓存图片
            ImageLoaderConfig.initImageLoader(this, config.BASE_IMAGE_CACHE);
        }
        initView();
    }

    private void initView() {
        commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
        commonBaseTitle.setTitle("视频咨询");
        // Must be read before getData, because the order URL is built from this member id.
        memberId = Constant.getSPUserId(this);
        listview = (ListView) findViewById(R.id.listview);
        consultBtn = (TextView) findViewById(R.id.consult_btn);
        consultBtn.setOnClickListener(this);

        tab_not_pay = (RadioButton) findViewById(R.id.tab_not_pay);
        tab_on_going = (RadioButton) findViewById(R.id.tab_on_going);
        tab_not_comment = (RadioButton) findViewById(R.id.tab_not_comment);
        tab_finish = (RadioButton) findViewById(R.id.tab_finish);

        // getData runs before the tab listeners are set. Until its response arrives the lists are
        // empty, so a tab tapped early shows an empty list.
        getData();
        tab_not_pay.setOnClickListener(this);
        tab_on_going.setOnClickListener(this);
        tab_not_comment.setOnClickListener(this);
        tab_finish.setOnClickListener(this);
    }

    private void getData() {
        // The progress dialog opened here is closed on each callback path: success, a refused
        // response and a failed request.
        buildProgressData();
        // The same value 4 is passed as the "type" extra when the consult button opens
        // KeshiActivity.
        String url = config.getOrderUrl(memberId, "4");
        Log.d("MyOrderActivity", url);
        httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        // 缓存1秒后过期
        httpUtils.configCurrentHttpCacheExpiry(1000);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        info = JSON.parseObject(responseInfo.result.toString(),
                                OrderInfo.class);
                        Log.e("myOrder", responseInfo.result.toString());
                        // A response that parses but reports failure only closes the dialog.
                        // Unlike onFailure, it shows no toast and sets no adapter.
                        if (info.isSuccess()) {
                            data = info.getData();

                            // Order matters here. -1 must be tested before the below-3 branch,
                            // which takes every other status under 3 but -9, negatives included.
                            // Statuses that match no branch, such as 5 to 8, show on no tab.
                            for (OrderData od : data) {
                                if (od.getStatus() == -1) {
                                    dataNotPay.add(od);
                                } else if (od.getStatus() < 3 && od.getStatus() != -9) {
                                    dataOnGoing.add(od);
                                } else if (od.getStatus() == 3) {
                                    dataNotComment.add(od);
                                } else if (od.getStatus() == 4
                                        || od.getStatus() == 9
                                        || od.getStatus() == -9) {
                                    dataFinish.add(od);
                                }
                            }
                            // The not-paid list is the one shown first. The adapter also receives
                            // the display width in pixels.
                            orderAdapter = new MyOrderAdapter(VideoActivity.this, dataNotPay,
                                    VideoActivity.this.getWindowManager()
                                            .getDefaultDisplay().getWidth());
                            listview.setAdapter(orderAdapter);
                            // Row clicks are wired only after data has arrived, so before that
                            // there is nothing to tap.
                            listview.setOnItemClickListener(VideoActivity.this);
                            cancleProgressDialog();
                        } else {
                            cancleProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        cancleProgressDialog();
                        Tips.makeToast("获取咨询失败!", VideoActivity.this);
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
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
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // Each tab builds a new adapter over its own list instead of changing the current one. The
        // same item listener is set again each time.
        switch (v.getId()) {
            case R.id.tab_not_pay:
                orderAdapter = new MyOrderAdapter(this, dataNotPay,
                        this.getWindowManager().getDefaultDisplay().getWidth());
                listview.setAdapter(orderAdapter);
                listview.setOnItemClickListener(this);
                break;
            case R.id.tab_on_going:
                orderAdapter = new MyOrderAdapter(this, dataOnGoing,
                        this.getWindowManager().getDefaultDisplay().getWidth());
                listview.setAdapter(orderAdapter);
                listview.setOnItemClickListener(this);
                break;
            case R.id.tab_not_comment:
                orderAdapter = new MyOrderAdapter(this, dataNotComment,
                        this.getWindowManager().getDefaultDisplay().getWidth());
                listview.setAdapter(orderAdapter);
                listview.setOnItemClickListener(this);
                break;
            case R.id.tab_finish:
                orderAdapter = new MyOrderAdapter(this, dataFinish,
                        this.getWindowManager().getDefaultDisplay().getWidth());
                listview.setAdapter(orderAdapter);
                listview.setOnItemClickListener(this);
                break;
            case R.id.consult_btn:
                // The type value 4 matches the order type used in getData's URL.
                Intent intent = new Intent(this, KeshiActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (null != listview) {
            // The row is read back through the list and cast to OrderData. Its id is sent as a
            // string under "consultReqId".
            OrderData orderData = (OrderData) listview
                    .getItemAtPosition(position);
            if (null != orderData) {
                Intent intent = new Intent(this, ConsultDetailActivity.class);
                intent.putExtra("consultReqId", String.valueOf(orderData.getId()));
                startActivity(intent);
            }
        }

    }

}
