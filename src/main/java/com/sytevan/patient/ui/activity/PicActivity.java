/*
 * Loads the member's consultation orders from config.getOrderUrl with type "2", sorts them into
 * four lists by status and shows one list at a time in a ListView. initView reads memberId and
 * calls getData once. On success getData fills dataNotPay, dataOnGoing, dataNotComment and
 * dataFinish, then shows the not-paid list first. Each tab button swaps in a new MyOrderAdapter
 * over its list, and tapping an item opens ConsultDetailActivity for that order. The consult
 * button opens KeshiActivity with type 2.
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

public class PicActivity extends BaseAc implements AdapterView.OnItemClickListener,View.OnClickListener{

    /** VIEW*/
    private ListView listview;
    private TextView consultBtn;
    /** 返回栏 */
    private CommonBaseTitle commonBaseTitle;
    /**
     * Tabs
     */
    private RadioButton tab_not_pay;
    private RadioButton tab_on_going;
    private RadioButton tab_not_comment;
    private RadioButton tab_finish;

    /** ADAPTER */
    private MyOrderAdapter orderAdapter;

    /** HTTPUTILS */
    private HttpUtils httpUtils;

    /** BEANS */
    private OrderInfo info;
    private BookDoctor bookDoctor;
    /**
     * Replaced by the server's list on a successful reply; the four status lists below are filled
     * from it.
     */
    private List<OrderData> data = new ArrayList<OrderData>();
    private List<OrderData> datan = new ArrayList<OrderData>();
    /**
     * getData appends to these lists without clearing them, so they are filled correctly only
     * because getData runs once per activity.
     */
    private List<OrderData> dataNotPay = new ArrayList<OrderData>();
    private List<OrderData> dataOnGoing = new ArrayList<OrderData>();
    private List<OrderData> dataNotComment = new ArrayList<OrderData>();
    private List<OrderData> dataFinish = new ArrayList<OrderData>();
    private SharedPreferences sp;
    private String memberId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);

        if(!ImageLoader.getInstance().isInited()){
            ImageLoaderConfig.initImageLoader(PicActivity.this, config.BASE_IMAGE_CACHE);
        }
        initView();
    }

    private void initView() {
        /* 返回栏 */
        commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
        commonBaseTitle.setTitle("图文咨询");

        // memberId must be read before getData, which builds the order URL from it.
        memberId = Constant.getSPUserId(this);
        listview = (ListView)findViewById(R.id.listview);
        consultBtn = (TextView)findViewById(R.id.consult_btn);
        consultBtn.setOnClickListener(this);
        tab_not_pay = (RadioButton) findViewById(R.id.tab_not_pay);
        tab_on_going = (RadioButton) findViewById(R.id.tab_on_going);
        tab_not_comment = (RadioButton) findViewById(R.id.tab_not_comment);
        tab_finish = (RadioButton) findViewById(R.id.tab_finish);
        // The request is asynchronous, so a tab tapped before the reply arrives shows an empty
        // list.
        getData();

        tab_not_pay.setOnClickListener(this);
        tab_on_going.setOnClickListener(this);
        tab_not_comment.setOnClickListener(this);
        tab_finish.setOnClickListener(this);
    }

    private void getData() {
        // Every callback path below calls cancleProgressDialog, so the dialog shown here is always
        // dismissed.
        buildProgressData();
        String url = config.getOrderUrl(memberId,"2");
        Log.d("MyOrderActivity", url);
        httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        // 设置当前请求的缓存时间
        httpUtils.configCurrentHttpCacheExpiry(1000);
        httpUtils.send(HttpRequest.HttpMethod.GET, url,
                requestParams, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        info = JSON.parseObject(responseInfo.result.toString(),
                                OrderInfo.class);
                        Log.e("myOrder", responseInfo.result.toString());
                        if(info.isSuccess()){
                            data = info.getData();
                            for(OrderData od : data){
                                // Checks run in order and the first match wins. -1 is not paid,
                                // any other status below 3 but -9 is on-going, 3 is awaiting a
                                // comment, and 4, 9 or -9 is finished. Higher statuses fall into no list.
                                if(od.getStatus() == -1){
                                    dataNotPay.add(od);
                                }else if(od.getStatus() < 3 && od.getStatus() != -9){
                                    dataOnGoing.add(od);
                                }else if(od.getStatus() == 3){
                                    dataNotComment.add(od);
                                }else if(od.getStatus() == 4 || od.getStatus() == 9 || od.getStatus() == -9){
                                    dataFinish.add(od);
                                }

                            }
                            //更新数据
                            orderAdapter = new MyOrderAdapter(PicActivity.this,
                                    dataNotPay,getWindowManager().getDefaultDisplay().getWidth());
                            // The not-paid list is shown first after a successful load; the item
                            // listener is attached together with each new adapter.
                            listview.setAdapter(orderAdapter);
                            listview.setOnItemClickListener(PicActivity.this);
                            cancleProgressDialog();
                        }else{
                            // An unsuccessful reply only dismisses the dialog; the list has no
                            // adapter until a tab is tapped.
                            cancleProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        cancleProgressDialog();
                        Tips.makeToast("获取咨询失败!",PicActivity.this);
                    }
                });
    }

    /**
     * These lifecycle overrides only call super, so orders are fetched once in onCreate and not
     * refreshed when the screen returns.
     */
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
        switch(v.getId()){
            case R.id.tab_not_pay:{
                // Each tab builds a new adapter over the live status list and passes it the
                // default display width.
                orderAdapter = new MyOrderAdapter(PicActivity.this,
                        dataNotPay,getWindowManager().getDefaultDisplay().getWidth());
                listview.setAdapter(orderAdapter);
                listview.setOnItemClickListener(PicActivity.this);
                break;
            }
            case R.id.tab_on_going:{
                orderAdapter = new MyOrderAdapter(PicActivity.this,
                        dataOnGoing, getWindowManager().getDefaultDisplay().getWidth());
                listview.setAdapter(orderAdapter);
                listview.setOnItemClickListener(PicActivity.this);
                break;
            }
            case R.id.tab_not_comment: {
                orderAdapter = new MyOrderAdapter(PicActivity.this,
                        dataNotComment, getWindowManager().getDefaultDisplay().getWidth());
                listview.setAdapter(orderAdapter);
                listview.setOnItemClickListener(PicActivity.this);
                break;
            }
            case R.id.tab_finish:{
                orderAdapter = new MyOrderAdapter(PicActivity.this,
                        dataFinish, getWindowManager().getDefaultDisplay().getWidth());
                listview.setAdapter(orderAdapter);
                listview.setOnItemClickListener(PicActivity.this);
                break;
            }
            case R.id.consult_btn:{
                Intent intent = new Intent(this,KeshiActivity.class);
                // KeshiActivity receives type as an int extra, 2.
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            }
        }
    }
    /**
     * ListView条目点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if(listview != null){
            // The item comes from the current adapter, so the position maps into whichever status
            // list the active tab shows.
            OrderData orderData = (OrderData) listview.getItemAtPosition(position);
            if (orderData != null) {
                Intent intent = new Intent(this,ConsultDetailActivity.class);
                // The order id is sent as a String under the key consultReqId.
                intent.putExtra("consultReqId", String.valueOf(orderData.getId()));
                startActivity(intent);
            }
        }
    }
}
