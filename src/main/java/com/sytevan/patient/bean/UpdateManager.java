/*
 * Shows a two-button dialog on the given context; the positive button closes it and hands apkUrl
 * to whichever app handles ACTION_VIEW for that uri, the negative one only closes it.
 */
package com.sytevan.patient.bean;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 版本更新提示：有新版本时弹出对话框，选择下载后用浏览器打开安装包地址
 */
public class UpdateManager {
    private Context mContext;
    private String apkUrl;

    public UpdateManager(Context context, String apkUrl) {
        this.mContext = context;
        this.apkUrl = apkUrl;
    }

    /**
     * Needs a context that can show a dialog, normally an Activity; show() on an application
     * context fails with a window token error.
     */
    public void checkUpdateInfo() {
        new AlertDialog.Builder(mContext)
                .setTitle("软件版本更新")
                .setMessage("有最新的软件包，是否下载更新？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // If apkUrl is null, Uri.parse throws NullPointerException; if no app
                        // handles the uri, startActivity throws ActivityNotFoundException.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
