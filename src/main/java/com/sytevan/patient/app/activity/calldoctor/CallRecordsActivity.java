/*
 * Shows a user's call records in a list with two tabs: the first tab lists every record, and the
 * second lists only records with status 3 or 5, which are awaiting evaluation. onInitView builds
 * the tabs and a QuickAdapter whose convert method draws each row by its status and wires the
 * row's buttons. onInitData reads the saved user id and, when it is non-zero, fetches the records.
 * The fetch callback rebuilds both lists and refills the adapter for selectedTab. The row buttons
 * store the current tab in selectedTab before opening a screen with request code 1001, and
 * onActivityResult refetches on that code, so the list comes back on the same tab.
 */
package com.sytevan.patient.app.activity.calldoctor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.sytevan.patient.R;
import com.sytevan.patient.app.base.BaseActivity;
import com.sytevan.patient.app.manager.CallDoctorManager;
import com.sytevan.patient.app.manager.calldoctor.CallDoctorManagerImpl;
import com.sytevan.patient.app.model.ListProResult;
import com.sytevan.patient.app.model.Record;
import com.sytevan.patient.app.model.Result;
import com.sytevan.patient.app.model.TabEntity;
import com.sytevan.patient.kit.AbSharedUtil;
import com.sytevan.patient.kit.Toaster;
import com.sytevan.patient.kit.UIKit;

import java.util.ArrayList;
import java.util.List;

/**
 * 呼叫记录
 */

public class CallRecordsActivity extends BaseActivity implements OnTabSelectListener{
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.right_btn)
    TextView mRightBtn;
    @InjectView(R.id.menutab)
    CommonTabLayout mMenuTab;
    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.left_btn)
    ImageView mImgBack;
    /**
     * Built in onInitView and attached to mListView in getRecordsDatas. Its contents are always
     * refilled from mAllListDatas or mWaitCommitListDatas.
     */
    QuickAdapter<Record> mListAdapter;
    /**
     * Tab order matters: index 0 shows every record and index 1 shows only records awaiting
     * evaluation. selectedTab and the list selection both rely on this order.
     */
    String[] mTitles = {"全部", "待评价"};
    /**
     * The tab to restore after a refetch. onTabSelect sets it, and so does each row button before
     * it leaves this screen.
     */
    int selectedTab = 0;
    ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
    /**
     * Zero means no id was saved, and then no records are fetched.
     */
    int mUserId;
    /**
     * Holds the records from the last fetch that returned data. A fetch that returns null or an
     * empty list leaves it unchanged.
     */
    List<Record> mAllListDatas = new ArrayList<Record>();
    /**
     * The subset of mAllListDatas whose status is "3" or "5". It is rebuilt on each fetch that
     * returns data.
     */
    List<Record> mWaitCommitListDatas = new ArrayList<Record>();
    CallDoctorManager callDoctorManager = new CallDoctorManagerImpl();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callrecord);


    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mImgBack.setImageResource(R.mipmap.hj_phone_arrows_l);
        mTitle.setText("呼叫记录");
        // Adds one tab entity per title, in the order of mTitles, so tab positions 0 and 1 match
        // the two lists.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        mMenuTab.setTabData(mTabEntities);
        // Tab taps are routed to onTabSelect, which swaps the adapter's contents.
        mMenuTab.setOnTabSelectListener(this);

        // convert runs for each row as it is bound. It fills the text, picks icons and buttons by
        // status, and attaches fresh click listeners that capture this row's item.
        mListAdapter = new QuickAdapter<Record>(this, R.layout.listitem_record) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Record item) {
                SimpleDraweeView imgType = helper.getView(R.id.img_consult_type);
                SimpleDraweeView imgStatus = helper.getView(R.id.img_status);
                SimpleDraweeView imghead = helper.getView(R.id.img_photo);
                Button btnEvaluate = helper.getView(R.id.btn_evaluate);
                Button btnNewCall = helper.getView(R.id.btn_anew_call);
                TextView statusTxt = helper.getView(R.id.txt_status);
                Button btnDetail = helper.getView(R.id.btn_details);
                // The logo path is appended to a fixed base address. A null path leaves the photo
                // view as it was.
                if (item.getLogo_img_path() != null)
                    imghead.setImageURI(Uri.parse("http://www.medicalapp.example/emedicine" + item.getLogo_img_path()));
                helper
                        .setText(R.id.txt_consult_time, item.getCreate_date())
                        .setText(R.id.txt_doctor_name, item.getName())
                        .setText(R.id.txt_doctor_keshi, item.getDept_name());
                // The evaluate button's tag holds the record id. Its click handler sends that id
                // as "service_id".
                btnEvaluate.setTag(item.getId());
                //type=1时电话咨询，type=2时视频咨询
                if (item.getType().equals("1")) {
                    imgType.setImageResource(R.mipmap.hj_record_type_phone);
                    helper.setText(R.id.txt_consult_type, "电话咨询");
                } else {
                    imgType.setImageResource(R.mipmap.hj_record_type_video);
                    helper.setText(R.id.txt_consult_type, "视频咨询");
                }
                // When the status is null, no status text, visibility, detail tag or button
                // listener is set for this row.
                if (item.getStatus() != null) {
                    btnDetail.setTag(item);
                    // Status 1 shows the in-call image and hides both action buttons. Statuses 2
                    // and 4 show the re-call button. Statuses 3 and 5 show the evaluate button,
                    // which matches the second tab's filter. Statuses 6 and 7 hide both buttons.
                    // Any other number leaves these views unchanged.
                    switch (Integer.parseInt(item.getStatus())) {
                        case 1:
                            statusTxt.setText("通话中");
                            imgStatus.setVisibility(View.VISIBLE);
                            btnEvaluate.setVisibility(View.GONE);
                            btnNewCall.setVisibility(View.GONE);
                            break;
                        case 2:
                            statusTxt.setText("未接通");
                            imgStatus.setVisibility(View.GONE);
                            btnEvaluate.setVisibility(View.GONE);
                            btnNewCall.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            statusTxt.setText("呼叫成功");
                            imgStatus.setVisibility(View.GONE);
                            btnEvaluate.setVisibility(View.VISIBLE);
                            btnNewCall.setVisibility(View.GONE);
                            break;
                        case 4:
                            statusTxt.setText("呼叫失败");
                            imgStatus.setVisibility(View.GONE);
                            btnEvaluate.setVisibility(View.GONE);
                            btnNewCall.setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            statusTxt.setText("呼叫成功");
                            imgStatus.setVisibility(View.GONE);
                            btnEvaluate.setVisibility(View.VISIBLE);
                            btnNewCall.setVisibility(View.GONE);
                            break;
                        case 6:
                            statusTxt.setText("呼叫成功");
                            imgStatus.setVisibility(View.GONE);
                            btnEvaluate.setVisibility(View.GONE);
                            btnNewCall.setVisibility(View.GONE);
                            break;
                        case 7:
                            statusTxt.setText("呼叫成功");
                            imgStatus.setVisibility(View.GONE);
                            btnEvaluate.setVisibility(View.GONE);
                            btnNewCall.setVisibility(View.GONE);
                            break;
                    }
                    // The detail button's tag holds the whole Record, so the handler reads it back
                    // from the view instead of from the row's position.
                    btnDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saving the current tab lets the refetch after return land where the
                            // user was. For example, tapping a row on the second tab stores 1, and
                            // getRecordsDatas then refills the adapter from mWaitCommitListDatas.
                            if (mMenuTab.getCurrentTab() == 0)
                                selectedTab = 0;
                            else if (mMenuTab.getCurrentTab() == 1) {
                                selectedTab = 1;
                            }
                            Record rd = (Record) v.getTag();
                            // The record is read back from the button's tag. Status 1 reopens the
                            // phone service screen for a phone call and the video service screen
                            // for a video call. Every other status falls through to the detail screen.
                            switch (Integer.parseInt(rd.getStatus())) {
                                case 1:
                                    //通话中,重新拨打电话
                                    {
                                        if (item.getType().equals("1")) {
                                            Intent intent = new Intent(CallRecordsActivity.this, PhoneServerActivity.class);
                                            intent.putExtra("phone", rd.getPhone());
                                            startActivityForResult(intent, 1001);
                                        } else {
                                            Intent intent = new Intent(CallRecordsActivity.this, VideoServerActivity.class);
                                            intent.putExtra("phone", rd.getPhone());
                                            startActivityForResult(intent, 1001);
                                        }
                                    }
                                    break;
                                case 2:
                                //未接通
                                case 3:
                                //呼叫成功
                                case 4:
                                //呼叫失败
                                case 5:
                                //呼叫成功
                                case 6:
                                //呼叫成功
                                case 7:
                                //呼叫成功
                                default:
                                    // The Record is passed as the "record" extra. Request code
                                    // 1001 makes onActivityResult refetch when the detail screen
                                    // returns.
                                    Intent intent = new Intent(CallRecordsActivity.this, RecordDetailActivity.class);
                                    intent.putExtra("record", rd);
                                    startActivityForResult(intent, 1001);
                                    break;
                            }
                        }
                    });
                    btnNewCall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mMenuTab.getCurrentTab() == 0)
                                selectedTab = 0;
                            else if (mMenuTab.getCurrentTab() == 1) {
                                selectedTab = 1;
                            }
                            //重新呼叫
                            if(item.getType().equals("1")){
                                // Phone recall sends the department id, order id and phone. On
                                // success it shows the server's message, opens the phone service
                                // screen with the phone number, and finishes this activity, so no
                                // refetch follows.
                                callDoctorManager.reCallPhone(item.getDept_id(), item.getOrder_id(), item.getPhone(), new SubscriberAdapter<Result>() {
                                    @Override
                                    public void success(Result result) {
                                        super.success(result);
                                        Toaster.showShort(CallRecordsActivity.this, result.getMsg());
                                        Bundle bd = new Bundle();
                                        bd.putString("phone", item.getPhone());
                                        UIKit.open(CallRecordsActivity.this, PhoneServerActivity.class, bd);
                                        finish();
                                    }
                                });
                            }else{
                                //视频咨询
                                callDoctorManager.reCallVideo(item.getDept_id(), item.getId(), item.getOrder_id(), new SubscriberAdapter<Result>() {
                                    @Override
                                    public void success(Result result) {
                                        super.success(result);
                                        //视频跳转
                                        Toaster.showShort(CallRecordsActivity.this, result.getMsg());
                                        Bundle bd = new Bundle();
                                        bd.putString("phone",item.getPhone());
                                        UIKit.open(CallRecordsActivity.this, VideoServerActivity.class,bd);
                                        finish();
                                    }
                                });
                            }
                        }
                    });
                    btnEvaluate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mMenuTab.getCurrentTab() == 0)
                                selectedTab = 0;
                            else if (mMenuTab.getCurrentTab() == 1) {
                                selectedTab = 1;
                            }
                            // Opens the evaluation screen with the record id from the button's
                            // tag. When it returns, request code 1001 refetches, which refreshes
                            // the second tab's list.
                            Intent intent = new Intent(CallRecordsActivity.this, CallEvaluateActivity.class);
                            intent.putExtra("service_id", v.getTag().toString());
                            startActivityForResult(intent, 1001);
                        }
                    });
                }
            }
        };
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // The user id comes from shared preferences under "callUserid". A stored 0 skips the
        // fetch, and the list is never given its adapter.
        mUserId = AbSharedUtil.getInt(this, "callUserid");
        if (mUserId != 0)
            getRecordsDatas();
    }

    @OnClick(R.id.left_btn)
    void back() {
        this.finish();
    }


    @Override
    public void onTabSelect(int position) {
        // Any position other than 0 shows the awaiting list. The adapter gets copies of the cached
        // lists, so no network call is made here.
        if (position == 0) {
            selectedTab = 0;
            mListAdapter.clear();
            mListAdapter.addAll(mAllListDatas);
        } else {
            selectedTab = 1;
            mListAdapter.clear();
            mListAdapter.addAll(mWaitCommitListDatas);
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Requests this user's records and attaches the adapter after the request has been issued. The
     * success callback is what fills the adapter, so the list shows rows only once data arrives.
     */
    private void getRecordsDatas() {
        callDoctorManager.getRecords(String.valueOf(mUserId), new SubscriberAdapter<ListProResult<Record>>() {
            @Override
            public void success(ListProResult<Record> recordListProResult) {
                super.success(recordListProResult);
                // On null or empty data, a "暂无数据" (no data) toast is shown, and the cached lists
                // and adapter keep their previous contents.
                if (recordListProResult.getData() != null && recordListProResult.getData().size() > 0) {
                    // Both lists are cleared before they are refilled, so repeated fetches do not
                    // duplicate rows.
                    mAllListDatas.clear();
                    mWaitCommitListDatas.clear();
                    mAllListDatas.addAll(recordListProResult.getData());
                    for (Record rd : mAllListDatas) {
                        // A record with a null status is listed under the first tab only.
                        if ("3".equals(rd.getStatus()) || ("5".equals(rd.getStatus())))
                            mWaitCommitListDatas.add(rd);
                    }
                    // The tab is reselected from selectedTab, and the adapter is refilled to match
                    // it.
                    if (selectedTab == 0) {
                        // Selects the first tab in the tab bar and shows every record.
                        mMenuTab.setCurrentTab(0);
                        mListAdapter.clear();
                        mListAdapter.addAll(mAllListDatas);
                    } else if (selectedTab == 1) {
                        // Selects the second tab and shows only the records awaiting evaluation.
                        mMenuTab.setCurrentTab(1);
                        mListAdapter.clear();
                        mListAdapter.addAll(mWaitCommitListDatas);
                    }
                } else {
                    Toaster.showShort(CallRecordsActivity.this, "暂无数据");
                }
            }
        });
        // The adapter is set again on every fetch. This happens after the request call returns,
        // whatever its outcome.
        mListView.setAdapter(mListAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three row screens that return here use 1001, so returning from detail or evaluation
        // reloads the records.
        if (requestCode == 1001) {
            getRecordsDatas();
        }
    }
}
