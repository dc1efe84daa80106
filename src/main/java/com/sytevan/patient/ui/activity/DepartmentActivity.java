/*
 * Shows a grid of department tiles, a search box and four hot-disease labels, and routes each
 * choice to a doctor list or a sub-department screen. onCreate runs initView, which builds the
 * views and reads the consult type from the Intent, and then initData, which fetches the
 * department tree in the background. The tree lands in KeShiDate, which goToSubDept needs before
 * it can resolve a tile. Every route forwards the same "type" extra so later screens keep the
 * consult mode.
 */
package com.sytevan.patient.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.sytevan.patient.adapter.DeptAdapter;
import com.sytevan.patient.adapter.DoctorAbstractInfoAdapt;
import com.sytevan.patient.adapter.KeShiAdapter;
import com.sytevan.patient.bean.Department;
import com.sytevan.patient.bean.DoctorAbstractInfo;
import com.sytevan.patient.bean.KeShiInfo;
import com.sytevan.patient.bean.SubKeshiInfo;
import com.sytevan.patient.common.Macro;
import com.sytevan.patient.config.config;

import java.util.ArrayList;
import java.util.List;

public class DepartmentActivity extends BaseAc implements View.OnClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy, so it refers to the newest live instance or is
	 * null.
	 */
	private static Activity instance = null;
	private CommonBaseTitle commonBaseTitle;
	private DeptAdapter adapter;
	private GridView gridView;
	private List<Department> list;
	private DoctorAbstractInfo DoctorAbstractInfo;
	private KeShiAdapter mAdapter = null;
	private EditText search_edit = null;
	private ImageView search_button = null;
	private HttpUtils httpUtils; // 科室网络请求
	private TextView gastoenteritisDisease;
	private TextView coughDisease;
	private TextView commencoldDisease;
	private TextView favorDisease;

	/**
	 * There are more grid cells than names: with 18 names and 24 cells, initView fills the last 6
	 * cells with blank placeholders.
	 */
	private int gridSize = 24;
	private String[] deptNames = { "妇科", "产科", "儿科", "皮肤性病科", "男科", "中医", "骨科", "肿瘤科", "内科", "外科", "耳鼻喉科",
			"眼科", "口腔科", "内分泌科", "肛肠科", "心理精神科", "营养科", "疾病防治科" };
	/**
	 * Matched to deptNames by index, so both arrays must keep the same order and length.
	 */
	private Integer[] deptImgs = { R.drawable.fk, R.drawable.ck, R.drawable.ek, R.drawable.pfxbk,
			R.drawable.nk, R.drawable.zy, R.drawable.gk, R.drawable.zlk, R.drawable.neik,
			R.drawable.wk, R.drawable.ebhk, R.drawable.yk, R.drawable.kqk, R.drawable.nfm,
			R.drawable.gck, R.drawable.sj2, R.drawable.yyk, R.drawable.ybfzk };
	/**
	 * Stays null until the department request succeeds; goToSubDept checks for this before using
	 * it.
	 */
	private KeShiInfo KeShiDate;
	private int type=0;//2、图文咨询 3、电话咨询 4、视频咨询

	@Override
	protected void onStart() {
		super.onStart();

	};

	@Override
	protected void onResume() {
		super.onResume();

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static only if it still points here, so a newer instance created first is not
		// wiped.
		if (instance == this) {
			instance = null;
		}
	}

	private DoctorAbstractInfoAdapt searchdoctorAdapter = null; // 设置适配器

	private void initView() {
		commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
		// Defaults to 0 when no type was passed; the switch has no default, so any other value
		// leaves the title as it is.
		type = getIntent().getIntExtra("type", 0);
		switch(type){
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

		// 搜索界面初始化
		search_edit = (EditText) findViewById(R.id.search_edit);
		search_button = (ImageView) findViewById(R.id.search_button);
		search_button.setOnClickListener(this);

		search_edit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the keyboard's search action hides the keyboard and opens the
						// doctor list. Unlike the search button, this path does not reject an
						// empty keyword.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {

							InputMethodManager imm = (InputMethodManager) search_edit
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);

							Intent intent = new Intent();
							intent.setClass(DepartmentActivity.this,
									DoctorAbstractActivity.class);
							String keyWord = search_edit.getText().toString()
									.trim();
							intent.putExtra("keshiId", keyWord);
							intent.putExtra("type", type);
							startActivity(intent);
						}
						// Returns true for every action id, so the listener consumes all editor
						// actions.
						return true;
					}
				});

		/**
		 * 给热门疾病赋值
		 */
		gastoenteritisDisease = (TextView) findViewById(R.id.gastoenteritis_disease);
		gastoenteritisDisease.setOnClickListener(this);
		coughDisease = (TextView) findViewById(R.id.cough_disease);
		coughDisease.setOnClickListener(this);
		commencoldDisease = (TextView) findViewById(R.id.commencold_disease);
		commencoldDisease.setOnClickListener(this);
		favorDisease = (TextView) findViewById(R.id.favor_disease);
		favorDisease.setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.gridView);
		list = new ArrayList<Department>();
		// For i from 0 to 23, cells 0–17 get a name and icon; cells 18–23 get an empty name and
		// image 0, which the click listener ignores.
		for (int i = 0; i < gridSize; i++) {
			if (i < deptNames.length && i < deptImgs.length){
				Department dept = new Department();
				dept.setName(deptNames[i]);
				dept.setImg(deptImgs[i]);
				list.add(dept);
			}else{
				Department dept = new Department();
				dept.setName("");
				dept.setImg(0);
				list.add(dept);
			}
		}
		adapter = new DeptAdapter(this, list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ItemClickListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_new);
		instance = this;
		initView();
		initData();
	}

	public void initData() {
		String url = config.getKeshiUrl();
		httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		// Sets the GET cache expiry to 1000 ms, so a repeat request within about a second can be
		// served from cache.
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("DeptActivity", responseInfo.result.toString());
						// Replaces KeShiDate only on success; on failure it keeps its old value,
						// which is null on first load.
						KeShiDate = JSON.parseObject(
								responseInfo.result.toString(), KeShiInfo.class);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Tips.makeToast("获取数据不成功,请检查网络", DepartmentActivity.this);
					}
				});
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Blank padded cells have an empty name and do nothing when tapped.
			if (!list.get(position).getName().equals(""))
				goToSubDept(list.get(position).getName());
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.search_button:
			String keyWord = search_edit.getText().toString().trim();
			Log.e("keshiKeytWord   ", keyWord);
			// trim() never returns null, so only the length test matters: an empty keyword shows a
			// toast instead of searching.
			if (keyWord != null && keyWord.length() > 0) {
				intent = new Intent(this, DoctorAbstractActivity.class);
				intent.putExtra("keshiId", keyWord);
				intent.putExtra("type", type);
				startActivity(intent);
			}else {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Tips.makeToast("请输入关键字", DepartmentActivity.this);
					}
				});
			}
			break;
		// 胃肠炎疾病
		case R.id.gastoenteritis_disease:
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
		// 咳嗽疾病
		case R.id.cough_disease:
			Intent coughIntent = new Intent(this, DoctorAbstractActivity.class);
			coughIntent.putExtra("keshiId", coughDisease.getText().toString()
					.trim());
			coughIntent.putExtra("type", type);
			startActivity(coughIntent);
			break;
		// 普通感冒
		case R.id.commencold_disease:
			Intent coldIntent = new Intent(this, DoctorAbstractActivity.class);
			coldIntent.putExtra("keshiId", commencoldDisease.getText()
					.toString().trim());
			coldIntent.putExtra("type", type);
			startActivity(coldIntent);
			break;
		}
	}
	
	public void goToSubDept(String deptName){
		// Tiles tapped before the department list arrives show a wait message instead of
		// navigating.
		if(KeShiDate==null){
			Tips.makeToast("正在获取科室信息，请稍后再试", this);
			return;
		}
		
		SubKeshiInfo subKeshiInfo = getSubKeShiData(KeShiDate,deptName);
		// If the tapped department has child departments, the list is passed to SubKeshiActivity.
		// Otherwise the department's own id is looked up and sent as a string; when no name
		// matches it is sent as "-1".
		if(subKeshiInfo.getL().size()>0){
			Intent intent = new Intent(DepartmentActivity.this,SubKeshiActivity.class);
			intent.putExtra("keShiData", subKeshiInfo);
			intent.putExtra("type", type);
			startActivity(intent);
		}else{
			Intent intent = new Intent(DepartmentActivity.this,DoctorAbstractActivity.class);
			intent.putExtra("keshiId", String.valueOf(getSubDeptId(KeShiDate,deptName)));
			intent.putExtra("type", type);
			startActivity(intent);
		}
	}
	
	/**
	 * Scans the entries in order and returns the cdeptid of the first one whose cdeptname equals
	 * deptName, or -1 if none matches.
	 */
	public int getSubDeptId(KeShiInfo KeShiDate,String deptName){
		int deptId = -1;
		for(int i=0;i<KeShiDate.getDept().size();i++){
			if(KeShiDate.getDept().get(i).getCdeptname().equals(deptName)){
			    deptId = KeShiDate.getDept().get(i).getCdeptid();
			    break;
		    }
	    }
		return deptId;
    }
	
	/**
	 * Collects every entry whose parent name equals deptName as a pair [child name, child id as
	 * string]. For example, two entries with parent "内科" and children (A, 12) and (B, 15) give
	 * [[A, "12"], [B, "15"]]. If nothing matches, the list is empty.
	 */
	public SubKeshiInfo getSubKeShiData(KeShiInfo KeShiDate,String deptName){
		ArrayList<ArrayList<String>> l = new ArrayList<ArrayList<String>>();
		for(int i=0;i<KeShiDate.getDept().size();i++){
			if(KeShiDate.getDept().get(i).getPdeptname().equals(deptName)){
				ArrayList<String> md = new ArrayList<String>();
				md.add(KeShiDate.getDept().get(i).getCdeptname());
				md.add(KeShiDate.getDept().get(i).getCdeptid()+"");
				l.add(md);
			}
		}
		SubKeshiInfo s= new SubKeshiInfo();
		s.setL(l);
		return s;
	}
}
