/*
 * Shows the logged-in patient's consultation history in a pull-to-refresh list with a fixed header
 * row. The AbFragment load callback and both pull gestures call getPatientHistory. It checks
 * network and login, sends the GET request from a new thread and stores the parsed response in
 * loginfo. On success it posts message 3, which runs refreshTask. refreshTask copies each entry of
 * loginfo into an ArchivesModel row, replaces the adapter's list in place and stops both pull
 * indicators. loadMoreTask reads the same loginfo and list but appends rows, up to the limit in
 * total.
 */
package com.sytevan.patient.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ab.fragment.AbFragment;
import com.ab.task.AbTask;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListListener;
import com.ab.util.AbSharedUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.adapter.ArchivesListAdapter;
import com.sytevan.patient.bean.ArchivesModel;
import com.sytevan.patient.bean.ZiXunList;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.common.Utils;
import com.sytevan.patient.config.config;

import java.util.ArrayList;
import java.util.List;

public class ArchivesTabFragment extends AbFragment implements AbPullToRefreshView.OnHeaderRefreshListener
        , AbPullToRefreshView.OnFooterLoadListener {
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private ListView mListView = null;
    /**
     * Reset to 1 by refreshTask, raised by one in loadMoreTask and lowered again if that task's
     * copy throws.
     */
    private int currentPage = 1;
    /**
     * Cap on the list size used by loadMoreTask. Rows stop being appended once the list plus new
     * rows reach 7.
     */
    private int total = 7;
    /**
     * Starts at 7. refreshTask sets it to the number of entries in loginfo, and loadMoreTask
     * copies that many entries.
     */
    private int pageSize = 7;
    private List<ArchivesModel> list = null;
    private ArchivesListAdapter archiveListAdapter = null;//健康档案适配器
    HttpUtils httpUtils;
    /**
     * The last parsed history response. The HTTP callback writes it and both tasks read it to
     * build rows.
     */
    ZiXunList loginfo;
    /**
     * Only message 3 is handled. It is sent from the request's success callback, so refreshTask is
     * started from this handler's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    refreshTask();
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("NewApi")
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_archives, null);
        mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        mListView = (ListView) view.findViewById(R.id.mListView);
        View headView = inflater.inflate(R.layout.view_archive_head, null);
        // The header is added before setAdapter; older Android versions reject addHeaderView once
        // an adapter is set.
        mListView.addHeaderView(headView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                this.getActivity().getResources()
                        .getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
                this.getActivity().getResources()
                        .getDrawable(R.drawable.progress_circular));
        // Created once and handed to the adapter. Later code clears it and adds to it rather than
        // replacing it, so the adapter keeps seeing the same list.
        list = new ArrayList<ArchivesModel>();
        archiveListAdapter = new ArchivesListAdapter(getActivity(), list);
        mListView.setAdapter(archiveListAdapter);
        //加载第一页数据
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {
            @Override
            public void onLoad() {
                getPatientHistory();
            }
        });
        return view;
    }

    @Override
    public void setResource() {
        // AbFragment uses these drawables and texts for its loading and retry states. The refresh
        // text doubles as the error message.
        setLoadDrawable(R.drawable.progress_loading2);
        setLoadMessage("正在查询,请稍候");
        //设置刷新加载图片和提示信息
        setRefreshDrawable(R.drawable.progress_loading2);
        setRefreshMessage("请求出错，请重试");
    }

    public void refreshTask() {
        // AbTask passes the list returned by getList to update, which applies it to the view.
        AbTask mAbTask = new AbTask();
        AbTaskItem item = new AbTaskItem();
        item.setListener(new AbTaskListListener() {

            @Override
            public List<?> getList() {
                //接口连接获取数据
                List<ArchivesModel> newList = null;
                try {
                    // Waits one second before copying, so every refresh takes at least that long.
                    Thread.sleep(1000);
                    currentPage = 1;
                    newList = new ArrayList<ArchivesModel>();
                    // Setting pageSize to the entry count copies every entry. For example, 12
                    // entries give 12 rows and leave pageSize at 12 for loadMoreTask.
                    pageSize = loginfo.getData().size();
                    for (int i = 0; i < pageSize; i++) {
                        ArchivesModel items = new ArchivesModel();
                        items.setServiceType(loginfo.getData().get(i).getServiceType());
                        items.setDoctorMemberId(loginfo.getData().get(i).getDoctorMemberId());
                        items.setLogoImgPath(loginfo.getData().get(i).getLogoImgPath());
                        items.setConsultationId(loginfo.getData().get(i).getConsultationId());
                        items.setType(loginfo.getData().get(i).getType());
                        items.setDoctorName(loginfo.getData().get(i).getDoctorName());
                        items.setDoctorId(loginfo.getData().get(i).getDoctorId());
                        items.setStatusString(loginfo.getData().get(i).getStatusString());
                        items.setTypeString(loginfo.getData().get(i).getTypeString());
                        items.setStartTime(loginfo.getData().get(i).getStartTime());
                        items.setServiceTypeString(loginfo.getData().get(i).getServiceTypeString());
                        items.setStatus(loginfo.getData().get(i).getStatus());
                        items.setId(loginfo.getData().get(i).getId());
                        newList.add(items);
                    }
                } catch (Exception e) {
                }

                // If copying throws, the exception is swallowed and the partly filled list is
                // returned, or null if the sleep was interrupted. update treats null or empty as
                // no rows.
                return newList;
            }

            @Override
            public void update(List<?> items) {
                List<ArchivesModel> newList = (List<ArchivesModel>) items;
                // Cleared before adding, so a refresh replaces the rows and an empty result leaves
                // the list empty.
                list.clear();
                if (newList != null && newList.size() > 0) {
                    list.addAll(newList);
                    // addAll has already copied the element references into list, so clearing
                    // newList does not affect the shown rows.
                    newList.clear();
                }
                archiveListAdapter.notifyDataSetChanged();
                //停止刷新
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
                showContentView();

            }
        });
        mAbTask.execute(item);
    }

    /**
     * 获取健康档案
     */
    public void getPatientHistory() {
        // Without a logged-in user nothing is requested and no callback runs. Without a network
        // connection nothing is requested either; both pulls are finished and the list shown.
        if (Utils.isNetworkConnected(getActivity())) {
            // The login check and the request both start off the UI thread. onFailure switches
            // back with runOnUiThread before touching views.
            new Thread() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    super.run();
                    boolean isLogin = AbSharedUtil
                            .getBoolean(getActivity(), Constant.IS_LOGIN,
                                    false);
                    if (isLogin) {
                        // Read from shared preferences. The history URL is built from this user
                        // id.
                        final String id = Constant.getSPUserId(getActivity());
                        httpUtils = new HttpUtils();
                        RequestParams params = new RequestParams();
                        String url = config
                                .getPatientXZiXunHistoryPath(id);
                        // Cache entries expire after one second, so a repeat pull shortly after
                        // may be served from the xUtils cache.
                        httpUtils.configCurrentHttpCacheExpiry(1000);
                        httpUtils.send(HttpRequest.HttpMethod.GET,
                                url, params, new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(
                                            ResponseInfo<String> responseInfo) {
                                        loginfo = JSON.parseObject(responseInfo.result
                                                .toString(), ZiXunList.class);
                                        // loginfo is overwritten before the success check. Only a
                                        // successful response triggers message 3; a refused one is
                                        // handled like a failed request.
                                        if (loginfo.isSuccess()) {
                                            handler.sendEmptyMessage(3);
                                        } else {
                                            // Sends a refused response down the failure path with
                                            // null arguments; onFailure ignores both arguments.
                                            onFailure(null, null);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException error,
                                                          String msg) {
                                        getActivity()
                                                .runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mAbPullToRefreshView.onHeaderRefreshFinish();
                                                        mAbPullToRefreshView.onFooterLoadFinish();
                                                        showContentView();
                                                        Tips.makeToast("请求出错，请重试", getActivity());
                                                    }
                                                });
                                    }
                                });
                    }
                }
            }.start();
        } else {
            // Without a network both pulls are ended and the content shown, but no toast appears.
            mAbPullToRefreshView.onHeaderRefreshFinish();
            mAbPullToRefreshView.onFooterLoadFinish();
            showContentView();
        }
    }

    /**
     * getList raises currentPage, waits a second and copies the first pageSize entries of loginfo.
     * It keeps a row only while list plus new rows stay under total. For example, with 5 rows
     * shown, total 7 and pageSize 7, two rows are appended. update appends them and stops only the
     * footer indicator.
     */
    public void loadMoreTask() {
        AbTask mAbTask = new AbTask();
        AbTaskItem item = new AbTaskItem();
        item.setListener(new AbTaskListListener() {

            @Override
            public void update(List<?> items) {
                List<ArchivesModel> newList = (List<ArchivesModel>) items;
                //追加数据
                if (newList != null && newList.size() > 0) {
                    list.addAll(newList);
                    archiveListAdapter.notifyDataSetChanged();
                    newList.clear();
                }
                //停止刷新
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public List<?> getList() {
                List<ArchivesModel> newList = null;
                try {
                    //模拟加载数据
                    currentPage++;
                    Thread.sleep(1000);
                    newList = new ArrayList<ArchivesModel>();
                    for (int i = 0; i < pageSize; i++) {
                        ArchivesModel items = new ArchivesModel();
                        items.setServiceType(loginfo.getData().get(i).getServiceType());
                        items.setDoctorMemberId(loginfo.getData().get(i).getDoctorMemberId());
                        items.setLogoImgPath(loginfo.getData().get(i).getLogoImgPath());
                        items.setConsultationId(loginfo.getData().get(i).getConsultationId());
                        items.setType(loginfo.getData().get(i).getType());
                        items.setDoctorName(loginfo.getData().get(i).getDoctorName());
                        items.setDoctorId(loginfo.getData().get(i).getDoctorId());
                        items.setStatusString(loginfo.getData().get(i).getStatusString());
                        items.setTypeString(loginfo.getData().get(i).getTypeString());
                        items.setStartTime(loginfo.getData().get(i).getStartTime());
                        items.setServiceTypeString(loginfo.getData().get(i).getServiceTypeString());
                        items.setStatus(loginfo.getData().get(i).getStatus());

                        if (list.size() + newList.size() < total) {
                            newList.add(items);
                        }
                    }


                } catch (Exception e) {
                    // On any exception the page counter is rolled back and no rows are returned.
                    currentPage--;
                    newList.clear();
                }
                return newList;
            }
        });
        mAbTask.execute(item);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        getPatientHistory();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        getPatientHistory();
    }

}
