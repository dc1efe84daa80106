/*
 * Runs a two-step password reset screen. The user enters an account and calls getCode(), which
 * asks the manager for a code, keeps the returned CodeData and starts a 60-second countdown on the
 * get-code text. next() then swaps the code layout for the password layout. submit() sends the
 * phone from that CodeData, the typed code and the new password; it finishes the screen on success
 * and returns to the code step on error. Text watchers set up in onInitView() enable Next and
 * Submit only while their fields are non-blank, and show the clear icons for fields that hold
 * text.
 */
package com.sytevan.patient.app.activity.calldoctor;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sytevan.patient.R;
import com.sytevan.patient.app.base.BaseActivity;
import com.sytevan.patient.app.manager.CallDoctorManager;
import com.sytevan.patient.app.manager.calldoctor.CallDoctorManagerImpl;
import com.sytevan.patient.app.model.CodeData;
import com.sytevan.patient.app.model.ProResult;
import com.sytevan.patient.app.model.Result;
import com.sytevan.patient.kit.StrKit;
import com.sytevan.patient.kit.Toaster;

/**
 * 忘记密码
 */
public class CallForgetActivity extends BaseActivity {

    @InjectView(R.id.edit_user)
    EditText mUserName;
    @InjectView(R.id.edit_verification)
    EditText mUserCode;
    @InjectView(R.id.btn_next)
    Button mNext;
    @InjectView(R.id.llayout_forget1)
    LinearLayout mCodeLayout;
    @InjectView(R.id.llayout_forget2)
    LinearLayout mPwdLayout;
    @InjectView(R.id.llayout_user_cancel)
    LinearLayout mUserCancle;
    @InjectView(R.id.llayout_pass_cancel)
    LinearLayout mPwdCancle;
    @InjectView(R.id.txt_get_verification)
    TextView mGetCode;
    @InjectView(R.id.edit_pass)
    EditText mNewPwd;
    @InjectView(R.id.btn_submit)
    Button mSubmit;

    /**
     * Created anew on each successful code request; it drives the countdown shown in mGetCode.
     */
    TimeCount time;

    /**
     * Null until getCode() succeeds. next() will not advance while it is null, and submit() reads
     * the phone from it.
     */
    CodeData codeData;

    CallDoctorManager callDoctorManager = new CallDoctorManagerImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_forget);
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        // Watches the account field to toggle its clear icon and to re-check Next, since Next
        // depends on both fields.
        mUserName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(android.text.Editable s) {
                if (StrKit.isBlank(mUserName.getText().toString().trim())) {
                    mUserCancle.setVisibility(View.GONE);
                } else {
                    mUserCancle.setVisibility(View.VISIBLE);
                }
                // Both fields are re-read because this watcher fires only for account edits. For
                // example, an account typed with an empty code keeps Next disabled and dimmed.
                if (StrKit.isBlank(mUserName.getText().toString().trim())
                        || StrKit.isBlank(mUserCode.getText().toString().trim())) {
                    mNext.setTextColor(getResources().getColor(R.color.hj_txt_white33));
                    mNext.setEnabled(false);
                } else {
                    mNext.setTextColor(getResources().getColor(R.color.hj_txt_white));
                    mNext.setEnabled(true);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Repeats the Next check so the button reacts to edits in either field. This watcher
        // changes no clear icon.
        mUserCode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(android.text.Editable s) {
                if (StrKit.isBlank(mUserName.getText().toString().trim())
                        || StrKit.isBlank(mUserCode.getText().toString().trim())) {
                    mNext.setTextColor(getResources().getColor(R.color.hj_txt_white33));
                    mNext.setEnabled(false);
                } else {
                    mNext.setTextColor(getResources().getColor(R.color.hj_txt_white));
                    mNext.setEnabled(true);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Submit and the password clear icon follow the password field alone. Trimming means a
        // password made only of spaces counts as blank.
        mNewPwd.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(android.text.Editable s) {
                if (StrKit.isBlank(mNewPwd.getText().toString().trim())) {
                    mSubmit.setTextColor(getResources().getColor(R.color.hj_txt_white33));
                    mPwdCancle.setVisibility(View.GONE);
                    mSubmit.setEnabled(false);
                } else {
                    mSubmit.setTextColor(getResources().getColor(R.color.hj_txt_white));
                    mPwdCancle.setVisibility(View.VISIBLE);
                    mSubmit.setEnabled(true);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

    }

    @OnClick(R.id.txt_return)
    void back() {
        finish();
    }

    @OnClick(R.id.llayout_user_cancel)
    void clearUser() {
        // Setting empty text fires the account watcher, which hides this clear icon and disables
        // Next.
        mUserName.setText("");
    }

    @OnClick(R.id.llayout_pass_cancel)
    void clearPass() {
        // Setting empty text fires the password watcher, which hides this clear icon and disables
        // Submit.
        mNewPwd.setText("");
    }

    @OnClick(R.id.txt_get_verification)
    void getCode() {
        // The trimmed account is used both for the check and as the value sent, so surrounding
        // spaces never reach the manager.
        if (StrKit.isBlank(mUserName.getText().toString().trim())) {
            Toaster.showShort(this, "帐号不能为空！");
        } else {
            // Only success is overridden, so on failure no countdown starts and codeData keeps its
            // previous value.
            callDoctorManager.getPhoneCode(mUserName.getText().toString().trim(), new SubscriberAdapter<ProResult<CodeData>>() {
                @Override
                public void success(ProResult<CodeData> codeDataProResult) {
                    super.success(codeDataProResult);
                    codeData = codeDataProResult.getData();
                    // A 60000 ms total with 1000 ms ticks gives about sixty one-second updates of
                    // the code text before onFinish() restores it.
                    time = new TimeCount(60000, 1000);
                    time.start();
                    Toaster.showShort(CallForgetActivity.this, codeDataProResult.getMsg());
                }
            });
        }
    }

    @OnClick(R.id.btn_next)
    void next() {
        // The checks run in order: blank account, then blank code, then whether a code was
        // requested. The layout switches only when all three pass.
        if (StrKit.isBlank(mUserName.getText().toString().trim())) {
            Toaster.showShort(this, "帐号不能为空！");
        } else if (StrKit.isBlank(mUserCode.getText().toString().trim())) {
            Toaster.showShort(this, "验证码不能为空！");
        } else {
            // no code has been requested yet; the code itself is checked by the server with the new password
            if (codeData == null){
                Toaster.showShort(this, "验证码不正确！");
                return;
            }
            // Hides the account and code step and shows the password step. The typed code stays in
            // mUserCode for submit() to read.
            mCodeLayout.setVisibility(View.GONE);
            mPwdLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_submit)
    void submit() {
        if (StrKit.isBlank(mNewPwd.getText().toString().trim())) {
            Toaster.showShort(this, "密码不能为空！");
        } else {
                    // The phone comes from codeData, which is the response to the code request,
                    // not from mUserName. The code is re-read from mUserCode, which is now hidden.
                    callDoctorManager.newPwd(codeData.getPhone(), mUserCode.getText().toString().trim(), mNewPwd.getText().toString().trim(), new SubscriberAdapter<Result>() {
                        @Override
                        public void success(Result result) {
                            super.success(result);
                            Toaster.showShort(CallForgetActivity.this, result.getMsg());
                            // The screen closes only after the server accepts the reset.
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // back to the code step, so a wrong code can be typed again
                            mPwdLayout.setVisibility(View.GONE);
                            mCodeLayout.setVisibility(View.VISIBLE);
                        }
                    });

        }

    }

    /**
     * Countdown that locks the get-code text while it runs and restores it at the end. As an inner
     * class, it writes to the activity's views directly.
     */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Repeating this on each tick keeps the text unclickable for the whole countdown, so a
            // tap cannot request another code mid-count.
            mGetCode.setClickable(false);
            // Shows whole seconds left, with the fraction cut off. For example, 59400 ms / 1000
            // gives 59.
            mGetCode.setText(String.valueOf(millisUntilFinished / 1000));
            mGetCode.setTextColor(getResources().getColor(R.color.text_line_one));


        }

        @Override
        public void onFinish() {
            // Restores the label and its colour, and re-enables taps so a new code can be
            // requested.
            mGetCode.setText("获取验证码");
            mGetCode.setClickable(true);
            mGetCode.setTextColor(getResources().getColor(R.color.hj_txt_reddb));


        }
    }
}
