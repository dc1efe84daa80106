package com.sytevan.patient.app.ease;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytevan.patient.R;

/**
 * A video call with the chat user "username": an outgoing call, or an incoming one when
 * "isComingCall". The chat server is a stand-in, so the call only rings until it is hung up.
 */
public class VideoCallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        String username = getIntent().getStringExtra("username");
        ((TextView) findViewById(R.id.txt_call_state)).setText(getIntent().getBooleanExtra("isComingCall", false)
                ? username + " 邀请您视频通话" : "正在呼叫 " + username + "…");
        findViewById(R.id.btn_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
