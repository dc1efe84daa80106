/*
 * Shows an editable health record form, fills it from a HealthData extra when the Intent carries
 * one, and posts the edited values to the server. onCreate binds the views and registers listeners
 * before it restores data, so restoring radio states runs the same hide, disable and clear logic
 * that a user tap would. Multi-choice sections are stored as the checked boxes' label texts joined
 * by sperator and are restored by splitting on it, so each label text is also the stored value.
 * submitCase needs a non-empty health record id, sends one POST, and finishes the activity when
 * the parsed reply reports success.
 */
package com.sytevan.patient.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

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
import com.sytevan.patient.bean.HealthData;
import com.sytevan.patient.bean.JianKangDanganinfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.config.config;
import com.sytevan.patient.ui.view.TimePopView;

//健康信息
public class HealthyMessageActivity extends BaseAc implements
		View.OnClickListener {

	/**
	 * Read from the "healthdatas" Intent extra in onCreate. It is null when the extra is absent,
	 * and the form then starts empty.
	 */
	private HealthData healthdatas;

	/**
	 * Each section has a header row and a body, where the name ending in 2 is the body. Clicking
	 * the header, handled in onClick, toggles the body between VISIBLE and GONE.
	 */
	LinearLayout ly_guominshi; // 过敏史
	LinearLayout ly_guominshi2; // 过敏史body
	LinearLayout ly_jiwangbingshi; // 既往病史
	LinearLayout ly_jiwangbingshi2; // 既往病史body
	LinearLayout ly_yichuanbijngshi2; // 遗传
	LinearLayout ly_yichuanbijngshi; // 遗传
	LinearLayout ly_cajibingshi; // 残疾
	LinearLayout ly_cajibingshi2; // 残疾
	LinearLayout ly_jiazubingshi; // 家族
	LinearLayout ly_jiazubingshi2; // 家族

	/**
	 * These are the name and time rows of the operation, injury and transfusion sections. The
	 * RadioGroup listeners in initview hide both rows of a section when its "none" button is
	 * checked and show them otherwise.
	 */
	private LinearLayout shuxueLayout;
	private LinearLayout waishangLayout;
	private LinearLayout shoushuLayout;
	private LinearLayout shoushuTimeLayout;
	private LinearLayout waishangTimeLayout;
	private LinearLayout shuxueTimeLayout;

	/**
	 * Built in initview, each bound to one of the three time EditTexts.
	 */
	private TimePopView shoushuTimePopView;
	private TimePopView waisahnagTimePopView;
	private TimePopView shuxueTimePopView;

	EditText shengaoet;// 身高
	EditText tizhonget;// 体重
	EditText bmiet;// BMI
	EditText tiwenet;// 体温
	EditText mailvet;// 脉率
	EditText huxipinlvet;// 呼吸频率
	EditText yaoweiet;// 腰围
	EditText zuocexueyaet;// 左侧血压
	EditText youcexueyaet;// 右侧血压
	EditText jiandangrenet;// 建档人
	EditText jiandangtimeet;// 建档时间
	Button commit;

	private RadioButton youshoushu; // 有手术
	private RadioButton wushoushu; // 无手术
	private EditText shoushumingcheng;// 手术名称
	private EditText shoushushijian_year;// 手术时间

	private RadioButton youwaishang; // 有外伤
	private RadioButton wuwaishangw; // 无外伤
	private EditText waishangmingcheng; // 外伤名称
	private EditText waishangshijian_year;// 外伤时间

	private RadioButton youshuxue; // 有输血
	private RadioButton wushuxue; // 无输血
	private EditText shuxuemingcheng;// 输血名称
	private EditText shuxueshijian_year;// 输血时间
	/**
	 * Its listener in initview is the only place that updates xuexing.
	 */
	RadioGroup rgxuexing;

	RadioGroup shoushu;
	RadioGroup shuxue;
	RadioGroup waishang;

	private CommonBaseTitle commonBaseTitle;
	//血型A
	RadioButton aButton;
	//B
	RadioButton bbutton;
	//C
	RadioButton cButton;
	//D
	RadioButton DButton;
	//不明
	RadioButton buxiangButton;

	private Bundle bundle;

	/**
	 * The yes and no buttons of the genetic history section. setViewData restores them with
	 * setRadioBtnStatus and submitCase reads them.
	 */
	private RadioButton havaRb, noRb;
	/**
	 * Blood type sent on submit. It starts as "A" and changes only when the rgxuexing listener
	 * sees one of the five buttons checked, so it stays "A" if that never happens.
	 */
	String xuexing = "A";

	/**
	 * The first line holds the past-history checkboxes and the second the allergy checkboxes. Each
	 * box's label text is the token written to and matched against the stored string.
	 */
	private CheckBox guanxinbing,manxingzusexingbing,naozuzhong,jiehebing,ganyan,zhiyebing,qita,qitafadingchuanranbing,zhongxingjingshenjibing,exingzhongliu,tangniaobing,gaoxueya,wujiwangbingshi;
	private CheckBox wu,qingmeisu,huangan,lianmeisu,qitabingshi;
	
	/**
	 * Family-history and disability checkboxes, encoded the same way as the groups above.
	 */
	private CheckBox wubingshi,xiantianjixing,jingshencanji,gaoxueya_cb,tangniaobing_cb,guanxinbing_cb,manxingzuse,exingzhongliu_cb,naocuzhong,zhongxingjingshen,jiehebing_cb,ganyan_cb,qita_cb,wucanji,tinglicanji,zhiticanji,shilicanji,zhilicanji,qitacanji,yanyucanji;
	
	/**
	 * Separator for the multi-choice strings: submitCase joins labels with it and setViewData
	 * splits on it. String.split takes a regex, and this single character matches itself
	 * literally.
	 */
	private String sperator = "_";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_message);
		initview();
		// Reads wushoushu, wuwaishangw and wushuxue, so it must stay after initview or it
		// dereferences null fields.
		setOncliclEvetn();
		healthdatas = (HealthData) getIntent()
				.getSerializableExtra("healthdatas");

		// Without the extra, the form keeps its layout defaults and xuexing stays "A".
		if (healthdatas != null) {
			setViewData(healthdatas);
		}
	}

	/**
	 * Choosing "none" in the operation, injury or transfusion section clears and disables that
	 * section's name and time fields, and any other choice enables them again. The visibility of
	 * the rows is handled separately by the group listeners in initview.
	 */
	private void setOncliclEvetn() {
		wushoushu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The listener fires on both check and uncheck, so the state is read from
						// the button itself. Clearing the text means a value typed before
						// switching to "none" is not kept in the fields.
						if (wushoushu.isSelected() || wushoushu.isChecked()) {
							shoushumingcheng.setEnabled(false);
							shoushumingcheng.setText("");
							shoushushijian_year.setEnabled(false);
							shoushushijian_year.setText("");
						} else {
							shoushumingcheng.setEnabled(true);
							shoushushijian_year.setEnabled(true);
						}
					}

				});
		wuwaishangw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Same rule as the operation section, applied to the injury fields.
				if (wuwaishangw.isSelected() || wuwaishangw.isChecked()) {
					waishangmingcheng.setEnabled(false);
					waishangmingcheng.setText("");
					waishangshijian_year.setEnabled(false);
					waishangshijian_year.setText("");
				} else {
					waishangmingcheng.setEnabled(true);
					waishangshijian_year.setEnabled(true);
				}
			}

		});

		wushuxue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Same rule again, applied to the transfusion fields.
				if (wushuxue.isSelected() || wushuxue.isChecked()) {
					shuxuemingcheng.setEnabled(false);
					shuxuemingcheng.setText("");
					shuxueshijian_year.setEnabled(false);
					shuxueshijian_year.setText("");
				} else {
					shuxuemingcheng.setEnabled(true);
					shuxueshijian_year.setEnabled(true);
				}
			}

		});

	}

	/**
	 * Only ever checks and never unchecks, so calling it for every token of a split string
	 * accumulates. A stored "X_Y" checks the box labelled X and the box labelled Y and leaves the
	 * others as they were. Matching is exact on the whole label, with no trimming.
	 */
	private void setCheckBoxStatus(CheckBox checkbx, String d) {

		if (checkbx.getText().toString().equals(d)) {
			checkbx.setChecked(true);
		}

	}

	/**
	 * Restores every section of the form from healthData. getData() is dereferenced on nearly
	 * every line, so it must not be null. Text fields fall back to "" when their value is null.
	 */
	public void setViewData(HealthData healthData) {

		shengaoet.setText(healthData.getData().getHeight() != null ? healthData
				.getData().getHeight() : "");
		tizhonget.setText(healthData.getData().getWeight() != null ? healthData
				.getData().getWeight() : "");
		bmiet.setText(healthData.getData().getBMI() != null ? healthData
				.getData().getBMI() : "");

		// The first button whose label equals the stored type is checked. A null or unmatched type
		// checks none.
		String bloodtype = healthData.getData().getBloodtype();

		if (aButton.getText().toString().equals(bloodtype)) {
			aButton.setChecked(true);

		} else if (bbutton.getText().toString().equals(bloodtype)) {
			bbutton.setChecked(true);

		} else if (cButton.getText().toString().equals(bloodtype)) {
			cButton.setChecked(true);

		} else if (DButton.getText().toString().equals(bloodtype)) {
			DButton.setChecked(true);

		} else if (buxiangButton.getText().toString().equals(bloodtype)) {
			buxiangButton.setChecked(true);

		}

		tiwenet.setText(healthData.getData().getTemperature() != null ? healthData
				.getData().getTemperature() : "");
		mailvet.setText(healthData.getData().getPR() != null ? healthData
				.getData().getPR() : "");
		huxipinlvet.setText(healthData.getData().getBR() != null ? healthData
				.getData().getBR() : "");
		yaoweiet.setText(healthData.getData().getWaistline() != null ? healthData
				.getData().getWaistline() : "");
		zuocexueyaet.setText(healthData.getData().getBP_LIFT() != null ? healthData
				.getData().getBP_LIFT() : "");
		youcexueyaet.setText(healthData.getData().getBP_RIGHT() != null ? healthData
				.getData().getBP_RIGHT() : "");
		
		String allergic_history = healthData.getData().getAllergic_history() != null ? healthData
				.getData().getAllergic_history() : "";		
		// An empty history splits into [""], which matches no box unless one has an empty label.
		// Tokens are not trimmed, so the token "X " in "X _Y" would not match a box labelled X.
		String[] guomianshi = allergic_history.split(sperator);
		for (String d : guomianshi) {
			setCheckBoxStatus(wu, d);
			setCheckBoxStatus(qingmeisu, d);
			setCheckBoxStatus(huangan, d);
			setCheckBoxStatus(lianmeisu, d);
			setCheckBoxStatus(qitabingshi, d);
		}
		
		String disease = healthData.getData().getDisease() != null ? healthData
				.getData().getDisease() : "";
		String[] jiwangbingshi = disease.split(sperator);
		for (String d : jiwangbingshi) {
			setCheckBoxStatus(wujiwangbingshi, d);
			setCheckBoxStatus(gaoxueya, d);
			setCheckBoxStatus(tangniaobing, d);
			setCheckBoxStatus(guanxinbing, d);
			setCheckBoxStatus(manxingzusexingbing, d);
			setCheckBoxStatus(exingzhongliu, d);
			setCheckBoxStatus(naozuzhong, d);
			setCheckBoxStatus(zhongxingjingshenjibing, d);
			setCheckBoxStatus(jiehebing, d);
			setCheckBoxStatus(ganyan, d);
			setCheckBoxStatus(qitafadingchuanranbing, d);
			setCheckBoxStatus(zhiyebing, d);
			setCheckBoxStatus(qita, d);
		}

		// Radio states change only for a non-null value. Checking the "none" button fires the
		// listener from setOncliclEvetn, which clears the name and time fields, so those fields
		// must be filled only after the radio state, as they are below.
		String shoushu = healthData.getData().getIs_operation();
		if (shoushu != null) {
			setRadioBtnStatus(youshoushu, shoushu);
			setRadioBtnStatus(wushoushu, shoushu);
		}
		shoushumingcheng.setText(healthData.getData().getFirst_operation() != null ? healthData
				.getData().getFirst_operation() : "");
		shoushushijian_year.setText(healthData.getData().getFirst_ortime() != null ? healthData
				.getData().getFirst_ortime() : "");

		// Injury state is restored the same way, before its name and time.
		String waishang = healthData.getData().getIs_tourims();
		if (waishang != null) {
			setRadioBtnStatus(youwaishang, waishang);
			setRadioBtnStatus(wuwaishangw, waishang);
		}

		waishangmingcheng.setText(healthData.getData().getFirst_tourims() != null ? healthData
				.getData().getFirst_tourims() : "");
		waishangshijian_year.setText(healthData.getData().getFirst_tortime() != null ? healthData
				.getData().getFirst_tortime() : "");

		// Transfusion state is restored the same way, before its name and time.
		String shuxue = healthData.getData().getIs_transfusion();
		if (shuxue != null) {
			setRadioBtnStatus(youshuxue, shuxue);
			setRadioBtnStatus(wushuxue, shuxue);
		}

		shuxuemingcheng.setText(healthData.getData().getFirst_transfusion() != null ? healthData
				.getData().getFirst_transfusion() : "");
		shuxueshijian_year.setText(healthData.getData().getFirst_trantime());
		
		String family_medical_history = healthData.getData().getFamily_medical_history() != null ? healthData
				.getData().getFamily_medical_history() : "";
		String[] jiazuhistory = family_medical_history.split(sperator);
		
		for(String d:jiazuhistory){
			setCheckBoxStatus(wubingshi, d);		
			setCheckBoxStatus(gaoxueya_cb, d);		
			setCheckBoxStatus(tangniaobing_cb, d);		
			setCheckBoxStatus(guanxinbing_cb, d);		
			setCheckBoxStatus(manxingzuse, d);		
			setCheckBoxStatus(exingzhongliu_cb, d);		
			setCheckBoxStatus(naocuzhong, d);		
			setCheckBoxStatus(zhongxingjingshen, d);		
			setCheckBoxStatus(jiehebing_cb, d);		
			setCheckBoxStatus(ganyan_cb, d);		
			setCheckBoxStatus(xiantianjixing, d);		
			setCheckBoxStatus(qita_cb, d);		
		}
		
		// Genetic history is restored by label matching, while submitCase sends the literal "有" or
		// "无" for it. A saved value therefore comes back only if the two buttons' labels equal
		// those literals.
		String yichuanbingshi = healthData.getData().getGeneticdisease();
		if (yichuanbingshi != null) {
			setRadioBtnStatus(havaRb, yichuanbingshi);
			setRadioBtnStatus(noRb, yichuanbingshi);
		}

		// Disability is split and matched the same way as the other multi-choice sections.
		String disability = healthData.getData().getDisability() != null ? healthData
				.getData().getDisability() : "";
		String[] disablityArray = disability.split(sperator);
		
		for(String d:disablityArray){
			setCheckBoxStatus(wucanji, d);		
			setCheckBoxStatus(shilicanji, d);		
			setCheckBoxStatus(tinglicanji, d);		
			setCheckBoxStatus(yanyucanji, d);		
			setCheckBoxStatus(zhiticanji, d);		
			setCheckBoxStatus(zhilicanji, d);		
			setCheckBoxStatus(jingshencanji, d);		
			setCheckBoxStatus(qitacanji, d);		
		}
		
	}
	
	/**
	 * Unlike setCheckBoxStatus, it also unchecks on a mismatch. Calling it for both buttons of a
	 * pair leaves at most one checked, and both unchecked when neither label matches.
	 */
	private void setRadioBtnStatus(RadioButton r, String d) {
		if (r.getText().toString().equals(d)) {
			r.setChecked(true);
		} else {
			r.setChecked(false);
		}
	}

	/**
	 * Binds every field after setContentView and registers the click, group, focus and text-field
	 * listeners. findViewById returns null for an id absent from the layout, which would surface
	 * later as a NullPointerException in whichever method uses that field.
	 */
	public void initview() {

		commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
		commonBaseTitle.setTitle("健康信息编辑");

		shengaoet = (EditText) findViewById(R.id.shengao);
		tizhonget = (EditText) findViewById(R.id.tizhong);
		bmiet = (EditText) findViewById(R.id.bmi);
		tiwenet = (EditText) findViewById(R.id.tiwen);
		mailvet = (EditText) findViewById(R.id.mailv);
		huxipinlvet = (EditText) findViewById(R.id.huxipinlv);
		yaoweiet = (EditText) findViewById(R.id.yaowei);
		zuocexueyaet = (EditText) findViewById(R.id.zuocexueya);
		youcexueyaet = (EditText) findViewById(R.id.youcexueya);
		commit = (Button) findViewById(R.id.commit_btn2);
		shoushu = (RadioGroup) findViewById(R.id.shoushu);
		ly_cajibingshi = (LinearLayout) findViewById(R.id.ly_cajibingshi);
		ly_cajibingshi.setOnClickListener(this);
		shuxue = (RadioGroup) findViewById(R.id.shuxue);
		ly_cajibingshi2 = (LinearLayout) findViewById(R.id.ly_cajibingshi2);
		ly_jiazubingshi2 = (LinearLayout) findViewById(R.id.ly_jiazubingshi2);
		ly_jiazubingshi = (LinearLayout) findViewById(R.id.ly_jiazubingshi);
		ly_jiazubingshi.setOnClickListener(this);
		
		shoushushijian_year = (EditText) findViewById(R.id.shoushushijian_year);
		wuwaishangw = (RadioButton) findViewById(R.id.wuwaishangw);
		youwaishang = (RadioButton) findViewById(R.id.youwaishang);
		shuxuemingcheng = (EditText) findViewById(R.id.shuxuemingcheng);
		shuxueshijian_year = (EditText) findViewById(R.id.shuxueshijian_year);
		waishang = (RadioGroup) findViewById(R.id.waishang);
		
        wubingshi=(CheckBox)findViewById(R.id.wubingshi);
		gaoxueya_cb =(CheckBox)findViewById(R.id.gaoxueya_cb);
		tangniaobing_cb = (CheckBox)findViewById(R.id.tangniaobing_cb);
		guanxinbing_cb = (CheckBox)findViewById(R.id.guanxinbing_cb);
		manxingzuse = (CheckBox)findViewById(R.id.manxingzuse);
		exingzhongliu_cb = (CheckBox)findViewById(R.id.exingzhongliu_cb);
		naocuzhong = (CheckBox)findViewById(R.id.naocuzhong);
		zhongxingjingshen = (CheckBox)findViewById(R.id.zhongxingjingshen);
		jiehebing_cb = (CheckBox)findViewById(R.id.jiehebing_cb);
		ganyan_cb = (CheckBox)findViewById(R.id.ganyan_cb);
		xiantianjixing =(CheckBox)findViewById(R.id.xiantianjixing);
		qita_cb = (CheckBox)findViewById(R.id.qita_cb);
		
		havaRb = (RadioButton) findViewById(R.id.youyichuanbingshi_cb);
		noRb = (RadioButton) findViewById(R.id.wuyichuanbingshi_cb);
		
		wucanji = (CheckBox)findViewById(R.id.wucanji);
		shilicanji = (CheckBox)findViewById(R.id.shilicanji);
		tinglicanji = (CheckBox)findViewById(R.id.tinglicanji);
		yanyucanji = (CheckBox)findViewById(R.id.yanyucanji);
		zhiticanji = (CheckBox)findViewById(R.id.zhiticanji);
		zhilicanji = (CheckBox)findViewById(R.id.zhilicanji);
		jingshencanji = (CheckBox)findViewById(R.id.jingshencanji);
		qitacanji = (CheckBox)findViewById(R.id.qitacanji);		
	
		shoushumingcheng = (EditText) findViewById(R.id.shoushumingcheng);
		wu=(CheckBox)findViewById(R.id.wu);
		qingmeisu = (CheckBox)findViewById(R.id.qingmeisu);
		huangan =(CheckBox)findViewById(R.id.huangan);
		lianmeisu = (CheckBox)findViewById(R.id.lianmeisu);
		qitabingshi = (CheckBox)findViewById(R.id.qitabingshi);
		
		waishangmingcheng = (EditText) findViewById(R.id.waishangmingcheng);
		waishangshijian_year = (EditText) findViewById(R.id.waishangshijian_year);

		youshuxue = (RadioButton) findViewById(R.id.youshuxue);
		wujiwangbingshi = (CheckBox)findViewById(R.id.wu1);
		gaoxueya = (CheckBox)findViewById(R.id.gaoxueya);
		tangniaobing = (CheckBox)findViewById(R.id.tangniaobing);
		guanxinbing =(CheckBox)findViewById(R.id.guanxinbing);
		manxingzusexingbing = (CheckBox)findViewById(R.id.manxingzusexingbing);
		exingzhongliu = (CheckBox)findViewById(R.id.exingzhongliu);
		naozuzhong = (CheckBox)findViewById(R.id.naozuzhong);
		zhongxingjingshenjibing = (CheckBox)findViewById(R.id.zhongxingjingshenjibing);
		jiehebing = (CheckBox)findViewById(R.id.jiehebing);
		ganyan =(CheckBox)findViewById(R.id.ganyan);
		qitafadingchuanranbing = (CheckBox)findViewById(R.id.qitafadingchuanranbing);
		zhiyebing = (CheckBox)findViewById(R.id.zhiyebing);
		qita = (CheckBox)findViewById(R.id.qita);

		youshoushu = (RadioButton) findViewById(R.id.youshoushu);
		wushoushu = (RadioButton) findViewById(R.id.wushoushu);
		wushuxue = (RadioButton) findViewById(R.id.wushuxue);
		
		// The commit button and the five section headers all route to onClick through this
		// activity.
		commit.setOnClickListener(this);
		rgxuexing = (RadioGroup) findViewById(R.id.xuexing);
		ly_guominshi = (LinearLayout) findViewById(R.id.ly_guominshi);
		ly_guominshi2 = (LinearLayout) findViewById(R.id.ly_guominshi2);
		ly_guominshi.setOnClickListener(this);
		ly_jiwangbingshi = (LinearLayout) findViewById(R.id.ly_jiwangbingshi);
		ly_jiwangbingshi2 = (LinearLayout) findViewById(R.id.ly_jiwangbingshi2);
		// Each TimePopView receives this activity and the EditText it serves, so the three time
		// fields must already be found at this point.
		shoushuTimePopView = new TimePopView(this, shoushushijian_year);
		waisahnagTimePopView = new TimePopView(this, waishangshijian_year);
		shuxueTimePopView = new TimePopView(this, shuxueshijian_year);
		aButton = (RadioButton) findViewById(R.id.A);
		bbutton = (RadioButton) findViewById(R.id.B);
		cButton = (RadioButton) findViewById(R.id.C);
		DButton = (RadioButton) findViewById(R.id.D);

		ly_yichuanbijngshi = (LinearLayout) findViewById(R.id.ly_yichuanbijngshi);
		ly_yichuanbijngshi.setOnClickListener(this);
		ly_yichuanbijngshi2 = (LinearLayout) findViewById(R.id.ly_yichuanbijngshi2);
		buxiangButton = (RadioButton) findViewById(R.id.unknown);
		ly_jiwangbingshi.setOnClickListener(this);

		shuxueLayout = (LinearLayout) findViewById(R.id.shuxueLayout);
		waishangLayout = (LinearLayout) findViewById(R.id.waishangLayout);
		shoushuLayout = (LinearLayout) findViewById(R.id.shoushuLayout);
		shoushuTimeLayout = (LinearLayout) findViewById(R.id.shoushuTimeLayout);
		waishangTimeLayout = (LinearLayout) findViewById(R.id.waishangTimeLayout);
		shuxueTimeLayout = (LinearLayout) findViewById(R.id.shuxueTimeLayout);


		// Maps the checked id to the label of the matching button. An id matching none of the
		// five, such as -1 when the group is cleared, leaves xuexing unchanged.
		rgxuexing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (checkedId == aButton.getId()) {

					xuexing = aButton.getText().toString();

				} else if (checkedId == bbutton.getId()) {

					xuexing = bbutton.getText().toString();

				} else if (checkedId == cButton.getId()) {
					xuexing = cButton.getText().toString();

				} else if (checkedId == DButton.getId()) {

					xuexing = DButton.getText().toString();

				} else if (checkedId == buxiangButton.getId()) {

					xuexing = buxiangButton.getText().toString();
				}

			}
		});

		shoushu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than the "none" button's, including -1 after the group is cleared,
				// shows the rows. The rows are therefore visible when neither button is checked.
				if (checkedId == wushoushu.getId()) {
					shoushuLayout.setVisibility(View.GONE);
					shoushuTimeLayout.setVisibility(View.GONE);
				} else {
					shoushuLayout.setVisibility(View.VISIBLE);
					shoushuTimeLayout.setVisibility(View.VISIBLE);
				}

			}
		});

		waishang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == wuwaishangw.getId()) {
					waishangLayout.setVisibility(View.GONE);
					waishangTimeLayout.setVisibility(View.GONE);
				} else {
					waishangLayout.setVisibility(View.VISIBLE);
					waishangTimeLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		shuxue.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == wushuxue.getId()) {
					shuxueLayout.setVisibility(View.GONE);
					shuxueTimeLayout.setVisibility(View.GONE);
				} else {
					shuxueTimeLayout.setVisibility(View.VISIBLE);
					shuxueLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// Focus changes and clicks on the BMI field both run checkBMI. Gaining focus or a click
		// overwrites the field with the computed value, while losing focus only validates the
		// inputs.
		bmiet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				checkBMI(hasFocus);				
			}
		});
		
		 bmiet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkBMI(true);
			}
		});		

	}

	/**
	 * Checks height before weight, so at most one toast is shown per call. An empty or zero field,
	 * or one that is not a number (such as a lone "."), shows a toast and leaves bmiet unchanged.
	 * When focus leaves the field, hasFocus is false, so the fields are still checked but nothing
	 * is written.
	 */
	private void checkBMI(boolean hasFocus){
		// The pattern accepts forms such as "170", "170." and ".5", all of which Float.parseFloat
		// can read. Because && short-circuits, parsing is reached only for text that matches.
		// Signs and exponents fail the pattern.
		if(shengaoet.getText().toString().trim().matches("\\d+\\.?\\d*|\\.\\d+") && Float.parseFloat(shengaoet.getText().toString().trim())!=0){
			if(tizhonget.getText().toString().trim().matches("\\d+\\.?\\d*|\\.\\d+") && Float.parseFloat(tizhonget.getText().toString().trim())!=0){
				if(hasFocus){
					// Height is divided by 100 before squaring. For example, height 170 and weight
					// 65 give 65 / (1.7 × 1.7) ≈ 22.49. The result is written through Float's
					// string form, so it is not rounded and may carry many digits.
					float shengao = Float.parseFloat(shengaoet.getText().toString().trim()) / 100;
					bmiet.setText((Float.parseFloat(tizhonget
							.getText().toString().trim()) / (shengao * shengao))+"");
				}
			}else{
				Tips.makeToast("请正确填写体重", this);
			}
		}else{
			Tips.makeToast("请正确填写身高", this);
		}
 	
	}
	/**
	 * Collects every field, encodes the multi-choice and yes/no sections, and posts them with the
	 * health record id in one request. Nothing is validated except the presence of the id, and
	 * empty text fields are sent as empty strings.
	 */
	private void submitCase() {
		
		String healthrecord_id = Constant.getSPHealthrecordId(HealthyMessageActivity.this);
		// An empty id shows a toast and sends nothing.
		if(healthrecord_id.equals("")){
			Tips.makeToast("请填写完基本信息后再填写健康信息",
					HealthyMessageActivity.this);
		}else{
			
			// The raw, untrimmed text is sent. The BMI is whatever the field holds, whether
			// computed or typed.
			String shengaosString = shengaoet.getText().toString();
			String tizhongString = tizhonget.getText().toString();
			String bmiString = bmiet.getText().toString();
			String tiwensString = tiwenet.getText().toString();
			String mailvString = mailvet.getText().toString();
			String huxipinlvsString = huxipinlvet.getText().toString();
			String yaoweiString = yaoweiet.getText().toString();
			String zuocexuyaString = zuocexueyaet.getText().toString();
			String youcexueyaString = youcexueyaet.getText().toString();
			

			// 既往病史
			{
				// Each checked box appends its label plus sperator in a fixed order, and the
				// trailing separator is removed afterwards. With boxes X and Y checked, this gives
				// "X_Y_" and then "X_Y". With nothing checked the string stays "" and is sent that
				// way.
				String jiwangbingshi = "";
				if(wujiwangbingshi.isChecked()){
					jiwangbingshi += wujiwangbingshi.getText().toString()+sperator;
				}				
				if(gaoxueya.isChecked()){
					jiwangbingshi += gaoxueya.getText().toString()+sperator;
				}				   
				if(tangniaobing.isChecked()){
					jiwangbingshi += tangniaobing.getText().toString()+sperator;
				}				
				if(guanxinbing.isChecked()){
					jiwangbingshi += guanxinbing.getText().toString()+sperator;
				}				
				if(manxingzusexingbing.isChecked()){
					jiwangbingshi += manxingzusexingbing.getText().toString()+sperator;
				}				
				if(exingzhongliu.isChecked()){
					jiwangbingshi += exingzhongliu.getText().toString()+sperator;
				}				
				if(naozuzhong.isChecked()){
					jiwangbingshi += naozuzhong.getText().toString()+sperator;
				}				
				if(zhongxingjingshenjibing.isChecked()){
					jiwangbingshi += zhongxingjingshenjibing.getText().toString()+sperator;
				}				
				if(jiehebing.isChecked()){
					jiwangbingshi += jiehebing.getText().toString()+sperator;
				}				
				if(ganyan.isChecked()){
					jiwangbingshi += ganyan.getText().toString()+sperator;
				}				
				if(qitafadingchuanranbing.isChecked()){
					jiwangbingshi += qitafadingchuanranbing.getText().toString()+sperator;
				}				
				if(zhiyebing.isChecked()){
					jiwangbingshi += zhiyebing.getText().toString()+sperator;
				}				
				if(qita.isChecked()){
					jiwangbingshi += qita.getText().toString()+sperator;
				}
				// The length check avoids substring(0, -1), which would throw on an empty string.
				if(jiwangbingshi.length()>0){
					jiwangbingshi = jiwangbingshi.substring(0, jiwangbingshi.length()-1);
					
				}

				// 过敏史
				String allergic_history = "";
				if(wu.isChecked()){
					allergic_history += wu.getText().toString()+sperator;
				}				
				if(qingmeisu.isChecked()){
					allergic_history += qingmeisu.getText().toString()+sperator;
				}				   
				if(huangan.isChecked()){
					allergic_history += huangan.getText().toString()+sperator;
				}				
				if(lianmeisu.isChecked()){
					allergic_history += lianmeisu.getText().toString()+sperator;
				}				
				if(qitabingshi.isChecked()){
					allergic_history += qitabingshi.getText().toString()+sperator;
				}				
				if(allergic_history.length()>0){
					allergic_history = allergic_history.substring(0, allergic_history.length()-1);
					
				}

				{
					// 手术史
					String is_operation = "有";
					// is_operation defaults to "有" when neither button is checked. Otherwise the
					// checked button's own label is sent.
					if (wushoushu.isChecked()) {
						is_operation = wushoushu.getText().toString();
					} else if (youshoushu.isChecked()) {
						is_operation = youshoushu.getText().toString();
					}

					// 家族病史
					String family_medical_history = "";
					if(wubingshi.isChecked()){
						family_medical_history += wubingshi.getText().toString()+sperator;
					}				
					if(gaoxueya_cb.isChecked()){
						family_medical_history += gaoxueya_cb.getText().toString()+sperator;
					}				   
					if(tangniaobing_cb.isChecked()){
						family_medical_history += tangniaobing_cb.getText().toString()+sperator;
					}				
					if(guanxinbing_cb.isChecked()){
						family_medical_history += guanxinbing_cb.getText().toString()+sperator;
					}				
					if(manxingzuse.isChecked()){
						family_medical_history += manxingzuse.getText().toString()+sperator;
					}				
					if(exingzhongliu_cb.isChecked()){
						family_medical_history += exingzhongliu_cb.getText().toString()+sperator;
					}				
					if(naocuzhong.isChecked()){
						family_medical_history += naocuzhong.getText().toString()+sperator;
					}				
					if(zhongxingjingshen.isChecked()){
						family_medical_history += zhongxingjingshen.getText().toString()+sperator;
					}				
					if(jiehebing_cb.isChecked()){
						family_medical_history += jiehebing_cb.getText().toString()+sperator;
					}				
					if(ganyan_cb.isChecked()){
						family_medical_history += ganyan_cb.getText().toString()+sperator;
					}				
					if(xiantianjixing.isChecked()){
						family_medical_history += xiantianjixing.getText().toString()+sperator;
					}				
					if(qita_cb.isChecked()){
						family_medical_history += qita_cb.getText().toString()+sperator;
					}
					// Same trailing-separator removal as for the past history.
					if(family_medical_history.length()>0){
						family_medical_history = family_medical_history.substring(0, family_medical_history.length()-1);
						
					}				

					// 遗传病史
					String yichuanbingshi = "有";
					// Unlike is_operation, this flag and the injury and transfusion flags send
					// fixed literals rather than button labels, each defaulting to "有" when
					// neither button is checked.
					if (havaRb.isChecked()) {
						yichuanbingshi = "有";
					} else if (noRb.isChecked()) {
						yichuanbingshi = "无";
					}
					
					// A new HttpUtils is created for each submit, and the values go out as body
					// parameters of the POST.
					HttpUtils httpUtils = new HttpUtils();
					RequestParams requestParams = new RequestParams();
					requestParams.addBodyParameter("height", shengaosString);
					requestParams.addBodyParameter("weight", tizhongString);
					requestParams.addBodyParameter("bloodtype", xuexing);
					requestParams.addBodyParameter("BMI", bmiString);
					requestParams.addBodyParameter("temperature", tiwensString);
					requestParams.addBodyParameter("PR", mailvString);
					requestParams.addBodyParameter("BR", huxipinlvsString);
					requestParams.addBodyParameter("waistline", yaoweiString);
					requestParams.addBodyParameter("BP_LIFT", zuocexuyaString);
					requestParams.addBodyParameter("BP_RIGHT", youcexueyaString);
					requestParams.addBodyParameter("allergic_history", allergic_history);
					requestParams.addBodyParameter("disease", jiwangbingshi);
					requestParams.addBodyParameter("is_operation", is_operation);
					requestParams.addBodyParameter("family_medical_history", family_medical_history);
					requestParams.addBodyParameter("geneticdisease",yichuanbingshi);
					
					// Name and time are added only when the "yes" button is checked, and each is
					// sent twice with identical values, under a first_ key and a second_ key. When
					// "none" or neither button is checked, these keys are absent from the request.
					if (youshoushu.isChecked()) {
						String first_operation = shoushumingcheng.getText().toString();
						String shoushushijian_yearstr = shoushushijian_year.getText()
								.toString();
						requestParams.addBodyParameter("first_operation",
								first_operation);
						requestParams.addBodyParameter("first_ortimes",
								shoushushijian_yearstr);
						requestParams.addBodyParameter("second_operation",
								first_operation);
						requestParams.addBodyParameter("second_ortimes",
								shoushushijian_yearstr);
					}

					String is_tourims = "有";
					if (youwaishang.isChecked()) {
						is_tourims = "有";
					} else if (wuwaishangw.isChecked()) {
						is_tourims = "无";
					}
					requestParams.addBodyParameter("is_tourims", is_tourims);
					// Same presence rule and duplication as the operation fields, for the injury
					// name and time.
					if (youwaishang.isChecked()) {
						String first_tourims = waishangmingcheng.getText().toString();
						requestParams.addBodyParameter("first_tourims",
								first_tourims);
						String first_tortimes = waishangshijian_year.getText().toString();
						requestParams.addBodyParameter("first_tortimes",
								first_tortimes);
						requestParams.addBodyParameter("second_tourims",
								first_tourims);
						requestParams.addBodyParameter("second_tortimes",
								first_tortimes);
					}

					String is_transfusion = "有";
					if (youshuxue.isChecked()) {
						is_transfusion = "有";
					} else if (wushuxue.isChecked()) {
						is_transfusion = "无";
					}
					requestParams.addBodyParameter("is_transfusion", is_transfusion);
					// Same presence rule and duplication, for the transfusion name and time.
					if (youshuxue.isChecked()) {
						String first_transfusion = shuxuemingcheng.getText().toString();
						requestParams.addBodyParameter("first_transfusion",
								first_transfusion);
						String first_trantimes = shuxueshijian_year.getText().toString();
						requestParams.addBodyParameter("first_trantimes",
								first_trantimes);
						requestParams.addBodyParameter("second_transfusion", first_transfusion);
						requestParams.addBodyParameter("second_trantimes", first_trantimes);
					}
					
					// 残疾信息
					String disability = "";
					if(wucanji.isChecked()){
						disability+=wucanji.getText().toString()+sperator;
					}
					if(shilicanji.isChecked()){
						disability+=shilicanji.getText().toString()+sperator;
					}
					if(tinglicanji.isChecked()){
						disability+=tinglicanji.getText().toString()+sperator;
					}
					if(yanyucanji.isChecked()){
						disability+=yanyucanji.getText().toString()+sperator;
					}
					if(zhiticanji.isChecked()){
						disability+=zhiticanji.getText().toString()+sperator;
					}
					if(zhilicanji.isChecked()){
						disability+=zhilicanji.getText().toString()+sperator;
					}
					if(jingshencanji.isChecked()){
						disability+=jingshencanji.getText().toString()+sperator;
					}
					if(qitacanji.isChecked()){
						disability+=qitacanji.getText().toString()+sperator;
					}
					// Same trailing-separator removal and empty-string case as the other lists.
					if(disability.length()>0){
						disability = disability.substring(0, disability.length()-1);						
					}
					
					requestParams.addBodyParameter("disability", disability);				
					
					// Ties the submitted values to the record whose id was checked at the top of
					// this method.
					requestParams.addBodyParameter("healthrecord_id", healthrecord_id);

					// Called just before send. Both callbacks call cancleProgressDialog, so the
					// two calls are paired on every outcome.
					buildProgressDataForUpload();
					httpUtils.send(HttpRequest.HttpMethod.POST, config.getJiankangDiseasehistory(),
							requestParams,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									// On a transport or HTTP failure, a failure toast is shown and
									// the activity stays open with its contents.
									cancleProgressDialog();
									Toast.makeText(HealthyMessageActivity.this,
											"提交失败", Toast.LENGTH_LONG).show();

								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									// The reply body is parsed with fastjson into
									// JianKangDanganinfo, and only its isSuccess flag decides the
									// outcome.
									JianKangDanganinfo jianDanganinfo = JSON
											.parseObject(responseInfo.result.toString(),
													JianKangDanganinfo.class);

									cancleProgressDialog();
									if (jianDanganinfo.isSuccess() == true) {

										Toast.makeText(
												HealthyMessageActivity.this,
												"提交成功", Toast.LENGTH_LONG).show();
										// finish() closes the form only on success. On a reported
										// failure the user stays on the filled form.
										finish();
									} else {
										Toast.makeText(
												HealthyMessageActivity.this,
												"提交失败", Toast.LENGTH_LONG).show();
									}
								}

							});
				}
			}
		}

	}

	/**
	 * Dispatches clicks from the five section headers and the commit button by view id.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.ly_guominshi:
			// Only GONE counts as hidden: a GONE body becomes VISIBLE, and a VISIBLE or INVISIBLE
			// body becomes GONE.
			if (ly_guominshi2.getVisibility() == View.GONE) {

				ly_guominshi2.setVisibility(View.VISIBLE);

			} else {

				ly_guominshi2.setVisibility(View.GONE);

			}

			break;
		case R.id.ly_jiwangbingshi:

			// Same toggle for the past-history body.
			if (ly_jiwangbingshi2.getVisibility() == View.GONE) {

				ly_jiwangbingshi2.setVisibility(View.VISIBLE);

			} else {

				ly_jiwangbingshi2.setVisibility(View.GONE);

			}

			break;
			//家族病史
		case R.id.ly_jiazubingshi:

			// Same toggle for the family-history body.
			if (ly_jiazubingshi2.getVisibility() == View.GONE) {

				ly_jiazubingshi2.setVisibility(View.VISIBLE);

			} else {

				ly_jiazubingshi2.setVisibility(View.GONE);

			}

			break;

		// 先天遗传病史
		case R.id.ly_yichuanbijngshi:

			// Same toggle for the genetic-history body.
			if (ly_yichuanbijngshi2.getVisibility() == View.GONE) {

				ly_yichuanbijngshi2.setVisibility(View.VISIBLE);

			} else {

				ly_yichuanbijngshi2.setVisibility(View.GONE);

			}

			break;

		case R.id.ly_cajibingshi:

			// Same toggle for the disability body.
			if (ly_cajibingshi2.getVisibility() == View.GONE) {

				ly_cajibingshi2.setVisibility(View.VISIBLE);

			} else {

				ly_cajibingshi2.setVisibility(View.GONE);

			}

			break;		

		case R.id.commit_btn2:

			// The form is read as it stands at the moment of the click.
			submitCase();
			break;

		default:
			break;
		}

	}
}
