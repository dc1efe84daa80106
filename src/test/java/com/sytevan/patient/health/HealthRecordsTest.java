/*
 * Robolectric tests for the 健康档案 tab of MainActivity, its four sub-tab fragments and the screens
 * that edit each part. Each test seeds or empties the lists behind `store()`, logs in as 10001
 * when it needs to, builds the activity, and drives the UI through the helpers below. It then
 * checks what was saved back in `store()`, what the tab shows after a pause and resume, and that
 * personal values never reach the system log. The helpers hold no state of their own; `record()`
 * and `tab()` set up the data and login that most tests assume.
 */
package com.sytevan.patient.health;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sytevan.patient.AppTestBase;
import com.sytevan.patient.R;
import com.sytevan.patient.bean.HealthData;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.ui.activity.HealthyMessageActivity;
import com.sytevan.patient.ui.activity.JiankangdanganEditActivity;
import com.sytevan.patient.ui.activity.LifeHabitActivity;
import com.sytevan.patient.ui.activity.LoginActivity;
import com.sytevan.patient.ui.activity.MainActivity;
import com.sytevan.patient.ui.fragment.BaseInfoFragment;
import com.sytevan.patient.ui.fragment.ExaminationFragment;
import com.sytevan.patient.ui.fragment.HealthyFragment;
import com.sytevan.patient.ui.fragment.JiankangFragment;
import com.sytevan.patient.ui.fragment.LifeHabitFragment;

import media.MediaScanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The 健康档案 tab and its four parts, from MainActivity on the stand-in server. */
public class HealthRecordsTest extends AppTestBase {

	/**
	 * Opaque picture bytes used as the seeded exam picture, the album pick and the camera shot, so
	 * an uploaded file can be compared byte for byte with what was picked; flag 0 is
	 * Base64.DEFAULT.
	 */
	static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);



	/**
	 * Runs the tasks queued on the main looper, such as work posted after an activity result, so
	 * the UI state can be asserted right after.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}


	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/**
	 * Casts to TextView, so it reads EditText and Button labels too; the id must exist in the view
	 * tree or this throws.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text directly, with no key events, so it fills a field the same way whether it is
	 * enabled or not.
	 */
	static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	/**
	 * Works for both check boxes and radio buttons, since both extend CompoundButton.
	 */
	static boolean checked(View root, int id) {
		return ((CompoundButton) root.findViewById(id)).isChecked();
	}

	/**
	 * Waits on the latest toast only, so a toast with the same text shown earlier satisfies it at
	 * once; that is why one test resets ShadowToast before repeating a check.
	 */
	static void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** No line of the system log holds any of the values. */
	static void notLogged(String... values) {
		// String.valueOf turns a null message into "null" so the contains check cannot throw, and
		// the failure message carries the tag and text of the offending line.
		for (ShadowLog.LogItem l : ShadowLog.getLogs())
			for (String v : values) assertFalse(l.tag + ": " + l.msg, String.valueOf(l.msg).contains(v));
	}

	/** Picks a date in the picker that tapping the field opens. */
	static void pickDate(View field, int year, int month, int day) {
		// The tap must open the picker, because the dialog is read back as the latest dialog.
		click(field);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker's month is zero-based, so pickDate(field, 2016, 5, 20) calls updateDate(2016,
		// 4, 20).
		d.updateDate(year, month - 1, day);
		// Pressing OK rather than only updating the date runs the screen's date callback, which
		// writes the date into the field.
		click(d.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	static <T extends Fragment> T frag(Activity a, Class<T> c) {
		// Returns the first attached framework fragment of that class, or null when none is
		// attached yet.
		for (Fragment f : a.getFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
		return null;
	}

	/** A fresh basic record of member 10001 on the server, with an empty health part and a few habits. */
	static JSONObject record() {
		// Seeded record 71 for member 10001: health is an empty object, and habit holds one choice
		// per group, which the habit tests expect to see pre-checked.
		JSONObject h = JSON.parseObject("{healthrecord_id:'71',memberId:'10001',name:'李明',age:'31',sexy:'男',brithday:'1985-06-12',"
				+ "id_card:'110101198506120011',phone:'13800000000',adress:'北京市朝阳区建国路1号',profession:'教师',is_married:'是',"
				+ "contectperson:'王芳',contectphone:'13900000001',createname:'李明',create_time:'2016-05-20',health:{},"
				+ "habit:{foodhibats:'荤素均衡',is_smook:'从不吸烟',is_drink:'从不',is_exercise:'不锻炼',is_sleep:'否',is_longdose:'无'}}");
		JSONArray records = new JSONArray();
		records.add(h);
		// Replaces both lists, so the member has exactly this record and no exams; tests later
		// read edits back through the returned object, so it must stay the one held in the list.
		store().put("healthRecords", records);
		store().put("exams", new JSONArray());
		return h;
	}

	/** MainActivity logged in as 10001, on the 健康档案 tab, switched to a sub-tab. */
	static ActivityController<MainActivity> tab(int subTab, boolean waitForRecordId) {
		// Login must come before setup so the tab builds in its logged-in state.
		loggedInAs("10001");
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		// Pass true only after record(): it waits until the record id "71" reaches shared
		// preferences, so the sub-tab is opened after the id the fragments load by is known.
		if (waitForRecordId) waitFor(() -> "71".equals(Constant.getSPHealthrecordId(context())));
		click(frag(mc.get(), JiankangFragment.class).getView().findViewById(subTab));
		return mc;
	}

	@Test
	public void tabShowsTheLoggedOutPanelOrTheSubTabs() {
		// Built before any login, so the tab shows only its logged-out panel.
		View out = frag(Robolectric.buildActivity(MainActivity.class).setup().get(), JiankangFragment.class).getView();
		assertEquals(View.VISIBLE, out.findViewById(R.id.my_tab_logout).getVisibility());
		assertEquals(View.GONE, out.findViewById(R.id.content_layout).getVisibility());

		MainActivity a = tab(R.id.basic_info, false).get();
		View v = frag(a, JiankangFragment.class).getView();
		assertEquals(View.GONE, v.findViewById(R.id.my_tab_logout).getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.content_layout).getVisibility());
		BaseInfoFragment base = frag(a, BaseInfoFragment.class);
		assertTrue(base.isVisible());
		// Fragment classes and their tab ids are paired by index.
		Class<?>[] tabs = { HealthyFragment.class, LifeHabitFragment.class, ExaminationFragment.class };
		int[] ids = { R.id.jiankang_info, R.id.habit, R.id.tijianliushui };
		for (int i = 0; i < ids.length; i++) {
			click(v.findViewById(ids[i]));
			Fragment shown = frag(a, (Class<? extends Fragment>) tabs[i]);
			assertTrue(shown.isVisible());
			// Each sub-tab fragment is hosted in the same container and hides the basic-info
			// fragment rather than replacing it.
			assertTrue(shown.getView().getParent() == v.findViewById(R.id.catergory_listview));
			assertTrue(base.isHidden());
		}
		// Clicking a tab that was already shown must reuse the same fragment instance and hide the
		// exam fragment that was on top.
		Fragment healthy = frag(a, HealthyFragment.class);
		click(v.findViewById(R.id.jiankang_info));
		assertSame(healthy, frag(a, HealthyFragment.class));
		assertTrue(healthy.isVisible());
		assertTrue(frag(a, ExaminationFragment.class).isHidden());
		click(v.findViewById(R.id.basic_info));
		assertTrue(base.isVisible());
		assertTrue(healthy.isHidden());
	}

	@Test
	public void theTabsKeepTheRecordOutOfTheLog() {
		record();
		store().getJSONArray("exams").add(JSON.parseObject("{recorddocId:'32',healthrecord_id:'71',recordName:'血常规',date:'2016-05-01',"
				+ "result:'白细胞偏高',docPath:[]}"));
		MainActivity a = tab(R.id.habit, true).get();
		View base = frag(a, BaseInfoFragment.class).getView();
		// Each wait makes sure a fragment has loaded and shown the seeded values before the log
		// check, otherwise the check could pass before anything was printed.
		waitFor(() -> "13900000001".equals(text(base, R.id.contact_phone)));
		waitFor(() -> "荤素均衡".equals(text(frag(a, LifeHabitFragment.class).getView(), R.id.tv_food)));
		click(frag(a, JiankangFragment.class).getView().findViewById(R.id.tijianliushui));
		waitFor(() -> frag(a, ExaminationFragment.class).examinationAdapter.getCount() == 1);
		// Covers the ID number, contact phone, a habit value and an exam result loaded by three
		// different sub-tabs.
		notLogged("110101198506120011", "13900000001", "荤素均衡", "白细胞偏高");
	}

	@Test
	public void basicInfoIsEditedAndShowsOnTheTab() {
		// With no record stored, the edit screen's initial load fails, which the toast at the next
		// step confirms.
		store().put("healthRecords", new JSONArray());
		ActivityController<MainActivity> mc = tab(R.id.basic_info, false);
		View base = frag(mc.get(), BaseInfoFragment.class).getView();
		click(base.findViewById(R.id.edit_btn));
		Intent edit = shadowOf(mc.get()).getNextStartedActivity();
		assertEquals(JiankangdanganEditActivity.class.getName(), edit.getComponent().getClassName());

		// Built from the intent the tab fired, as the system would start it.
		Activity e = Robolectric.buildActivity(JiankangdanganEditActivity.class, edit).setup().get();
		toast("获取基本信息失败");
		View f = root(e);
		type(f, R.id.name, "李明");
		type(f, R.id.age, "31");
		// Ticking female must be saved as 女 and must later uncheck male on reload.
		click(f.findViewById(R.id.female));
		click(f.findViewById(R.id.marry));
		pickDate(f.findViewById(R.id.birthday_year), 1985, 6, 12);
		pickDate(f.findViewById(R.id.jiandangtime_year), 2016, 5, 20);
		type(f, R.id.idCard, "110101198506120011");
		type(f, R.id.telephone, "13911112222");
		type(f, R.id.lianxiren, "王芳");
		click(f.findViewById(R.id.commit_btn));
		// Submitting ends by finishing the activity, which marks the save as complete.
		waitFor(e::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		notLogged("110101198506120011", "13911112222", "王芳");
		// The list was emptied above, so element 0 is the newly created record.
		JSONObject h = store().getJSONArray("healthRecords").getJSONObject(0);
		assertEquals("10001", h.getString("memberId"));
		assertEquals("女", h.getString("sexy"));
		assertEquals("是", h.getString("is_married"));
		assertEquals("1985-06-12", h.getString("brithday"));
		// After the first save, the stored record id becomes the one the tabs load by.
		assertEquals(h.getString("healthrecord_id"), Constant.getSPHealthrecordId(context()));

		// Pausing and resuming makes the tab load the record again and fill in the new values.
		mc.pause().resume();
		waitFor(() -> "李明".equals(text(base, R.id.name)));
		assertEquals("31", text(base, R.id.age));
		assertEquals("1985-06-12", text(base, R.id.birthday_year));
		assertEquals("2016-05-20", text(base, R.id.create_time));
		assertEquals("王芳", text(base, R.id.contact_person));

		// Clearing the log first means the next check covers only the reopened edit screen.
		ShadowLog.clear();
		View again = root(Robolectric.buildActivity(JiankangdanganEditActivity.class, edit).setup().get());
		waitFor(() -> "李明".equals(text(again, R.id.name)));
		notLogged("110101198506120011", "13911112222", "王芳");
		assertTrue(checked(again, R.id.female) && !checked(again, R.id.male));
		assertTrue(checked(again, R.id.marry) && !checked(again, R.id.notmarry));
		assertEquals("13911112222", text(again, R.id.telephone));
	}

	@Test
	public void basicInfoSubmitNeedsLoginNameAndAge() {
		store().put("healthRecords", new JSONArray());
		// Opened with no intent extras and before any login.
		Activity e = Robolectric.buildActivity(JiankangdanganEditActivity.class).setup().get();
		toast("获取基本信息失败");
		click(e.findViewById(R.id.commit_btn));
		// Login is checked before any field: the first submit shows the login toast and starts
		// LoginActivity.
		assertEquals("请先登录再进行预约", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());

		// After login, name is checked before age, each submit stopping at the first empty field.
		loggedInAs("10001");
		click(e.findViewById(R.id.commit_btn));
		assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
		type(root(e), R.id.name, "李明");
		click(e.findViewById(R.id.commit_btn));
		assertEquals("年龄不能为空", ShadowToast.getTextOfLatestToast());
		// No failed check may write a record or close the screen.
		assertTrue(store().getJSONArray("healthRecords").isEmpty());
		assertFalse(e.isFinishing());
	}

	@Test
	public void healthInfoIsEditedAndShowsOnTheTab() {
		JSONObject h = record();
		ActivityController<MainActivity> mc = tab(R.id.jiankang_info, true);
		View tab = frag(mc.get(), HealthyFragment.class).getView();
		// The height is shown with a CM suffix, so an empty height reads as just "CM" and later as
		// "170CM".
		waitFor(() -> "CM".equals(text(tab, R.id.height)));
		click(tab.findViewById(R.id.commit_btn));
		Intent edit = shadowOf(mc.get()).getNextStartedActivity();
		// The tab hands its current data to the edit screen as a serializable HealthData extra.
		assertTrue(edit.getSerializableExtra("healthdatas") instanceof HealthData);

		Activity m = Robolectric.buildActivity(HealthyMessageActivity.class, edit).setup().get();
		View f = root(m);
		// Tapping the history row toggles its option panel open and, at the second tap, closed
		// again.
		click(f.findViewById(R.id.ly_jiwangbingshi));
		assertEquals(View.VISIBLE, f.findViewById(R.id.ly_jiwangbingshi2).getVisibility());
		click(f.findViewById(R.id.gaoxueya));
		click(f.findViewById(R.id.tangniaobing));
		click(f.findViewById(R.id.ly_jiwangbingshi));
		assertEquals(View.GONE, f.findViewById(R.id.ly_jiwangbingshi2).getVisibility());
		type(f, R.id.shengao, "170");
		type(f, R.id.tizhong, "65");
		// Tapping the BMI field computes weight / height² in metres: 65 / (1.70 × 1.70) = 65 /
		// 2.89 ≈ 22.49.
		click(f.findViewById(R.id.bmi));
		assertEquals(22.49, Double.parseDouble(text(f, R.id.bmi)), 0.01);
		click(f.findViewById(R.id.B));
		type(f, R.id.shoushumingcheng, "阑尾切除");
		// Choosing no operation clears the name already typed, disables the field and hides its
		// layout, and it is saved with no first_operation.
		click(f.findViewById(R.id.wushoushu));
		assertEquals("", text(f, R.id.shoushumingcheng));
		assertFalse(f.findViewById(R.id.shoushumingcheng).isEnabled());
		assertEquals(View.GONE, f.findViewById(R.id.shoushuLayout).getVisibility());
		click(f.findViewById(R.id.youwaishang));
		type(f, R.id.waishangmingcheng, "骨折");
		pickDate(f.findViewById(R.id.waishangshijian_year), 2010, 3, 1);
		click(f.findViewById(R.id.wushuxue));
		click(f.findViewById(R.id.commit_btn2));
		waitFor(m::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		notLogged("高血压", "骨折", "2010-03-01");
		JSONObject saved = h.getJSONObject("health");
		assertEquals("B", saved.getString("bloodtype"));
		// Several diseases are saved as one string joined by '_', in the order they were ticked.
		assertEquals("高血压_糖尿病", saved.getString("disease"));
		assertEquals("无", saved.getString("is_operation"));
		assertNull(saved.get("first_operation"));

		mc.pause().resume();
		waitFor(() -> "170CM".equals(text(tab, R.id.height)));
		assertEquals(text(f, R.id.bmi), text(tab, R.id.bmi));
		assertEquals("B", text(tab, R.id.blood_type));
		assertEquals("2010-03-01", text(tab, R.id.injury_time));
		assertEquals("高血压_糖尿病", text(tab, R.id.past_medical_history));

		click(tab.findViewById(R.id.commit_btn));
		// Opening the editor again from the tab must restore the radio choices and the hidden
		// operation layout from the saved data.
		View again = root(Robolectric.buildActivity(HealthyMessageActivity.class, shadowOf(mc.get()).getNextStartedActivity()).setup().get());
		assertTrue(checked(again, R.id.B) && checked(again, R.id.tangniaobing) && checked(again, R.id.wushoushu));
		assertEquals(View.GONE, again.findViewById(R.id.shoushuLayout).getVisibility());
		assertEquals("骨折", text(again, R.id.waishangmingcheng));
	}

	@Test
	public void healthInfoChecksBmiFieldsAndNeedsTheBasicRecord() {
		store().put("healthRecords", new JSONArray());
		loggedInAs("10001");
		// No record is stored, and no intent extras are passed.
		Activity m = Robolectric.buildActivity(HealthyMessageActivity.class).setup().get();
		View f = root(m);
		// Height is checked before weight, so with both empty the height toast shows; a weight of
		// 0 is rejected too.
		click(f.findViewById(R.id.bmi));
		assertEquals("请正确填写身高", ShadowToast.getTextOfLatestToast());
		type(f, R.id.shengao, "170");
		type(f, R.id.tizhong, "0");
		click(f.findViewById(R.id.bmi));
		assertEquals("请正确填写体重", ShadowToast.getTextOfLatestToast());
		// A rejected calculation leaves the BMI field empty.
		assertEquals("", text(f, R.id.bmi));
		// A lone decimal point is no number either.
		type(f, R.id.tizhong, ".");
		// The weight toast text is the same as the last one, so it is reset to prove a new toast
		// was shown.
		ShadowToast.reset();
		click(f.findViewById(R.id.bmi));
		assertEquals("请正确填写体重", ShadowToast.getTextOfLatestToast());
		// Height is checked first again, so the height toast shows even though the weight is also
		// invalid.
		type(f, R.id.shengao, ".");
		click(f.findViewById(R.id.bmi));
		assertEquals("请正确填写身高", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(f, R.id.bmi));

		// Switching the transfusion choice to no and back clears the name, then re-enables the
		// field and shows the time layout again.
		click(f.findViewById(R.id.youshuxue));
		type(f, R.id.shuxuemingcheng, "手术失血");
		click(f.findViewById(R.id.wushuxue));
		assertEquals("", text(f, R.id.shuxuemingcheng));
		assertFalse(f.findViewById(R.id.shuxueshijian_year).isEnabled());
		click(f.findViewById(R.id.youshuxue));
		assertTrue(f.findViewById(R.id.shuxuemingcheng).isEnabled());
		assertEquals(View.VISIBLE, f.findViewById(R.id.shuxueTimeLayout).getVisibility());

		// Without a basic record the submit is refused and the screen stays open.
		click(f.findViewById(R.id.commit_btn2));
		assertEquals("请填写完基本信息后再填写健康信息", ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());
	}

	@Test
	public void lifeHabitsAreEditedAndShowOnTheTab() {
		JSONObject h = record();
		ActivityController<MainActivity> mc = tab(R.id.habit, true);
		View tab = frag(mc.get(), LifeHabitFragment.class).getView();
		waitFor(() -> "从不吸烟".equals(text(tab, R.id.tv_smoke)));
		click(tab.findViewById(R.id.commit_btn));
		Activity l = Robolectric.buildActivity(LifeHabitActivity.class, shadowOf(mc.get()).getNextStartedActivity()).setup().get();
		View f = root(l);
		// Each seeded habit value pre-checks its matching box, and the detail layouts of
		// unselected choices start hidden.
		assertTrue(checked(f, R.id.congbu_cb) && checked(f, R.id.hunsujunheng_cb) && checked(f, R.id.buduanlian_cb));
		assertEquals(View.GONE, f.findViewById(R.id.xiyandataLayout).getVisibility());
		assertEquals(View.GONE, f.findViewById(R.id.duanliandataLayout).getVisibility());

		click(f.findViewById(R.id.ly_eatting));
		assertEquals(View.VISIBLE, f.findViewById(R.id.yinshi_ll).getVisibility());
		// Adds a second food choice next to the seeded one; both are saved joined by '_'.
		click(f.findViewById(R.id.shiyan_cb));
		click(f.findViewById(R.id.xi_cb));
		assertTrue(f.findViewById(R.id.everyday_et).isEnabled());
		assertEquals(View.VISIBLE, f.findViewById(R.id.xiyandataLayout).getVisibility());
		type(f, R.id.everyday_et, "10");
		type(f, R.id.yanling_et, "5");
		click(f.findViewById(R.id.he_cb));
		assertEquals(View.VISIBLE, f.findViewById(R.id.jiuzhonglei).getVisibility());
		click(f.findViewById(R.id.baijiu_cb));
		click(f.findViewById(R.id.pijiu_cb));
		// Choosing everyday exercise enables the duration field.
		click(f.findViewById(R.id.meitian_cb));
		assertTrue(f.findViewById(R.id.time_cb).isEnabled());
		type(f, R.id.time_cb, "30");
		type(f, R.id.duanlianfangshi_cb, "跑步");
		click(f.findViewById(R.id.sleep_yes_rb));
		click(f.findViewById(R.id.commit_btn));
		waitFor(l::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JSONObject saved = h.getJSONObject("habit");
		assertEquals("荤素均衡_嗜盐", saved.getString("foodhibats"));
		assertEquals("10", saved.getString("smookcount"));
		assertEquals("白酒_啤酒", saved.getString("drink_kinds"));
		assertEquals("跑步", saved.getString("exerciseway"));

		mc.pause().resume();
		waitFor(() -> "吸烟".equals(text(tab, R.id.tv_smoke)));
		assertEquals("荤素均衡_嗜盐", text(tab, R.id.tv_food));
		// The drink line shows the choice followed by the kinds in brackets.
		assertEquals("饮酒(白酒_啤酒)", text(tab, R.id.tv_wine));
		assertEquals("每天", text(tab, R.id.tv_sports));
		assertEquals("是", text(tab, R.id.tv_sleep));
	}

	@Test
	public void lifeHabitFieldsClearWhenTheirChoiceGoesAndAFailedSubmitStays() {
		JSONObject h = record();
		// Opened with no login step and no record id in preferences.
		Activity l = Robolectric.buildActivity(LifeHabitActivity.class).setup().get();
		View f = root(l);
		click(f.findViewById(R.id.xi_cb));
		type(f, R.id.everyday_et, "10");
		// Moving off a choice resets its count field to "0", disables its companion field and
		// hides the detail layout.
		click(f.findViewById(R.id.yijie_cb));
		assertEquals("0", text(f, R.id.everyday_et));
		assertFalse(f.findViewById(R.id.yanling_et).isEnabled());
		assertEquals(View.GONE, f.findViewById(R.id.xiyandataLayout).getVisibility());
		click(f.findViewById(R.id.he_cb));
		click(f.findViewById(R.id.hongjiu_cb));
		click(f.findViewById(R.id.quit_cb));
		assertEquals(View.GONE, f.findViewById(R.id.jiuzhonglei).getVisibility());
		type(f, R.id.time_cb, "30");
		click(f.findViewById(R.id.buduanlian_cb));
		assertEquals("0", text(f, R.id.time_cb));
		assertFalse(f.findViewById(R.id.duanlianfangshi_cb).isEnabled());

		// With no record id stored the submit fails with a toast and the screen stays open.
		click(f.findViewById(R.id.commit_btn));
		toast("提交失败");
		assertFalse(l.isFinishing());
		// Setting the id alone is enough for the same form to submit.
		Constant.setSPHealthrecordId(context(), "71");
		click(f.findViewById(R.id.commit_btn));
		waitFor(l::isFinishing);
		JSONObject saved = h.getJSONObject("habit");
		assertEquals("已戒烟", saved.getString("is_smook"));
		assertEquals("已戒酒", saved.getString("is_drink"));
		assertEquals("不锻炼", saved.getString("is_exercise"));
		// Fields cleared by an unselected choice are left out of the saved habit.
		assertFalse(saved.containsKey("smookcount") || saved.containsKey("drink_kinds") || saved.containsKey("exercisetime"));
	}

	@Test
	public void examRecordsAreAddedWithPicturesAndEdited() throws Exception {
		record();
		store().getJSONArray("exams").add(JSON.parseObject("{recorddocId:'31',healthrecord_id:'71',recordName:'血常规',date:'2016-05-01',"
				+ "result:'正常',docPath:[{path:'/upload/exam/31_1.jpg'}]}"));
		// Serves the seeded exam's picture under the path named in its docPath.
		files().put("/upload/exam/31_1.jpg", PNG);
		// Mounted external storage and a media provider registered under MediaStore.AUTHORITY are
		// set up before the tab loads exams with pictures.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		ActivityController<MainActivity> mc = tab(R.id.tijianliushui, true);
		MainActivity a = mc.get();
		ExaminationFragment ex = frag(a, ExaminationFragment.class);
		View v = ex.getView();
		ListView list = v.findViewById(R.id.health_exam_lv);
		waitFor(() -> list.getAdapter().getCount() == 1);
		// Moves the paused main-looper clock ahead 400 ms so delayed tasks run before the picture
		// flag is awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		waitFor(() -> ex.examinationAdapter.getData().get(0).isReceivePicFlag());
		// A row shows the record name followed by ": ".
		assertEquals("血常规: ", text(list.getAdapter().getView(0, null, list), R.id.item_exam_tv));

		click(v.findViewById(R.id.addBtn));
		assertEquals(View.VISIBLE, v.findViewById(R.id.edit_layout).getVisibility());
		assertEquals("添加体检信息:", text(v, R.id.title));
		pickDate(v.findViewById(R.id.phy_item_time), 2016, 5, 20);
		type(v, R.id.phy_item, "肝功能");
		type(v, R.id.phy_item_result, "转氨酶偏高");
		GridView grid = v.findViewById(R.id.publish_img_grid);
		ShadowActivity sa = shadowOf(a);

		// Tapping the first grid cell opens a chooser dialog with album and camera buttons.
		click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_grid_item));
		click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.albumBtn));
		ShadowActivity.IntentForResult album = sa.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		File picked = new File(context().getCacheDir(), "album.png");
		Files.write(picked.toPath(), PNG);
		// The album result carries a file Uri of the picked picture as its data.
		sa.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		idle();

		click(grid.getAdapter().getView(1, null, grid).findViewById(R.id.img_grid_item));
		click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camearBtn));
		ShadowActivity.IntentForResult camera = sa.getNextStartedActivityForResult();
		// The camera intent names the output file, so the picture is written there before the
		// result is delivered.
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(out.getPath()).toPath(), PNG);
		// The result has no data; the screen reads the picture from the output file it chose.
		sa.receiveResult(camera.intent, Activity.RESULT_OK, null);
		idle();
		// Two pictures plus one more cell; the add cell moved from index 0 to 1, then on to 2.
		assertEquals(3, grid.getAdapter().getCount());

		click(v.findViewById(R.id.submitBtn));
		toast("提交体检信息成功");
		// Index 1 is the new exam, after the seeded one at index 0.
		JSONObject added = store().getJSONArray("exams").getJSONObject(1);
		assertEquals("肝功能", added.getString("recordName"));
		assertEquals("2016-05-20", added.getString("date"));
		JSONArray docs = added.getJSONArray("docPath");
		assertEquals(2, docs.size());
		// The second document is the camera shot, and its uploaded bytes must match exactly.
		assertArrayEquals(PNG, files().get(docs.getJSONObject(1).getString("path")));
		assertEquals(View.GONE, v.findViewById(R.id.edit_layout).getVisibility());
		waitFor(() -> list.getAdapter().getCount() == 2);

		// Tapping the new row opens it in edit mode with its fields and both pictures restored.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("编辑体检信息:", text(v, R.id.title));
		assertEquals("肝功能", text(v, R.id.phy_item));
		assertEquals(3, grid.getAdapter().getCount());
		type(v, R.id.phy_item_result, "正常");
		click(v.findViewById(R.id.submitBtn));
		toast("提交成功!");
		// Editing updates the same exam in place, so the count stays 2 and the object read earlier
		// sees the new result.
		assertEquals(2, store().getJSONArray("exams").size());
		assertEquals("正常", added.getString("result"));
	}

	@Test
	public void examReloadChangesTheRowsOnlyWithTheListsNotice() throws Exception {
		record();
		// Formatting with 1 and 2 gives exams with recorddocId 31 and 32.
		String exam = "{recorddocId:'3%d',healthrecord_id:'71',recordName:'血常规',date:'2016-05-01',result:'正常',docPath:[]}";
		store().getJSONArray("exams").add(JSON.parseObject(String.format(exam, 1)));
		View v = frag(tab(R.id.tijianliushui, true).get(), ExaminationFragment.class).getView();
		ListView list = v.findViewById(R.id.health_exam_lv);
		waitFor(() -> list.getCount() == 1);
		// Added after the first load, so only a reload can show it.
		store().getJSONArray("exams").add(JSON.parseObject(String.format(exam, 2)));
		click(v.findViewById(R.id.addBtn));
		click(v.findViewById(R.id.backBtn)); // back to the list, which reloads
		// At most 100 rounds of 50 ms, about 5 seconds, for the second row to appear.
		for (int i = 0; i < 100 && list.getCount() < 2; i++) {
			idle();
			Thread.sleep(50);
			// else the ListView throws on its next layout, or reads rows a worker is changing
			assertEquals(list.getCount(), list.getAdapter().getCount());
		}
		// The reload must end with both exams shown.
		assertEquals(2, list.getCount());
	}

	@Test
	public void examRecordNeedsTheBasicRecordAndEveryField() {
		store().put("healthRecords", new JSONArray());
		// With no record, opening the tab shows the not-logged-in-or-no-record toast.
		View v = frag(tab(R.id.tijianliushui, false).get(), ExaminationFragment.class).getView();
		toast("您没有登录或没有提交健康档案基本信息");
		click(v.findViewById(R.id.addBtn));
		// Each row pairs the toast expected at a submit with the value typed just before it; the
		// first row types nothing.
		String[][] steps = { { "请填写日期", null }, { "请填写检查项目名称", "2016-05-20" }, { "请填写检查项目结果", "肝功能" },
				{ "请提交完健康档案基本信息后再进行提交", "正常" } };
		// Zero means no field is filled before that submit.
		int[] fields = { 0, R.id.phy_item_time, R.id.phy_item, R.id.phy_item_result };
		for (int i = 0; i < steps.length; i++) {
			if (fields[i] != 0) type(v, fields[i], steps[i][1]);
			click(v.findViewById(R.id.submitBtn));
			assertEquals(steps[i][0], ShadowToast.getTextOfLatestToast());
		}
		// Every field filled still fails on the missing basic record, so no exam is stored.
		assertTrue(store().getJSONArray("exams") == null || store().getJSONArray("exams").isEmpty());
	}
}
