// Stand-in for zxing's camera scanner (no camera here): returns RESULT_OK with "scan_result" set to
// the text a test handed to setNextScan, or RESULT_CANCELED when it has none.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
	private static String nextScan;

	/** For tests: the text the next scan reads. */
	public static void setNextScan(String text) {
		nextScan = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (nextScan != null) {
			setResult(RESULT_OK, new Intent().putExtra("scan_result", nextScan));
		} else {
			setResult(RESULT_CANCELED);
		}
		nextScan = null;
		finish();
	}
}
