/*
 * Shows the detail of one past consultation across three switchable tab panels. onInitView reads
 * the "id" and "orderId" extras and sets up the tab bar and the document grid adapter. onInitData
 * then fires three requests through one ServiceHistoryManger, each keyed by id. Their callbacks
 * fill the doctor and patient views, add a read-only chat history fragment, and load document
 * thumbnails. The detail callback also picks the action button's label and target from the
 * consultation's status string: starting the consultation chat or video call, opening the
 * evaluation screen, or opening the doctor's page.
 */
package com.sytevan.patient.app.activity.servicehistory;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hedgehog.ratingbar.RatingBar;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.sytevan.patient.R;
import com.sytevan.patient.ui.activity.CommentActivity;
import com.sytevan.patient.ui.activity.DoctorDetailActivity;
import com.sytevan.patient.ui.activity.PictureScrollActivity;
import com.sytevan.patient.app.base.BaseActivity;
import com.sytevan.patient.app.ease.HistoryChartFragment;
import com.sytevan.patient.app.ease.VideoCallActivity;
import com.sytevan.patient.app.manager.FirstPager.FirstPagerMangerImal;
import com.sytevan.patient.app.manager.FirstPagerMager;
import com.sytevan.patient.app.manager.ServiceHistoryManger;
import com.sytevan.patient.app.manager.servicehhistory.ServiceHistoryMangerImal;
import com.sytevan.patient.app.model.Chat_list;
import com.sytevan.patient.app.model.HistoryDetial;
import com.sytevan.patient.app.model.ListProResult;
import com.sytevan.patient.app.model.MedicalBook;
import com.sytevan.patient.app.model.ProResult;
import com.sytevan.patient.app.model.Result;
import com.sytevan.patient.app.model.TabEntity;
import com.sytevan.patient.bean.BookDoctor;
import com.sytevan.patient.bean.OrderDataInfo;
import com.sytevan.patient.config.config;
import com.sytevan.patient.kit.ChattingRecordsUtils;
import com.sytevan.patient.kit.UIKit;
import com.sytevan.patient.view.VoiceButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The activity registers itself as the tab listener, so selections on mMenuTab arrive in
 * onTabSelect and onTabReselect.
 */
public class ServiceHistoryDetialActivity extends BaseActivity implements OnTabSelectListener {

    @InjectView(R.id.title)
    TextView tv_title;
    @InjectView(R.id.doctor_iv)
    SimpleDraweeView simpleDraweeView;
    @InjectView(R.id.doctor_name)
    TextView tv_name;

    @InjectView(R.id.titles)
    TextView tv_titles;
    @InjectView(R.id.dept_name)
    TextView tv_dept_name;
    @InjectView(R.id.servicetype)
    TextView tv_servicetype;
    @InjectView(R.id.startTime)
    TextView tv_startTime;
    @InjectView(R.id.new_consult)
    TextView tv_new_consult;


    @InjectView(R.id.menutab)
    CommonTabLayout mMenuTab;
    @InjectView(R.id.tab1)
    LinearLayout tab1;
    @InjectView(R.id.voice)
    RelativeLayout rl_voice;

    @InjectView(R.id.zixunhuanzhe)
    TextView zixunhuanzhe;
    @InjectView(R.id.nianling)
    TextView tv_nianling;
    @InjectView(R.id.huanbingshijian)
    TextView tv_huanbingshijian;
    @InjectView(R.id.suohuanjibiing)
    TextView tv_suohuanjibing;
    @InjectView(R.id.bingqingmiaoshu)
    TextView tv_bingqingmiaoshu;
    @InjectView(R.id.jiuyiqingkuang)
    TextView tv_jiuyiqingkuang;

    @InjectView(R.id.yishengjida)
    TextView tv_yishengjieda;
    @InjectView(R.id.yishengweijieda)
    VoiceButton tv_yisheweijieda;

    @InjectView(R.id.ll_pingjia)
    LinearLayout ll_pingjia;

    @InjectView(R.id.patient_name)
    TextView tv_patient_name;
    @InjectView(R.id.tv_pingjia)
    TextView tv_pingjia;
    @InjectView(R.id.pingjiatime)
    TextView tv_pingjiashijian;


    @InjectView(R.id.tab2)
    LinearLayout tab2;
    @InjectView(R.id.tab3)
    LinearLayout tab3;

    @InjectView(R.id.logoa)
    SimpleDraweeView patient_logo;
    @InjectView(R.id.ratingbar1)
    RatingBar ratingBar;
    @InjectView(R.id.gridview)
    GridView gridView_wendang;



    ServiceHistoryManger serviceHistoryManger=new ServiceHistoryMangerImal();
    /**
     * lise_book and imageUrls are kept index-aligned with the grid: position i in each refers to
     * the same document, which the gallery tap handler relies on.
     */
    List<MedicalBook> lise_book=new ArrayList<>();
    /**
     * The order of these titles fixes tab positions 0, 1 and 2, which onTabSelect maps to tab1,
     * tab2 and tab3.
     */
    private String[] mTitles = {"患者信息", "互动详情", "病例文档"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    ArrayList<String> imageUrls=new ArrayList<>();
    boolean stop=true;
    QuickAdapter<MedicalBook> adapter_book;
    /**
     * The empty start value is overwritten in onInitView by the "id" extra, which is null if the
     * caller did not supply one.
     */
    String id="";
    String conslutionId;
    /**
     * id keys all three requests made in onInitData; conslutionId is passed only to the chat
     * history fragment.
     */
    @Override protected void onInitView() {
        super.onInitView();
        id=getIntent().getStringExtra("id");
        conslutionId=getIntent().getStringExtra("orderId");
        tv_title.setText("咨询详情");
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        // The tab data must be set before setCurrentTab, because the current index refers to
        // entries in this list.
        mMenuTab.setTabData(mTabEntities);
        mMenuTab.setOnTabSelectListener(this);
        mMenuTab.setCurrentTab(0);

        // Each grid cell loads its document image with Glide from the fixed server base address
        // plus the item's path; cells whose path is null or empty get no image loaded.
        adapter_book=new QuickAdapter<MedicalBook>(this,R.layout.medical_book_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, MedicalBook item) {
                ImageView iv = helper.getView(R.id.iv);
                if(item.getPath()!=null&&!item.getPath().equals("")) {
                    Glide.with(ServiceHistoryDetialActivity.this).load("http://www.clinic.example/emedicine" + item.getPath()).centerCrop().into(iv);

                }



            }
        };
        gridView_wendang.setAdapter(adapter_book);


    }



    /**
     * The three requests are issued back to back, and none waits for another; each fills its own
     * part of the screen.
     */
    @Override protected void onInitData() {
        super.onInitData();
        getdetial();
        getmedicalbook();
        getchatlist();
    }

    /**
     * Turns the server's chat records into EMMessage objects, reverses them, and hands them to a
     * HistoryChartFragment placed in the cartcontainer view.
     */
    private void getchatlist() {
        serviceHistoryManger.getchatlist(id, new SubscriberAdapter<ListProResult<Chat_list>>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void success(ListProResult<Chat_list> chat_list) {
                super.success(chat_list);
                List<Chat_list> listDatas = new ArrayList<>();
                listDatas.addAll(chat_list.getData());
                ArrayList<EMMessage> mMessageList = new ArrayList<>();

                if (listDatas.size()>0) {
                    for (Chat_list chatMsg : listDatas) {
                        // Each record becomes one EMMessage through ChattingRecordsUtils, and the
                        // server order is kept until the reverse below.
                        mMessageList.add(ChattingRecordsUtils.chattingRecordsData(chatMsg));
                    }
                }
                // For records [A, B, C] from the server, the fragment receives [C, B, A], so the
                // partner lookup below inspects C, the server's last record.
                Collections.reverse(mMessageList);
                getIntent().getStringExtra("userId");

                HistoryChartFragment chatFragment = new HistoryChartFragment();


                // The partner id is taken from mMessageList.get(0), so an empty history has none.
                Bundle args = new Bundle();
                args.putInt("chatType", 1);
                // The chat partner is whichever side of the first message is not the current user
                if (!mMessageList.isEmpty()) {
                    if (mMessageList.get(0).getFrom().equals(EMClient.getInstance().getCurrentUser())) {
                        args.putString("userId", mMessageList.get(0).getTo());
                    }else {
                        args.putString("userId", mMessageList.get(0).getFrom());
                    }
                }
                args.putString("DT_RowId", conslutionId);
                args.putString("DOC_NAME", "医生");
                // Passing the list through putParcelableArrayList relies on EMMessage being
                // Parcelable.
                args.putParcelableArrayList("MESSAGES", mMessageList);
                args.putBoolean("HISTORY", true);
                chatFragment.setArguments(args);
                // add places the fragment on top of anything already in cartcontainer instead of
                // replacing it.
                getSupportFragmentManager().beginTransaction().add(R.id.cartcontainer, chatFragment).commit();





            }
        });
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_history_detial);
    }
    /**
     * The injector binds this method to left_btn; all it does is finish the activity.
     */
    @OnClick(R.id.left_btn)
        void back() {
            finish();
        }

    /**
     * Exactly one panel is shown for positions 0 to 2; for example, position 1 shows tab2 and
     * hides tab1 and tab3. Any other position leaves visibility unchanged.
     */
    @Override public void onTabSelect(int position) {
        if (position == 0) {
            tab1.setVisibility(View.VISIBLE);
            tab2.setVisibility(View.GONE);
            tab3.setVisibility(View.GONE);
        } else if (position == 1) {
            tab1.setVisibility(View.GONE);
            tab2.setVisibility(View.VISIBLE);
            tab3.setVisibility(View.GONE);
        } else if (position == 2) {
            tab1.setVisibility(View.GONE);
            tab2.setVisibility(View.GONE);
            tab3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reselecting the current tab does nothing.
     */
    @Override public void onTabReselect(int position) {

    }
    /**
     * This is used only to look up the doctor's chat account before a consultation is started from
     * the first status branch.
     */
    FirstPagerMager firstPagerMager=new FirstPagerMangerImal();
    /**
     * Fills the doctor header, the patient fields, the evaluation block and the voice reply from
     * one HistoryDetial, and wires the action button according to its status.
     */
    private void getdetial() {
        serviceHistoryManger.getServicelistdetial(id, new SubscriberAdapter<ProResult<HistoryDetial>>() {
            @Override
            public void success(final ProResult<HistoryDetial> historyDetialProResult) {
                super.success(historyDetialProResult);
                // The avatar URI is built by appending the logo path directly to the fixed server
                // base address.
                simpleDraweeView.setImageURI(Uri.parse("http://www.clinic.example/emedicine"+historyDetialProResult.getData().getLogo_img_path()));
                tv_name.setText(historyDetialProResult.getData().getName());
                tv_titles.setText(historyDetialProResult.getData().getTitle());
                tv_dept_name.setText(historyDetialProResult.getData().getDept_name());
                tv_servicetype.setText(historyDetialProResult.getData().getServiceType());
                tv_startTime.setText(historyDetialProResult.getData().getStartTime());


                // The status decides the button label and whether the evaluation block shows: the
                // first two statuses hide it and the three closing statuses show it. Any other
                // status leaves both as the layout set them.
                if(historyDetialProResult.getData().getStatus().equals("已购买")){
                    tv_new_consult.setText("立即咨询");
                    ll_pingjia.setVisibility(View.GONE);
                }else if(historyDetialProResult.getData().getStatus().equals("已解答")){
                    ll_pingjia.setVisibility(View.GONE);
                    tv_new_consult.setText("立即评价");
                }else if(historyDetialProResult.getData().getStatus().equals("已结束")||historyDetialProResult.getData().getStatus().equals("已退款")||historyDetialProResult.getData().getStatus().equals("已超时")){
                    ll_pingjia.setVisibility(View.VISIBLE);
                    tv_new_consult.setText("继续咨询");
                }
                tv_new_consult.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The status is tested again at click time from the captured result, so
                        // the labels above and these cases must stay matched. Every status outside
                        // the first two cases, unknown ones included, falls to default and opens
                        // the doctor page.
                        switch (historyDetialProResult.getData().getStatus()){
                            case "已购买":
                                // The doctor's chat account is looked up by member id first, and
                                // the consultation screen opens only from this success callback.
                                firstPagerMager.getDoctorEMCName(historyDetialProResult.getData().getDoctorMemberId(), new SubscriberAdapter<Result>() {
                                    @Override
                                    public void success(Result result) {
                                        super.success(result);
                                        // Text and phone consultations open the same chat
                                        // MainActivity with an order built by chatOrder. Video
                                        // opens VideoCallActivity as an outgoing call to the
                                        // looked-up account name. A service type matching none of
                                        // the three opens nothing.
                                        switch (historyDetialProResult.getData().getServiceType()){
                                            case "图文咨询":

                                                Bundle args = new Bundle();
                                                args.putSerializable("chat", chatOrder(historyDetialProResult.getData()));
                                                UIKit.open(ServiceHistoryDetialActivity.this, com.sytevan.patient.pzf.liaotian.MainActivity.class, args);
                                                break;
                                            case "电话咨询":
                                                Bundle arg = new Bundle();
                                                arg.putSerializable("chat", chatOrder(historyDetialProResult.getData()));

                                                UIKit.open(ServiceHistoryDetialActivity.this, com.sytevan.patient.pzf.liaotian.MainActivity.class, arg);

                                                break;
                                            case "视频咨询":

                                                Bundle bundle = new Bundle();
                                                bundle.putString("username", result.getHuanxin_username());
                                                bundle.putBoolean("isComingCall", false);
                                                bundle.putString("myUserName", "我的用户名");
                                                UIKit.open(ServiceHistoryDetialActivity.this, VideoCallActivity.class, bundle);


                                                break;
                                        }

                                    }
                                });

                                break;
                            // The evaluation screen is keyed by the consultation request id under
                            // "consultationReqId".
                            case "已解答":
                                Bundle bundle = new Bundle();
                                bundle.putString("consultationReqId",historyDetialProResult.getData().getConsultationreqId());
                                UIKit.open(ServiceHistoryDetialActivity.this, CommentActivity.class, bundle);
                               break;
                            default:
                                // The doctor page receives a BookDoctor carrying the doctor id,
                                // member id and name under the "bookDoctor" extra.
                                Intent in = new Intent(ServiceHistoryDetialActivity.this, DoctorDetailActivity.class);
                                BookDoctor bookDoctor = new BookDoctor();
                                bookDoctor.setDoctorId(historyDetialProResult.getData().getDoctorId());
                                bookDoctor.setMemberId(historyDetialProResult.getData().getDoctorMemberId());
                                bookDoctor.setDctorName(historyDetialProResult.getData().getName());
                                in.putExtra("bookDoctor", bookDoctor);
                                startActivity(in);
                                break;

                        }


                    }
                });



                // Age is the current year minus the birth year (first four characters of the birthday)
                birthYear = historyDetialProResult.getData().getBirthday().substring(0, 4);
                // Age counts calendar years only: birth year "1990" with current year 2020 gives
                // 30, even before the birthday in that year.
                int year = Calendar.getInstance().get(Calendar.YEAR);
                int age = year - Integer.parseInt(birthYear);
                zixunhuanzhe.setText("  咨询患者      " + historyDetialProResult.getData().getPatientName());
                tv_nianling.setText("  年龄              " + age);
                tv_huanbingshijian.setText("  患病时间      " +historyDetialProResult.getData().getHistoryTime());
                tv_suohuanjibing.setText("  所患疾病      " + historyDetialProResult.getData().getMedical());
                tv_bingqingmiaoshu.setText("  病情描述      " + historyDetialProResult.getData().getMedicalDescription());
                tv_jiuyiqingkuang.setText("  就医情况      " + historyDetialProResult.getData().getHospitalHistory());
                tv_yishengjieda.setText("  医生解答      "+historyDetialProResult.getData().getReply());
                tv_patient_name.setText(historyDetialProResult.getData().getPatientName());
                tv_pingjia.setText(historyDetialProResult.getData().getReplyAppraise());
                tv_pingjiashijian.setText(historyDetialProResult.getData().getReplyDate());
                patient_logo.setImageResource(R.mipmap.offhead);
                // getReplyScore is a numeric string, or null or empty before the consultation is rated
                // (no stars).
                String score = historyDetialProResult.getData().getReplyScore();
                // For example, "4.5" gives 4.5 stars, while a non-empty, non-numeric score makes
                // parseFloat throw NumberFormatException.
                ratingBar.setStar(score == null || score.equals("") ? 0 : Float.parseFloat(score));
                // The voice row appears only when an audio path exists, and the VoiceButton is
                // given the base address plus that path to play.
                if(historyDetialProResult.getData().getAudioPath()!=null&&!historyDetialProResult.getData().getAudioPath().equals("")) {
                    tv_yisheweijieda.setPlayPath("http://www.clinic.example/emedicine"+historyDetialProResult.getData().getAudioPath());
                    rl_voice.setVisibility(View.VISIBLE);
                }else {
                    rl_voice.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * This field is written only by the detail callback and starts empty.
     */
    String birthYear="";

    /** The chat screen's order for this consultation. */
    private OrderDataInfo chatOrder(HistoryDetial d) {
        // The price is left empty, and the order origin "B" and chat type "1" are fixed; every
        // other field is copied from the consultation detail.
        OrderDataInfo order = new OrderDataInfo();
        order.setPrice("");
        order.setOrderid(d.getOrderId());
        order.setDoctorId(d.getDoctorId());
        order.setDoctorName(d.getName());
        order.setTypeName(d.getServiceType());
        order.setConsultationid(d.getConsultationId());
        order.setOrderFrom("B");
        order.setConsultationReqId(d.getConsultationreqId());
        order.setChatType("1");
        return order;
    }

    @Override protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Appends the returned documents to lise_book, builds the parallel imageUrls list through
     * config.getImageUrl, fills the grid, then sets the tap handler.
     */
    private void getmedicalbook() {
        serviceHistoryManger.getmedicalbook(id, new SubscriberAdapter<ListProResult<MedicalBook>>() {
            @Override
            public void onError(Throwable e) {
                // On failure only the loading dialog is dismissed, and the grid stays empty.
                dismissLoadingDialog();
            }

            @Override
            public void success(ListProResult<MedicalBook> medicalBookListProResult) {
                super.success(medicalBookListProResult);
                lise_book.addAll(medicalBookListProResult.getData());
                for(int i=0;i<lise_book.size();i++){
                    // For example, three documents give imageUrls of size 3, matching grid
                    // positions 0 to 2.
                    imageUrls.add(config.getImageUrl(lise_book.get(i).getPath()));
                }

                if(lise_book.size()>0){
                    adapter_book.addAll(lise_book);
                }

                // Tapping cell i opens PictureScrollActivity over the whole imageUrls list,
                // starting at pic_index i.
                gridView_wendang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Bundle bundle=new Bundle();
                        bundle.putStringArrayList("gallery_img_list",imageUrls);
                        bundle.putInt("pic_index",i);
                        UIKit.open(ServiceHistoryDetialActivity.this,PictureScrollActivity.class,bundle);
                    }
                });

            }
        });
    }
}
