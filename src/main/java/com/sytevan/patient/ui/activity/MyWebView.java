/*
 * Shows a single web page under the shared title bar, with the title text and page address both
 * read from the starting intent in onCreate. No WebView settings are changed, so JavaScript keeps
 * its default of off.
 */
package com.sytevan.patient.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvotra.webutil.CommonBaseTitle;
import com.sytevan.patient.R;

/**
 * 网页显示：标题取 extra "titleName"，页面取 extra "url"
 */
public class MyWebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_webview);
		CommonBaseTitle commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
		commonBaseTitle.setTitle(getIntent().getStringExtra("titleName"));
		WebView webView = (WebView) findViewById(R.id.webview);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
