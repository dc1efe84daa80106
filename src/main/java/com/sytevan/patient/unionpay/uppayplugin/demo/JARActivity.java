/*
 * A concrete UnionPay screen: it starts the payment plugin from the bundled jar through
 * UPPayAssistEx.startPayByJAR with the tn and mode from BaseActivity, and fills the guide text
 * with the setup steps.
 */
package com.sytevan.patient.unionpay.uppayplugin.demo;

import android.app.Activity;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class JARActivity extends BaseActivity {
	@Override
	public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
	}

	@Override
	public void updateTextView(TextView tv) {
		// Shown in the guide TextView, whose text size BaseActivity sets to 16 before calling
		// this.
		String txt = "接入指南：\n" + "1:拷贝sdkStd目录下的UPPayAssistEx.jar到libs目录下\n"
				+ "2:根据需要拷贝sdkStd/jar/data.bin（或sdkPro/jar/data.bin）至工程的assets目录下\n"
				+ "3:根据需要拷贝sdkStd/jar/XXX/XXX.so（或sdkPro/jar/XXX/XXX.so）libs目录下\n"
				+ "4:根据需要拷贝sdkStd/jar/UPPayPluginExStd.jar（或sdkPro/jar/UPPayPluginExPro.jar）到工程的libs目录下\n"
				+ "5:获取tn后通过UPPayAssistEx.startPayByJar(...)方法调用控件";
		tv.setText(txt);
	}

}
