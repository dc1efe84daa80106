/*
 * Lists the sub-departments passed in through the "keShiData" extra and titles the screen from the
 * "type" extra. A search, from the keyboard's search action or the search button, opens
 * DoctorAbstractActivity with the trimmed text as "keshiId" and the same type. The type is also
 * handed to the list adapter, so that the adapter can carry it for its rows.
 */
package com.sytevan.patient.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.syvotra.webutil.CommonBaseTitle;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.adapter.SubKeshiAdapter;
import com.sytevan.patient.bean.SubKeshiInfo;

import java.util.ArrayList;

public class SubKeshiActivity extends Activity implements View.OnClickListener {
	private ListView keshiList = null;
	private SubKeshiAdapter doctorAdapter = null;
	private EditText search_edit = null;
	private ImageView search_button = null;
	private SubKeshiInfo keshiInfo;
	private HttpUtils httpUtils;
	private CommonBaseTitle commonBaseTitle;
	/**
	 * Read from the intent with a default of 0; it picks the title and is forwarded both to the
	 * adapter and to every search launch.
	 */
	private int type;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_keshi);
		keshiList = (ListView) findViewById(R.id.keShiList);
		search_edit = (EditText) findViewById(R.id.search_edit);
		search_button = (ImageView) findViewById(R.id.search_button);
		commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
		type = getIntent().getIntExtra("type", 0);
		// Only types 2, 3 and 4 set a title; any other value, including the default 0, keeps the
		// title from the layout.
		switch (type){
			case 2:
				commonBaseTitle.setTitle("图文咨询");
				break;
			case 3:
				commonBaseTitle.setTitle("电话咨询");
				break;
			case 4:
				commonBaseTitle.setTitle("视频咨询");
				break;
		}
		/**
		 * 搜索按钮事件
		 */
		search_edit.setOnEditorActionListener(new EditText.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action is acted on, yet the listener returns true for every
				// action, so other editor actions are consumed too.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// The soft keyboard is hidden before the next activity starts, so it does not
					// stay open over the new screen.
					InputMethodManager imm = (InputMethodManager) search_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					//隐藏软键盘
					imm.hideSoftInputFromWindow(SubKeshiActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					Intent intent = new Intent();
					intent.setClass(SubKeshiActivity.this, DoctorAbstractActivity.class);
					String keyWord = search_edit.getText().toString().trim();
					// As with the button: blank text shows a toast, and the "type" extra is sent.
					if (keyWord.length() == 0) {
						Tips.makeToast("输入关键字不能为空", SubKeshiActivity.this);
						return true;
					}
					intent.putExtra("keshiId", keyWord);
					intent.putExtra("type", type);
					startActivity(intent);
				}
				return true;
			}
		});
		search_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String keyword = search_edit.getText().toString().trim();
				// keyword cannot be null after trim(), so only the length test decides;
				// whitespace-only input gets the empty-keyword toast.
				if (keyword != null && keyword.length() > 0) {
					Intent intent = new Intent(SubKeshiActivity.this,
							DoctorAbstractActivity.class);
					intent.putExtra("keshiId", keyword);
					intent.putExtra("type", type);
					startActivity(intent);
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Tips.makeToast("输入关键字不能为空",
									SubKeshiActivity.this);

						}
					});

				}
			}
		});

		/**
		 * 获取科室数据
		 */
		keshiInfo = new SubKeshiInfo();
		// The freshly built SubKeshiInfo is replaced at once, so the intent must carry extras
		// containing a serialized "keShiData" entry.
		keshiInfo = (SubKeshiInfo) this.getIntent().getExtras()
				.getSerializable("keShiData");
		ArrayList<ArrayList<String>> keshiData = new ArrayList<>();
		// Each row of getL() needs at least two entries; only the first two (id, name) are copied
		// into the adapter's data, and any further columns are dropped.
		for (int i = 0; i < keshiInfo.getL().size(); i++) {
			ArrayList<String> l = new ArrayList<>();
			l.add(keshiInfo.getL().get(i).get(0));//科室id
			l.add(keshiInfo.getL().get(i).get(1));//科室名称
			keshiData.add(l);
		}
		doctorAdapter = new SubKeshiAdapter(SubKeshiActivity.this,
				R.layout.sub_keshi_detail, keshiData);
		// The type is set after construction, so the adapter holds the same type that the search
		// launches send.
		doctorAdapter.setType(type);
		keshiList.setAdapter(doctorAdapter);
	}

	public void initView() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
