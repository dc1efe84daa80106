/*
 * Shows the messages of one consultation in a list. onCreate binds the views, reads the consultId
 * extra, then requests the details URL through WebHttpConnection with flag 0. The reply arrives in
 * requestJsonOnSucceed, which fills the list only when the parsed result reports success.
 */
package com.sytevan.patient.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syvotra.webutil.CommonBaseTitle;
import com.syvotra.webutil.WebHttpConnection;
import com.sytevan.patient.R;
import com.sytevan.patient.adapter.MessageAdapter;
import com.sytevan.patient.bean.Message;
import com.sytevan.patient.bean.MessageInfo;
import com.sytevan.patient.config.config;

import java.util.List;

public class MessageActivity extends BaseAc {
    private static String TAG= "MessageActivity";
    private CommonBaseTitle commonBaseTitle;
    private ListView message_lv;
    private Message message;
    private  List<Message> messages;
    private MessageAdapter messageAdapter;
    private MessageInfo messageInfo;
    String consultId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
        initData();
        sendHttp();
    }

    private void initView() {
        message_lv = (ListView) findViewById(R.id.message_lv);
        commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
        commonBaseTitle.setTitle("信息详情");
    }

    private void initData() {
        // Requires the launching intent to carry extras that include consultId.
        consultId = getIntent().getExtras().getString("consultId");
    }

    private void sendHttp() {
        String url = config.getConsultDetails(consultId);
        Log.d(TAG, url);
        buildProgressData();
        WebHttpConnection webHttpConnection = new WebHttpConnection(this);
        // Flag 0 marks this request, and requestJsonOnSucceed acts only on replies that carry it.
        webHttpConnection.getValue(url, 0);
    }

    @Override
    public void requestJsonOnSucceed(String json,int msgFlag) {
        super.requestJsonOnSucceed(json, msgFlag);
        Log.d(TAG,json);

        if(msgFlag==0){
            messageInfo = JSON.parseObject(json,MessageInfo.class);
            // A null parse or a false success flag shows a no-records toast instead of filling the
            // list.
            if(messageInfo!=null&&messageInfo.isSuccess()){
                messages = messageInfo.getMessage();
                messageAdapter = new MessageAdapter(this,messages);
                message_lv.setAdapter(messageAdapter);
            }else{
                Toast.makeText(this,"无消息记录！",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
