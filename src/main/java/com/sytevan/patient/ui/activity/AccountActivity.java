/*
 * Shows the signed-in user's account balance and a list of cash-flow entries, with a button that
 * leads to the deposit screen. onCreate binds the list view to an adapter over an empty list, then
 * sends two independent GET requests whose callbacks may finish in either order. Each request
 * first reads the stored user id; when it is "0" it shows a not-logged-in toast instead of calling
 * the server. The balance reply fills a text view, and the flow reply replaces the adapter's data.
 */
package com.sytevan.patient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import com.sytevan.patient.adapter.AccountDetailAdapter;
import com.sytevan.patient.bean.AccountBalance;
import com.sytevan.patient.bean.AccountFlow;
import com.sytevan.patient.bean.CashFlowInfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.config.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账户
 */
public class AccountActivity extends BaseAc implements View.OnClickListener {

    private CommonBaseTitle commonBaseTitle;
    private TextView accountBalanceView;
    private AccountDetailAdapter accountDetailAdapter;
    private ListView acount_detail_list;
    /**
     * Handed to the adapter while empty; the flow callback later points this field at the server's
     * list and passes that list to the adapter.
     */
    private List<CashFlowInfo> data = new ArrayList<CashFlowInfo>();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
        acount_detail_list = (ListView) findViewById(R.id.acount_detail_list);
        // Attached before any request, so the list shows no rows until the flow reply arrives.
        accountDetailAdapter = new AccountDetailAdapter(this, data);
        acount_detail_list.setAdapter(accountDetailAdapter);
        commonBaseTitle.setTitle("我的账户");

        accountBalanceView = (TextView) findViewById(R.id.accountBalance);
        findViewById(R.id.deposit_btn).setOnClickListener(this);
        getAccountBalance();
        getAccountFlowList();
    }

    private void getAccountBalance() {
        String userid = Constant.getSPUserId(this);
        // "0" marks no signed-in user. Both loaders check it, so a signed-out user sees this toast
        // twice.
        if (userid.equals("0")) {
            Tips.makeToast("未登陆！", AccountActivity.this);
        } else {
            String url = config.getAccountBalanceUrl(userid);
            Log.d("AccountActivity", url);
            HttpUtils mHttpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            // Cached GET replies expire after 1000 ms, so reopening the screen within a second may
            // reuse the previous reply instead of reaching the server.
            mHttpUtils.configCurrentHttpCacheExpiry(1000);
            mHttpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            AccountBalance accountBalanceInfo = JSON.parseObject(
                                    responseInfo.result.toString(),
                                    AccountBalance.class);
                            Log.d("AccountActivity",
                                    responseInfo.result.toString());
                            // The balance sits one level down, inside the reply's account info
                            // object, and is shown in its string form.
                            accountBalanceView.setText(String
                                    .valueOf(accountBalanceInfo.getAccountInfo()
                                            .getAccountBalance()));
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Tips.makeToast("获取数据不成功,请检查网络", AccountActivity.this);
                        }
                    });
        }

    }

    private void getAccountFlowList() {
        String userid = Constant.getSPUserId(this);
        if (userid.equals("0")) {
            Tips.makeToast("未登陆！", AccountActivity.this);
        } else {
            // Only the flow request shows the progress dialog, and both of its callbacks dismiss
            // it so it never stays up after a reply or a failure.
            buildProgressData();
            String url = config.getAccountFlowUrl(3, userid);
            Log.d("AccountActivity", url);
            HttpUtils mHttpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            mHttpUtils.configCurrentHttpCacheExpiry(1000);
            mHttpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            AccountFlow accountFlow = JSON.parseObject(
                                    responseInfo.result.toString(),
                                    AccountFlow.class);
                            Log.d("AccountActivity",
                                    responseInfo.result.toString());
                            // A null result leaves the adapter showing what it had before, which
                            // on first load is the empty list.
                            data = accountFlow.getResult();
                            if (data != null) {
                                accountDetailAdapter.updateData(data);
                            } else {
                                Log.d("AccountActivity", "result is null");
                            }
                            cancleProgressDialog();
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // This failure is silent apart from closing the dialog; the balance
                            // request is the one that shows the network toast.
                            cancleProgressDialog();
                        }
                    });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.deposit_btn:
            startActivity(new Intent(AccountActivity.this, DepositActivity.class));
            // Finishing this screen means returning from the deposit screen does not land back
            // here. A new AccountActivity fetches a fresh balance in onCreate.
            finish();
            break;

        default:
            break;
        }
    }
}
