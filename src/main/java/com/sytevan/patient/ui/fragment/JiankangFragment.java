/*
 * Hosts the patient archive screen. It shows a login prompt or the archive content depending on a
 * stored login flag, and switches the content area between four child fragments chosen by radio
 * buttons. Each child is created on first selection, given mActivity and added to the
 * catergory_listview container; after that it is only hidden or shown, so it keeps its view and
 * data. currentFragment names the child last made visible, and each switch hides that child before
 * showing the next. setmActivity must be called before onCreateView, because the login check and
 * each child use that Activity.
 */
package com.sytevan.patient.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.ab.util.AbSharedUtil;
import com.sytevan.patient.R;
import com.sytevan.patient.common.Constant;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class JiankangFragment extends Fragment implements View.OnClickListener {

	public static final String TAB_ARTISAN = "ARTISAN_ACTIVITY";
	public static final String TAB_PRODUCT = "PRODUCT_ACTIVITY";
	private TabHost mTabHost;
	
	private Activity mActivity;

	

	public Activity getmActivity() {
		return mActivity;
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_dangan, null);
		loginLayout = (RelativeLayout)view.findViewById(R.id.my_tab_logout);
		contentLayout = (LinearLayout)view.findViewById(R.id.content_layout);
		// Reads the login flag from shared preferences with a default of false, so a missing value
		// shows the logged-out layout and hides the content layout.
		if(AbSharedUtil.getBoolean(mActivity, Constant.IS_LOGIN, false)){
			loginLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
		}else{
			loginLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		}
		mTabButtonGroup = (RadioGroup) view
				.findViewById(R.id.order_radio_button_group);
		catergory_listview = (LinearLayout) view
				.findViewById(R.id.catergory_listview);
		// The default child is added before initView wires the buttons, so the basic info page is
		// already current when the first tab click arrives.
		setDefaultFragment();
		initView(view);

		return view;

	}
	private LinearLayout catergory_listview,contentLayout;
	
	private RadioGroup mTabButtonGroup;
	private Fragment currentFragment; // 当前显示的fragment实例
	private RelativeLayout loginLayout;

	/**
	 * Makes the basic info child visible. On first use currentFragment and baseInfoFragment are
	 * both null, so it only creates and adds the child. On a later call it hides whichever child
	 * is current, for example the habit page, and shows the existing basic info instance.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setDefaultFragment() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		if (null != currentFragment) {
			transaction.hide(currentFragment);
		}

		if (null != baseInfoFragment) {
			transaction.show(baseInfoFragment);
		} else {
			baseInfoFragment = new BaseInfoFragment();
			baseInfoFragment.setmActivity(mActivity);
			transaction.add(R.id.catergory_listview, baseInfoFragment);
		}
		currentFragment  = baseInfoFragment;
		transaction.commit(); // 提交事务。
	}

	private BaseInfoFragment baseInfoFragment;// 基本信息
	private HealthyFragment healthyFragment;//健康信息
	private LifeHabitFragment lifeHabitFragment;//生活习惯
	private ExaminationFragment examinationFragment;//体检流水

	private RadioButton basic_info, jiankang_info, habit,tijianliushui;

	/**
	 * Registers this fragment as the click listener on all four tab buttons; onClick tells them
	 * apart by view id.
	 */
	@SuppressLint("NewApi")
	public void initView(View view) {
		basic_info = (RadioButton) view.findViewById(R.id.basic_info);
		basic_info.setOnClickListener(this);

		jiankang_info = (RadioButton) view.findViewById(R.id.jiankang_info);
		jiankang_info.setOnClickListener(this);

		habit = (RadioButton) view.findViewById(R.id.habit);
		habit.setOnClickListener(this);
		
		tijianliushui = (RadioButton) view.findViewById(R.id.tijianliushui);
		tijianliushui.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Each case takes the same steps: hide the current child, create and add the target on
		// first use or show it otherwise, then record it as current. Tapping the tab that is
		// already current hides and shows the same instance in one transaction, so it ends up
		// visible.
		switch (v.getId()) {
		case R.id.basic_info:
			if (null != currentFragment) {
				transaction.hide(currentFragment);
			}
			if (null == baseInfoFragment) {
				baseInfoFragment = new BaseInfoFragment();
				baseInfoFragment.setmActivity(mActivity);
				transaction.add(R.id.catergory_listview, baseInfoFragment);
			} else {
				transaction.show(baseInfoFragment);
			}
			currentFragment  = baseInfoFragment;
			break;

		case R.id.jiankang_info:

			if (null != currentFragment) {
				transaction.hide(currentFragment);
			}
			if (null == healthyFragment) {
				healthyFragment = new HealthyFragment();
				healthyFragment.setmActivity(mActivity);
				transaction.add(R.id.catergory_listview, healthyFragment);
			} else {
				transaction.show(healthyFragment);
			}
			currentFragment  = healthyFragment;
			break;

		case R.id.habit:
			if (null != currentFragment) {
				transaction.hide(currentFragment);
			}
			if (null == lifeHabitFragment) {
				lifeHabitFragment = new LifeHabitFragment();
				lifeHabitFragment.setmActivity(mActivity);
				transaction.add(R.id.catergory_listview, lifeHabitFragment);
			} else {
				transaction.show(lifeHabitFragment);
			}
			currentFragment  = lifeHabitFragment;

			break;
			
			

		case R.id.tijianliushui: 
			if (null != currentFragment) {
				transaction.hide(currentFragment);
			}
			if (null == examinationFragment) {
				examinationFragment = new ExaminationFragment();
				examinationFragment.setmActivity(mActivity);
				transaction.add(R.id.catergory_listview, examinationFragment);
			} else {
				transaction.show(examinationFragment);
			}
			currentFragment  = examinationFragment;
			break;

		default:
			break;
		}

		// One commit applies the hide and the show together; a view id that matches no case
		// commits an empty transaction.
		transaction.commit();
	}
	
	

}
