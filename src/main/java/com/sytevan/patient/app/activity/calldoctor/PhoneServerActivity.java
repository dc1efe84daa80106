/*
 * Shows a fixed notice with a title, a tip and the "phone" extra. title and tip are hooks that a
 * subclass overrides, and OK just closes the screen.
 */
package com.sytevan.patient.app.activity.calldoctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytevan.patient.R;

/** The phone service at work: the doctor is being put through to the phone given as "phone". */
public class PhoneServerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_server);
        ((TextView) findViewById(R.id.title)).setText(title());
        ((TextView) findViewById(R.id.txt_tip)).setText(tip());
        ((TextView) findViewById(R.id.txt_phone)).setText(getIntent().getStringExtra("phone"));
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Both hooks are read once in onCreate; VideoServerActivity overrides them with the video
     * wording.
     */
    protected String title() {
        return "电话咨询";
    }

    protected String tip() {
        return "正在为您接通医生，请留意来电";
    }
}
