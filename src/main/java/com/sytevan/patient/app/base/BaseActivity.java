package com.sytevan.patient.app.base;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import com.sytevan.patient.kit.Toaster;

/**
 * Base of the ButterKnife screens: once the subclass sets its content view, the views are injected,
 * then onInitView and onInitData run. Server replies reach the screen through a SubscriberAdapter.
 */
public class BaseActivity extends FragmentActivity {

    private ProgressDialog loadingDialog;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.inject(this);
        onInitView();
        onInitData();
    }

    protected void onInitView() {
    }

    protected void onInitData() {
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
        }
        if (!loadingDialog.isShowing() && !isFinishing()) loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /**
     * Receives one reply on the main thread: success for the server's OK replies, onError for a
     * refused request or a network fault. The loading dialog shows while the request is out.
     */
    public class SubscriberAdapter<T> {
        public SubscriberAdapter() {
            showLoadingDialog();
        }

        public void success(T t) {
            dismissLoadingDialog();
        }

        public void onError(Throwable e) {
            dismissLoadingDialog();
            Toaster.showShort(BaseActivity.this, e.getMessage() == null ? "请求失败" : e.getMessage());
        }
    }
}
