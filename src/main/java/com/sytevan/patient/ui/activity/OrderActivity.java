/*
 * Starts the UnionPay payment plugin for a transaction number and mode, and offers to install the
 * plugin when it cannot be started.
 */
package com.sytevan.patient.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.unionpay.UPPayAssistEx;
import com.sytevan.patient.unionpay.uppayplugin.demo.BaseActivity;

public class OrderActivity extends BaseActivity {

    HttpUtils httpUtils;

    @Override
    public void doStartUnionPayPlugin(Activity activity, String tn, String mode){
        // The two middle arguments are passed as null. A return of 2 or -1 brings up the install
        // prompt; any other value is only logged.
        int ret = UPPayAssistEx.startPay(activity, null, null, tn, mode);

        Log.e("(((((())))))  ))))))",mode+"");

        if (ret == 2
                || ret == -1) {
            Log.e("PayDemo", " 111plugin not found or need upgrade!!!");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
            // The negative button, labelled with the confirm text, installs the plugin; the
            // positive button, labelled cancel, only dismisses the dialog.
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UPPayAssistEx.installUPPayPlugin(OrderActivity.this);
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
        Log.e("PayDemo", "" + ret);
    }

    @Override
    public void updateTextView(TextView tv) {

    }
}
