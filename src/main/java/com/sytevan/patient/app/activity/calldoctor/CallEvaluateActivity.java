/*
 * Rating screen for a finished call. Layout setup through BaseActivity wires the back and submit
 * buttons, and submit sends the whole-star score and trimmed comment through CallDoctorManager.
 * The screen closes with RESULT_OK only when the server reply reads as success.
 */
package com.sytevan.patient.app.activity.calldoctor;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.sytevan.patient.R;
import com.sytevan.patient.app.base.BaseActivity;
import com.sytevan.patient.app.manager.CallDoctorManager;
import com.sytevan.patient.app.manager.calldoctor.CallDoctorManagerImpl;
import com.sytevan.patient.app.model.Result;
import com.sytevan.patient.kit.Toaster;

/** Rates a finished call, given by its record id as "service_id"; returns RESULT_OK once saved. */
public class CallEvaluateActivity extends BaseActivity {
    CallDoctorManager callDoctorManager = new CallDoctorManagerImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_evaluate);
    }

    @Override
    protected void onInitView() {
        // onInitView runs from BaseActivity's setContentView after the views are injected, so the
        // layout is already in place here.
        super.onInitView();
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    void submit() {
        // Fractional stars are truncated, so 3.5 becomes 3; anything under one whole star gives 0
        // and stops the submission.
        int score = (int) ((RatingBar) findViewById(R.id.rating)).getRating();
        if (score == 0) {
            Toaster.showShort(this, "请为医生打分");
            return;
        }
        String content = ((EditText) findViewById(R.id.edit_content)).getText().toString().trim();
        callDoctorManager.evaluate(getIntent().getStringExtra("service_id"), String.valueOf(score), content,
                new SubscriberAdapter<Result>() {
                    @Override
                    public void success(Result result) {
                        super.success(result);
                        Toaster.showShort(CallEvaluateActivity.this, result.getMsg());
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
