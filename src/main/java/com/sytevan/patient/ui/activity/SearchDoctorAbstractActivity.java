/*
 * Shows a list of doctor summaries fetched from the server, either for a keyword passed in by the
 * launching intent or for text typed into the search box. onCreate binds the views, routes both
 * the search button and the editor action to initView, then reads the "keyword" extra and calls
 * initDoctorView. initDoctorView sends a GET and initView sends a POST; both parse the reply into
 * a DoctorAbstractInfo and, on success, swap in a new list adapter. The two requests share the
 * httpUtils and doctorAbstractInfo fields, so whichever reply is handled last decides what the
 * list shows.
 */
package com.sytevan.patient.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.adapter.DoctorAbstractInfoAdapt;
import com.sytevan.patient.bean.DoctorAbstractInfo;
import com.sytevan.patient.config.config;

public class SearchDoctorAbstractActivity extends BaseAc implements View.OnClickListener {
    private ListView keshiList = null;
    private DoctorAbstractInfoAdapt doctorAdapter = null;
    private DoctorAbstractInfo doctorAbstractInfo;
    private HttpUtils httpUtils;
    private EditText search_edit=null;
    private ImageView search_button=null;
    /**
     * Filled from the "keyword" intent extra in onCreate and read later by initDoctorView's
     * thread; it is separate from the text typed into search_edit.
     */
    String keyword = "";
    @Override
    protected void onStart() {
        super.onStart();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_abstractinfo);
        keshiList = (ListView) findViewById(R.id.doctor_list);
        search_edit=(EditText)findViewById(R.id.doctor_search_edit);
        search_button=(ImageView)findViewById(R.id.doctor_find_doctor_button);

        /**
         * 搜索按钮事件
         */

        Log.e("start", "end");
        search_button.setOnClickListener(new View.OnClickListener() {




            @Override
            public void onClick(View v) {
                // Reruns the POST search with the current box text; the GET keyword search is not
                // repeated.
                initView();
            }
        });
        /**
         * 输入框编辑动作事件
         */
        search_edit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                // Searches on any action id, and returning false leaves the editor's default
                // handling of the action in place.
                initView();

                return false;
            }
        });
        // Requires the launching intent to carry extras, since getExtras() is dereferenced
        // directly.
        keyword = this.getIntent().getExtras().getString("keyword");
        Log.e("keyword", keyword);
        initDoctorView();
    }


    /**
     * 按关键字获取医生信息
     */
    public void initDoctorView() {
        // The thread only builds and hands off the request; HttpUtils.send delivers the reply
        // later through the callback.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The keyword is placed into the request path by config.getSearchDoctorPath rather
                // than sent as a parameter.
                String url = config.getSearchDoctorPath(keyword);
                Log.e("url", url);
                httpUtils = new HttpUtils();
                RequestParams requestParams = new RequestParams();
                // The cache expiry is in milliseconds, so a repeat of the same GET within one
                // second may be answered from the HTTP cache.
                httpUtils.configCurrentHttpCacheExpiry(1000);
                httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                doctorAbstractInfo = JSON.parseObject(arg0.result.toString(), DoctorAbstractInfo.class);
                                // When the server reports failure, a toast is shown and the
                                // current adapter and list stay as they were.
                                if (doctorAbstractInfo.isSuccess()) {

                                    doctorAdapter = new DoctorAbstractInfoAdapt(SearchDoctorAbstractActivity.this,
                                            R.layout.dotor_abstract_item, doctorAbstractInfo);
                                    // Each successful reply builds a fresh adapter around the
                                    // whole parsed object, replacing any earlier results instead
                                    // of appending to them.
                                    keshiList.setAdapter(doctorAdapter);
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Tips.makeToast("请求数据失败", SearchDoctorAbstractActivity.this);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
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

    public void initView() {

        new Thread() {
            @Override
            public void run() {
                super.run();

                // trim() never returns null, so the null test always passes; whitespace-only input
                // counts as empty and takes the toast branch.
                String keyWord = search_edit.getText().toString().trim();
                if (keyWord != null && keyWord.length() > 0) {
                    String url = config.getDoctorUrl();
                    httpUtils = new HttpUtils();
                    RequestParams requestParams = new RequestParams();
                    // Unlike initDoctorView, the keyword goes in the form body of a POST to
                    // config.getDoctorUrl().
                    requestParams.addBodyParameter("keyword", keyWord);
                    httpUtils.configCurrentHttpCacheExpiry(1000);

                    httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
                            new RequestCallBack<String>() {

                                @Override
                                public void onSuccess(ResponseInfo<String> arg0) {
                                    doctorAbstractInfo = JSON.parseObject(arg0.result.toString(), DoctorAbstractInfo.class);
                                    Log.e("-----------", arg0.result.toString());
                                    if (doctorAbstractInfo.isSuccess()) {

                                        doctorAdapter = new DoctorAbstractInfoAdapt(SearchDoctorAbstractActivity.this,
                                                R.layout.dotor_abstract_item, doctorAbstractInfo);
                                        keshiList.setAdapter(doctorAdapter);
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Tips.makeToast("请求数据失败", SearchDoctorAbstractActivity.this);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(HttpException arg0, String arg1) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A transport failure only shows a network toast; the
                                            // previously shown list is kept.
                                            Tips.makeToast("获取数据不成功,请检查网络", SearchDoctorAbstractActivity.this);
                                        }
                                    });

                                }
                            });
                } else {

                    // This runs on the worker thread, so the toast has to be posted back to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tips.makeToast("请输入关键字", SearchDoctorAbstractActivity.this);

                        }
                    });

                }
            }
        }.start();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


        }
    }
}
