// Small replacement for AndBase's AbActivity, written from the app's calls.
package com.ab.activity;

import android.app.Activity;

public class AbActivity extends Activity {
	public void setAbContentView(int layoutResID) {
		setContentView(layoutResID);
	}
}
