/*
 * A department search screen that leads to doctor lists. onCreate binds the views, then initData
 * fetches the department list once with a GET and stores it in keshiInfo when the response
 * arrives. Disease labels and the search box send their text as a keyword to
 * DoctorAbstractActivity. Department tiles go through goToSubDept, which needs keshiInfo and opens
 * either SubKeshiActivity with the matching child departments or DoctorAbstractActivity with one
 * department id. Every launch forwards the consultation type read in initView.
 */
package com.sytevan.patient.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syvotra.webutil.CommonBaseTitle;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.adapter.DoctorAbstractInfoAdapt;
import com.sytevan.patient.adapter.KeShiAdapter;
import com.sytevan.patient.bean.DoctorAbstractInfo;
import com.sytevan.patient.bean.KeShiInfo;
import com.sytevan.patient.bean.SubKeshiInfo;
import com.sytevan.patient.common.Macro;
import com.sytevan.patient.config.config;

import java.util.ArrayList;

/**
 * 根据科室搜索
 *
 */
public class DeptActivity extends BaseAc implements View.OnClickListener {

	private CommonBaseTitle commonBaseTitle;

	/**
	 * A new instance is made on each initData call and kept here; only the GET for the department
	 * list uses it.
	 */
	private HttpUtils httpUtils;
	private KeShiAdapter doctorAdapter = null;
	private EditText search_edit = null;
	private ImageView search_button = null;

	// 胃肠炎
	private TextView gastoenteritisDisease;
	private TextView favorDisease;

	// 慢咳
	private TextView coughDisease;
	// 普通感冒
	private TextView commencoldDisease;

	/* 心脏内科 */
	private LinearLayout heartDept;
	/* 女科 */
	private LinearLayout womenDept;
	/* 消化内科 */
	private LinearLayout digestDept;
	/* 骨科 */
	private LinearLayout boneDept;
	/* 肾病科 */
	private LinearLayout kikneyDept;
	/* 耳鼻喉科 */
	private LinearLayout throatDept;
	/** 神经外科 */
	private LinearLayout nerveDept;
	/** 神经内科 */
	private LinearLayout nerveInsideDept;
	/** 胸外科 */
	private LinearLayout chestDept;
	/** 眼科 */
	private LinearLayout eyeDept;
	/** 肛肠外科 */
	private LinearLayout anorectalDept;
	/** 产科 */
	private LinearLayout obstetricalDept;
	/** 普外科 */
	private LinearLayout surgicalDept;
	/** 内分泌科 */
	private LinearLayout endocrinologyDept;
	/** 中医 */
	private LinearLayout chineseDept;
	/** 儿科 */
	private LinearLayout paediatricsDept;
	/** 口腔科 */
	private LinearLayout mouthDept;

	private int type = 0;

	private DoctorAbstractInfoAdapt searchdoctorAdapter = null;

	private DoctorAbstractInfo doctorAbstractInfo;

	/** 科室类型列表 */
	private KeShiInfo keshiInfo;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Binds the search box, the search button, four disease labels and seventeen department tiles,
	 * and makes this activity the click listener for all but the search box. It must run after
	 * setContentView, because findViewById looks only in the inflated layout.
	 */
	private void initView() {
		commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);

		// Consultation type from the caller, 0 when absent. Only 2, 3 and 4 set a title; any other
		// value keeps the layout's title. The value is forwarded on every launch from onClick,
		// goToSubDept and the keyboard's search action.
		type = getIntent().getIntExtra("type", 0);
		switch (type) {
		case Macro.CONSULT_PIC:
			commonBaseTitle.setTitle("图文咨询");
			break;
		case Macro.CONSULT_PHONE:
			commonBaseTitle.setTitle("电话咨询");
			break;
		case Macro.CONSULT_VIDEO:
			commonBaseTitle.setTitle("视频咨询");
			break;
		}

		search_edit = (EditText) findViewById(R.id.search_edit);
		search_button = (ImageView) findViewById(R.id.search_button);
		search_button.setOnClickListener(this);

		search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The text is sent as is. An empty keyword reaches DoctorAbstractActivity as an
				// empty keshiId, which it loads as a department query. The type is forwarded as
				// on the search button.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) search_edit
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					Intent intent = new Intent();
					intent.setClass(DeptActivity.this,
							DoctorAbstractActivity.class);
					// 获取搜索关键字，可能是科室Id也可能是搜索关键字
					String keyWord = search_edit.getText().toString().trim();
					// DoctorAbstractActivity decides how to use this value by trying to parse it
					// as an int: "12" loads department 12, while "感冒" becomes a text search.
					intent.putExtra("keshiId", keyWord);
					intent.putExtra("type", type);
					startActivity(intent);
				}
				// Returning true consumes every editor action, not only IME_ACTION_SEARCH, so
				// other keyboard actions do nothing here.
				return true;
			}
		});

		// 胃肠炎
		gastoenteritisDisease = (TextView) findViewById(R.id.gastoenteritis_disease);
		gastoenteritisDisease.setOnClickListener(this);
		// 慢咳
		coughDisease = (TextView) findViewById(R.id.cough_disease);
		coughDisease.setOnClickListener(this);

		commencoldDisease = (TextView) findViewById(R.id.commencold_disease);
		commencoldDisease.setOnClickListener(this);

		favorDisease = (TextView) findViewById(R.id.favor_disease);
		favorDisease.setOnClickListener(this);

		/* 心脏内科 */
		heartDept = (LinearLayout) findViewById(R.id.heart_dept);
		heartDept.setOnClickListener(this);
		/* 女科 */
		womenDept = (LinearLayout) findViewById(R.id.women_dept);
		womenDept.setOnClickListener(this);
		/* 消化内科 */
		digestDept = (LinearLayout) findViewById(R.id.digest_dept);
		digestDept.setOnClickListener(this);
		/* 骨科 */
		boneDept = (LinearLayout) findViewById(R.id.bone_dept);
		boneDept.setOnClickListener(this);
		/* 肾病科 */
		kikneyDept = (LinearLayout) findViewById(R.id.kikney_dept);
		kikneyDept.setOnClickListener(this);
		/* 耳鼻喉科 */
		throatDept = (LinearLayout) findViewById(R.id.throat_dept);
		throatDept.setOnClickListener(this);
		/** 神经外科 */
		nerveDept = (LinearLayout) findViewById(R.id.nerve_dept);
		nerveDept.setOnClickListener(this);
		/** 神经内科 */
		nerveInsideDept = (LinearLayout) findViewById(R.id.nerve_inside_dept);
		nerveInsideDept.setOnClickListener(this);
		/** 胸外科 */
		chestDept = (LinearLayout) findViewById(R.id.chest_dept);
		chestDept.setOnClickListener(this);
		/** 眼科 */
		eyeDept = (LinearLayout) findViewById(R.id.eye_dept);
		eyeDept.setOnClickListener(this);
		/** 肛肠外科 */
		anorectalDept = (LinearLayout) findViewById(R.id.anorectal_dept);
		anorectalDept.setOnClickListener(this);
		/** 产科 */
		obstetricalDept = (LinearLayout) findViewById(R.id.obstetrical_dept);
		obstetricalDept.setOnClickListener(this);
		/** 普外科 */
		surgicalDept = (LinearLayout) findViewById(R.id.surgical_dept);
		surgicalDept.setOnClickListener(this);
		/** 内分泌科 */
		endocrinologyDept = (LinearLayout) findViewById(R.id.endocrinology_dept);
		endocrinologyDept.setOnClickListener(this);
		/** 中医 */
		chineseDept = (LinearLayout) findViewById(R.id.chinese_dept);
		chineseDept.setOnClickListener(this);
		/** 儿科 */
		paediatricsDept = (LinearLayout) findViewById(R.id.paediatrics_dept);
		paediatricsDept.setOnClickListener(this);
		/** 口腔科 */
		mouthDept = (LinearLayout) findViewById(R.id.mouth_dept);
		mouthDept.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// initView runs before initData, so the tiles can be tapped before the department list has
		// arrived; goToSubDept handles that case while keshiInfo is still null.
		initView();

		initData();
	}
	
	/**
	 * 获取科室列表
	 */
	public void initData() {
		// No parameters are sent. The xUtils cache expiry of 1000 (milliseconds) lets a repeated
		// GET to the same URL within that window reuse the cached response.
		String url = config.getKeshiUrl();
		httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		httpUtils.configCurrentHttpCacheExpiry(1000);

		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					// On failure keshiInfo stays null, so every department tile keeps showing the
					// wait toast; nothing in this class requests the list again.
					public void onFailure(HttpException e, String s) {
						Tips.makeToast("获取数据不成功,请检查网络", DeptActivity.this);
					}

					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("DeptActivity", responseInfo.result.toString());
						// The parsed object is stored whatever its contents; goToSubDept and its
						// two helpers read only its dept list.
						keshiInfo = JSON.parseObject(
								responseInfo.result.toString(),
								KeShiInfo.class);

					}
				});
	}

	/**
	 * 页面跳转
	 */
	@Override
	public void onClick(View v) {
		// Each branch that navigates passes the current type with the intent, so the next screen
		// shows the same consultation title.
		switch (v.getId()) {
		case R.id.search_button:
			String keyWord = search_edit.getText().toString().trim();
			Log.e("keshiKeytWord   ", keyWord);
			// Unlike the keyboard's search action, the button refuses an empty trimmed keyword and
			// only shows a toast. onClick already runs on the UI thread, so runOnUiThread runs the
			// toast at once.
			if (keyWord != null && keyWord.length() > 0) {

				Intent intent = new Intent(this, DoctorAbstractActivity.class);
				intent.putExtra("keshiId", keyWord);
				intent.putExtra("type", type);
				startActivity(intent);
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Tips.makeToast("请输入关键字", DeptActivity.this);
					}
				});
			}
			break;
		case R.id.gastoenteritis_disease:
			// The label's displayed text becomes the keyword. Unless that text is an integer,
			// DoctorAbstractActivity runs a text search rather than a department query.
			Intent gastIntent = new Intent(this, DoctorAbstractActivity.class);
			gastIntent.putExtra("keshiId", gastoenteritisDisease.getText()
					.toString().trim());
			gastIntent.putExtra("type", type);
			startActivity(gastIntent);
			break;
		case R.id.favor_disease:
			Intent favorIntent = new Intent(this, DoctorAbstractActivity.class);
			favorIntent.putExtra("keshiId", favorDisease.getText().toString()
					.trim());
			favorIntent.putExtra("type", type);
			startActivity(favorIntent);
			break;
		case R.id.cough_disease:
			Intent coughIntent = new Intent(this, DoctorAbstractActivity.class);
			coughIntent.putExtra("keshiId", coughDisease.getText().toString().trim());
			coughIntent.putExtra("type", type);
			startActivity(coughIntent);
			break;
		case R.id.commencold_disease:
			Intent coldIntent = new Intent(this, DoctorAbstractActivity.class);
			coldIntent.putExtra("keshiId", commencoldDisease.getText().toString().trim());
			coldIntent.putExtra("type", type);
			startActivity(coldIntent);
			break;

		/* 心脏内科 */
		case R.id.heart_dept:
			// Each name must match the server's department names exactly, because both helpers
			// compare with equals. The women's tile sends "妇科".
			goToSubDept("心脏内科");
			break;
		/* 女科 */
		case R.id.women_dept:
			goToSubDept("妇科");
			break;
		/* 消化内科 */
		case R.id.digest_dept:
			goToSubDept("消化内科");
			break;
		/* 骨科 */
		case R.id.bone_dept:
			goToSubDept("骨科");
			break;
		/* 肾病科 */
		case R.id.kikney_dept:
			goToSubDept("肾病科");
			break;
		/* 耳鼻喉科 */
		case R.id.throat_dept:
			goToSubDept("耳鼻喉科");
			break;
		/** 神经外科 */
		case R.id.nerve_dept:
			goToSubDept("神经外科");
			break;
		/** 神经内科 */
		case R.id.nerve_inside_dept:
			goToSubDept("神经内科");
			break;
		/** 胸外科 */
		case R.id.chest_dept:
			goToSubDept("胸外科");
			break;
		/** 眼科 */
		case R.id.eye_dept:
			goToSubDept("眼科");
			break;
		/** 肛肠外科 */
		case R.id.anorectal_dept:
			goToSubDept("肛肠外科");
			break;
		/** 产科 */
		case R.id.obstetrical_dept:
			goToSubDept("产科");
			break;
		/** 普外科 */
		case R.id.surgical_dept:
			goToSubDept("普外科");
			break;
		/** 内分泌科 */
		case R.id.endocrinology_dept:
			goToSubDept("内分泌科");
			break;
		/** 中医 */
		case R.id.chinese_dept:
			goToSubDept("中医");
			break;
		/** 儿科 */
		case R.id.paediatrics_dept:
			goToSubDept("儿科");
			break;
		/** 口腔科 */
		case R.id.mouth_dept:
			goToSubDept("口腔科");
			break;

		default:
			break;
		}
	}

	/**
	 * Resolves a top-level department name to the next screen. Example: if two list entries have a
	 * parent name of "骨科", getSubKeShiData returns two rows and SubKeshiActivity opens. If no
	 * entry has that parent, getSubDeptId looks for an entry whose own name is "骨科". A found id of
	 * 15 is sent as keshiId "15"; when none is found, "-1" is sent, which DoctorAbstractActivity
	 * still parses as a department id.
	 */
	public void goToSubDept(String deptName) {
		if (keshiInfo == null) {
			Tips.makeToast("正在获取科室信息，请稍后再试", this);
			return;
		}

		SubKeshiInfo subKeshiInfo = getSubKeShiData(keshiInfo, deptName);
		// getSubKeShiData always sets a freshly built list, so an empty list means the department
		// has no children in the fetched data.
		if (subKeshiInfo.getL().size() > 0) {
			Intent intent = new Intent(this, SubKeshiActivity.class);
			// putExtra takes an object only as Serializable or Parcelable, so SubKeshiInfo has to
			// remain one of those for this call to compile.
			intent.putExtra("keShiData", subKeshiInfo);
			intent.putExtra("type", type);
			startActivity(intent);
			return;
		} else {
			Intent intent = new Intent(this, DoctorAbstractActivity.class);
			intent.putExtra("keshiId",
					String.valueOf(getSubDeptId(keshiInfo, deptName)));

			intent.putExtra("type", type);
			startActivity(intent);
			return;
		}

	}

	/**
	 * Scans the dept list in order and returns the child id of the first entry whose child name
	 * equals deptName. The result is -1 when nothing matches or the list is empty.
	 */
	public int getSubDeptId(KeShiInfo keshi, String deptName) {
		int deptId = -1;
		for (int i = 0; i < keshi.getDept().size(); i++) {
			if (keshi.getDept().get(i).getCdeptname().equals(deptName)) {
				deptId = keshi.getDept().get(i).getCdeptid();
				break;
			}
		}
		return deptId;

	}

	/**
	 * Collects every entry whose parent name equals deptName, keeping server order and any
	 * duplicates. Each row holds two strings, the child name and then the child id as text; for
	 * example ["冠心病", "23"].
	 */
	public SubKeshiInfo getSubKeShiData(KeShiInfo keshi, String deptName) {
		ArrayList<ArrayList<String>> l = new ArrayList<ArrayList<String>>();

		for (int i = 0; i < keshi.getDept().size(); i++) {
			if (keshi.getDept().get(i).getPdeptname().equals(deptName)) {
				ArrayList<String> md = new ArrayList<String>();
				md.add(keshi.getDept().get(i).getCdeptname());
				md.add(keshi.getDept().get(i).getCdeptid() + "");
				l.add(md);
			}
		}
		SubKeshiInfo s = new SubKeshiInfo();
		s.setL(l);
		return s;
	}
}
