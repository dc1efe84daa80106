// Stand-in for UnionPay's payment screen (billing, not rebuilt): answers "pay_result" = "fail"
// (unpaid) unless a test's own call to setNextResult chose the next answer.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static String nextResult;

	/** For tests: the answer ("success", "fail" or "cancel") of the next payment only. */
	public static void setNextResult(String result) {
		nextResult = result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = nextResult == null ? "fail" : nextResult;
		nextResult = null;
		setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
		finish();
	}
}
