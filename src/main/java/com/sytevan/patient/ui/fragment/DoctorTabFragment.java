/*
 * Shows a doctor tab with two lists: doctors the member has interacted with and doctors the member
 * follows. When no login flag is stored, a panel with register and login buttons is shown instead.
 * Two background threads fetch the lists over HTTP and keep the parsed replies in fields. Each
 * successful reply sends a handler message that runs refreshTask. refreshTask and loadMoreTask
 * build display rows on AbTask workers from whichever reply matches the selected tab (state), then
 * append them to the adapter's list.
 */
package com.sytevan.patient.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.sytevan.patient.adapter.InteractionListAdapter;
import com.sytevan.patient.bean.BookDoctor;
import com.sytevan.patient.bean.FocusDoctorInfo;
import com.sytevan.patient.bean.InteractionInfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.common.Utils;
import com.sytevan.patient.config.config;
import com.sytevan.patient.model.InteractionModel;
import com.sytevan.patient.ui.activity.DoctorDetailActivity;
import com.sytevan.patient.ui.activity.LoginActivity;
import com.sytevan.patient.ui.activity.RegistActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * <p/>
 * 功能：医生页面
 */

public class DoctorTabFragment extends AbFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    /**
     * Used for shared preferences, resources, intents and toasts from the first line of
     * onCreateContentView on, so setmActivity must be called before the view is created.
     */
    private Activity mActivity;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private ListView mListView = null;
    /**
     * Reset to 1 by each refresh and raised or lowered by load-more, but only counted: the entries
     * read are chosen from list.size(), not from this page number.
     */
    private int currentPage = 1;
    /**
     * Upper bound on rows that load-more will append, checked row by row against list.size() plus
     * the rows already built in that pass.
     */
    private int total = 399999;
    /**
     * Each refresh reads entries 0 to 6 of the fetched data and each load-more the next 7, so at
     * most 7 rows per pass.
     */
    private int pageSize = 7;
    /**
     * Backing list of the adapter, holding the rows on screen; it is cleared and refilled on the
     * main thread in the task update callbacks.
     */
    private List<InteractionModel> list = null;
    private List<InteractionModel> listFocus = null;
    private InteractionListAdapter interactionListAdapter = null;
    /**
     * Selected tab: 0 reads from loginfo (interactions), 1 from focusDoctorInfo (followed
     * doctors); it is read on the AbTask worker thread when rows are built.
     */
    private int state = 0;
    private RadioGroup rg;
    private ImageView iv;
    private TextView tv;
    private RelativeLayout logout;
    /**
     * Reassigned by every fetch thread, so the field only holds the instance of the most recent
     * request.
     */
    HttpUtils httpUtils;
    /**
     * Last successful replies of the two fetches, written in the HTTP callbacks and read by the
     * row-building tasks; each is null until its first reply arrives.
     */
    InteractionInfo loginfo;
    FocusDoctorInfo focusDoctorInfo;
    /**
     * Lets either fetch callback start refreshTask through this handler's looper rather than
     * calling it directly; only message 1 has a meaning.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                refreshTask();
            }
        }

        ;
    };

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateContentView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState) {
        // The layout holds both the logged-out panel and the pull-to-refresh list; only one is
        // made visible, depending on the stored login flag.
        View view = inflater.inflate(R.layout.fragment_tab_doctor_logout, null);
        rg = (RadioGroup) view.findViewById(R.id.tab_doctor_rg);
        rg.setOnCheckedChangeListener(this);
        iv = (ImageView) view.findViewById(R.id.tab_doctor_logout_iv);
        tv = (TextView) view.findViewById(R.id.tab_doctor_logout_tv);
        logout = (RelativeLayout) view.findViewById(R.id.tab_doctor_logout);
        view.findViewById(R.id.tab_doctor_logout_regist).setOnClickListener(this);
        view.findViewById(R.id.tab_doctor_logout_login).setOnClickListener(this);
        mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        if (AbSharedUtil.getBoolean(mActivity, Constant.IS_LOGIN, false)) {
            logout.setVisibility(View.GONE);
            mAbPullToRefreshView.setVisibility(View.VISIBLE);
        } else {
            logout.setVisibility(View.VISIBLE);
            mAbPullToRefreshView.setVisibility(View.GONE);
        }
        mListView = (ListView) view.findViewById(R.id.mListView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(mActivity.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(mActivity.getResources().getDrawable(R.drawable.progress_circular));
        list = new ArrayList<InteractionModel>();
        // The adapter receives the same list instance that the tasks fill and the item click
        // reads, so all three must keep working on this one object.
        interactionListAdapter = new InteractionListAdapter(mActivity, list, state);
        mListView.setAdapter(interactionListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(mActivity, DoctorDetailActivity.class);
                BookDoctor bookDoctor = new BookDoctor();
                // The position indexes the rows shown, whatever tab is selected.
                bookDoctor.setDoctorId(list.get(position).getDoctorId());
                bookDoctor.setMemberId(list.get(position).getId());
                bookDoctor.setDctorName(list.get(position).getName());
                bookDoctor.setHospital("");
                intent.putExtra("bookDoctor", bookDoctor);
                startActivity(intent);
            }
        });

        // On load the list is rebuilt at once from whatever replies are already held (none on
        // first load, so the task ends with an empty list), then both lists are fetched again;
        // each success triggers another rebuild.
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {

            @Override
            public void onLoad() {
                // With no network nothing is loaded or fetched here.
                if (Utils.isNetworkConnected(mActivity)) {
                    refreshTask();
                    getDocotrList();
                    getFocusedDoctorList();
                }
            }
        });
        return view;
    }

    @SuppressLint("NewApi")
    public void onStart() {
        super.onStart();
        // Login happens in LoginActivity, which is started without a result. Re-reading the flag
        // whenever the fragment becomes visible is what swaps in the list after a login, and the
        // list is fetched when it takes the logged-out panel's place.
        if (AbSharedUtil.getBoolean(mActivity, Constant.IS_LOGIN, false)) {
            if (logout.getVisibility() == View.VISIBLE) {
                getDocotrList();
                getFocusedDoctorList();
            }
            logout.setVisibility(View.GONE);
            mAbPullToRefreshView.setVisibility(View.VISIBLE);
        } else {
            logout.setVisibility(View.VISIBLE);
            mAbPullToRefreshView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setResource() {
        //设置加载的样式，如果不设置将采用默认的样式
        setLoadDrawable(R.drawable.progress_loading2);
        setLoadMessage("正在查询,请稍候");
        setRefreshDrawable(R.drawable.progress_loading2);
        // 设置刷新失败提示的文字
        setRefreshMessage("请求出错，请重试");
    }


    /** RadioGroup的状态切换响应事件 */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both cases set state before refreshTask, because the task reads state on its worker
        // thread to pick the data set. The icon and text changed below belong to the logged-out
        // panel.
        switch (checkedId) {
            case R.id.tab_doctor_rb1:
                state = 0;
                refreshTask();
                interactionListAdapter.setState(state);
                iv.setBackgroundResource(R.drawable.ptt_empty_interaction);
                tv.setText("登录之后就可以看到您互动过的医生了!");
                break;
            case R.id.tab_doctor_rb2:
                state = 1;
                interactionListAdapter.setState(state);
                refreshTask();
                iv.setBackgroundResource(R.drawable.ptt_empty_attention);
                tv.setText("登录之后就可以看到您关注过的医生了!");
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_doctor_logout_regist:
                // Request code 1111 is the one onActivityResult waits for; login is started
                // without a result and is picked up in onStart instead.
                startActivityForResult(new Intent(mActivity, RegistActivity.class), 1111);
                break;
            case R.id.tab_doctor_logout_login:
                startActivity(new Intent(mActivity, LoginActivity.class));
                break;
            default:
                break;
        }
    }

    /** 注册成功返回后显示列表并刷新 */
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful registration the list replaces the panel and is rebuilt from the
        // replies already held; no new fetch is started here.
        if (resultCode == Activity.RESULT_OK && requestCode == 1111) {
            logout.setVisibility(View.GONE);
            mAbPullToRefreshView.setVisibility(View.VISIBLE);
            refreshTask();
        }
    }

    /**
     * 获取关注的医生的数据列表
     */
    public void getFocusedDoctorList() {

        // The thread only checks the login flag and builds the request. The POST itself is handed
        // to HttpUtils, which reports back through the callback.
        new Thread() {
            @SuppressLint("NewApi")
            public void run() {
                super.run();
                if (AbSharedUtil.getBoolean(mActivity, Constant.IS_LOGIN, false)) {
                    String id = Constant.getSPUserId(mActivity);
                    httpUtils = new HttpUtils();
                    RequestParams requestParams = new RequestParams();
                    String url = config.getFocusedDoctorListUrl();
                    // The followed-doctor list is requested by memberId in the POST body, while
                    // the interaction list puts the user id into the URL.
                    requestParams.addBodyParameter("memberId", id);
                    Log.d("DoctorTabFragment", url);
                    httpUtils.configCurrentHttpCacheExpiry(1000);
                    // On success the JSON body is parsed into focusDoctorInfo. A reply marked
                    // successful triggers a rebuild through the handler; an unsuccessful one is
                    // only logged.
                    httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
                            new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    Log.e("DoctorTabFragment", responseInfo.result.toString());
                                    focusDoctorInfo = JSON.parseObject(responseInfo.result.toString(), FocusDoctorInfo.class);
                                    mActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                        }
                                    });
                                    // The rebuild uses the selected tab, so a followed-doctor
                                    // reply still rebuilds the interaction tab when state is 0.
                                    if (focusDoctorInfo.isSuccess()) {
                                        handler.sendEmptyMessage(1);
                                    } else {
                                        Log.e("获取关注医生信息失败", responseInfo.result.toString());
                                    }
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    // A transport failure only shows a toast; focusDoctorInfo
                                    // keeps its previous value.
                                    mActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            Tips.makeToast("获取数据不成功,请检查网络", mActivity);
                                        }
                                    });
                                }
                            });
                }
            }

            ;
        }.start();

    }

    /**
     * 获取互动医生的数据列表
     */
    public void getDocotrList() {

        // Same flow as getFocusedDoctorList, but as a GET for the interaction list, with the
        // result stored in loginfo.
        new Thread() {
            @SuppressLint("NewApi")
            public void run() {
                super.run();
                if (AbSharedUtil.getBoolean(mActivity, Constant.IS_LOGIN, false)) {
                    String id = Constant.getSPUserId(mActivity);
                    httpUtils = new HttpUtils();
                    RequestParams requestParams = new RequestParams();
                    String url = config.getDoctorListUrl(id);
                    Log.d("DoctorTabFragment", url);
                    httpUtils.configCurrentHttpCacheExpiry(1000);
                    httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
                            new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    Log.e("XXXXXXXXXXXXXXX", responseInfo.result.toString());
                                    loginfo = JSON.parseObject(responseInfo.result.toString(), InteractionInfo.class);
                                    mActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                        }
                                    });
                                    // A reply that parses but is flagged unsuccessful leaves the
                                    // list as it is and is only logged.
                                    if (loginfo.isSuccess()) {
                                        handler.sendEmptyMessage(1);
                                    } else {
                                        Log.e("获取医生信息失败", responseInfo.result.toString());
                                    }
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            Log.e("get doctor error:", "----");
                                            Tips.makeToast("获取数据不成功,请检查网络", mActivity);
                                        }
                                    });
                                }
                            });
                }
            }
        }.start();
    }

    /**
     * 功能描述：下拉刷新任务，根据当前选中的标签用已获取的医生数据重建列表
     */
    public void refreshTask() {
        // 清楚原数据
        list.clear();
        // The list is emptied and redrawn on the calling thread before the worker starts, so the
        // old rows disappear even if the rebuild produces nothing.
        interactionListAdapter.notifyDataSetChanged();
        // 创建异步对象
        AbTask mAbTask = new AbTask();
        // 新建任务
        AbTaskItem item = new AbTaskItem();
        // getList runs off the main thread and builds rows; update receives its result on the main
        // thread.
        item.setListener(new AbTaskListListener() {

            @Override
            public List<?> getList() {
                // 模拟网络等待
                List<InteractionModel> newList = null;
                try {
                    Thread.sleep(1000);
                    // Resets paging, so the next load-more starts after the rows this refresh
                    // produced.
                    currentPage = 1;
                    newList = new ArrayList<InteractionModel>();
                    InteractionModel map;
                    // Reads entries 0 to pageSize minus 1 of the selected reply. If the reply has
                    // fewer, for example 4, reading entry 4 throws and the catch ends the loop,
                    // leaving the 4 rows already added. If the selected reply is still null, the
                    // first read throws and the list stays empty.
                    for (int i = 0; i < pageSize; i++) {
                        map = new InteractionModel();
                        if (state == 0) {
                            map.setDoctorId(loginfo.getData().get(i).getDoctorId() + "");
                            map.setId(loginfo.getData().get(i).getDoctorMemberId() + "");
                            map.setName(loginfo.getData().get(i).getDoctorName());
                            map.setLastMsg(loginfo.getData().get(i).getServiceTypeString() + ";" + loginfo.getData().get(i).getTypeString());
                            map.setProfessional(loginfo.getData().get(i).getSubject());
                            map.setHospital(loginfo.getData().get(i).getHospitalName());
                            map.setDept(loginfo.getData().get(i).getDeptName());
                            map.setHead(loginfo.getData().get(i).getLogoImgPath());
                            map.setOnlineStatus(loginfo.getData().get(i).getOnlinestatus());
                            map.setTime(loginfo.getData().get(i).getStartTime());
                        } else if (state == 1) {
                            Log.d("DoctorTabFragment", i + "");
                            map.setDoctorId(focusDoctorInfo.getDoctorList().get(i).getDoctorId() + "");
                            map.setId(focusDoctorInfo.getDoctorList().get(i).getMemberId() + "");
                            map.setName(focusDoctorInfo.getDoctorList().get(i).getName());
                            map.setLastMsg("");
                            map.setProfessional(focusDoctorInfo.getDoctorList().get(i).getGoodSubjects());
                            map.setHospital(focusDoctorInfo.getDoctorList().get(i).getHospitalName());
                            map.setDept(focusDoctorInfo.getDoctorList().get(i).getDept());
                            map.setHead("");
                            map.setOnlineStatus(focusDoctorInfo.getDoctorList().get(i).getOnlinestatus());
                            map.setTime("");
                        }
                        newList.add(map);
                    }
                } catch (Exception e) {

                }
                // Always a list, possibly empty, except when the sleep is interrupted, since that
                // happens before the list is created.
                return newList;
            }

            // Replaces the displayed rows with the rebuilt ones. addAll copies the references, so
            // clearing ms afterwards does not empty the adapter's list.
            public void update(List<?> paramList) {
                List<InteractionModel> ms = (List<InteractionModel>) paramList;
                list.clear();
                if (ms != null && ms.size() > 0) {
                    list.addAll(ms);
                    interactionListAdapter.notifyDataSetChanged();
                    ms.clear();
                }
                // The header spinner is stopped whether or not rows arrived, and showContentView
                // switches the AbFragment from its loading view to the content.
                mAbPullToRefreshView.onHeaderRefreshFinish();
                showContentView();
            }

        });
        mAbTask.execute(item);
    }

	/*
     * 加载更多
	 */

    public void loadMoreTask() {
        // Appends the next slice of the already fetched reply; no network request is made here.
        AbTask mAbTask = new AbTask();
        AbTaskItem item = new AbTaskItem();
        item.setListener(new AbTaskListListener() {

            @Override
            public void update(List<?> paramList) {
                List<InteractionModel> ms = (List<InteractionModel>) paramList;
                if (ms != null && ms.size() > 0) {
                    // 插入数据
                    list.addAll(ms);
                    interactionListAdapter.notifyDataSetChanged();
                    ms.clear();
                }
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public List<?> getList() {
                List<InteractionModel> newList = null;
                try {
                    // Raised before the work and lowered again in the catch if building fails.
                    currentPage++;
                    Thread.sleep(1000);
                    newList = new ArrayList<InteractionModel>();
                    InteractionModel map;
                    // Reads the next page, up to 7 entries after the rows already shown, from the
                    // data set of the selected tab.
                    int size = state == 0 ? loginfo.getData().size() : focusDoctorInfo.getDoctorList().size();
                    // Starting from the number of rows shown makes each pass continue where the
                    // last one stopped. For example, with 10 entries and 7 shown, i runs from 7 to
                    // 9 and 3 rows are added; the next pass finds from equal to size and returns
                    // an empty list.
                    int from = list.size();
                    // The i < size bound stops the loop at the end of the reply, so a short last
                    // page yields fewer than pageSize rows without an exception.
                    for (int i = from; i < from + pageSize && i < size; i++) {
                        map = new InteractionModel();
                        if (state == 0) {
                            map.setDoctorId(loginfo.getData().get(i).getDoctorId() + "");
                            map.setId(loginfo.getData().get(i).getDoctorMemberId() + "");
                            map.setName(loginfo.getData().get(i).getDoctorName());
                            map.setLastMsg(loginfo.getData().get(i).getServiceTypeString() + ";" + loginfo.getData().get(i).getTypeString());
                            map.setProfessional(loginfo.getData().get(i).getSubject());
                            map.setHospital(loginfo.getData().get(i).getHospitalName());
                            map.setDept(loginfo.getData().get(i).getDeptName());
                            map.setHead(loginfo.getData().get(i).getLogoImgPath());
                            map.setOnlineStatus(loginfo.getData().get(i).getOnlinestatus());
                            map.setTime(loginfo.getData().get(i).getStartTime());
                        } else {
                            map.setDoctorId(focusDoctorInfo.getDoctorList().get(i).getDoctorId() + "");
                            map.setId(focusDoctorInfo.getDoctorList().get(i).getMemberId() + "");
                            map.setName(focusDoctorInfo.getDoctorList().get(i).getName());
                            map.setLastMsg("");
                            map.setProfessional(focusDoctorInfo.getDoctorList().get(i).getGoodSubjects());
                            map.setHospital(focusDoctorInfo.getDoctorList().get(i).getHospitalName());
                            map.setDept(focusDoctorInfo.getDoctorList().get(i).getDept());
                            map.setHead("");
                            map.setOnlineStatus(focusDoctorInfo.getDoctorList().get(i).getOnlinestatus());
                            map.setTime("");
                        }
                        // With total at 399999 this only stops appending once the shown plus new
                        // rows reach that count.
                        if (list.size() + newList.size() < total) {
                            newList.add(map);
                        }
                    }
                } catch (Exception e) {
                    // 获取更多数据失败！
                    currentPage--;
                    // Any failure discards the partly built page, so nothing from a failed pass is
                    // appended.
                    newList.clear();
                }
                // update appends only a non-empty result and always stops the footer spinner.
                return newList;
            }
        });
        mAbTask.execute(item);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Pulling up at the list's end appends from the held data; it does not fetch again.
        loadMoreTask();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Rebuilds at once from the previously fetched replies, then fetches both lists again.
        // Each successful fetch rebuilds once more, so one pull can rebuild the list up to three
        // times.
        refreshTask();
        getDocotrList();
        getFocusedDoctorList();
    }

}
