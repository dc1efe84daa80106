/*
 * Drives the app's doctor-finding, doctor-detail, booking, referral and "my doctors" screens under
 * Robolectric, one user journey per test, and then the rules behind those journeys. Each journey
 * starts an activity, taps its views or list rows, and then follows the intent that screen started
 * into the next activity. The tests check text, intent extras and rows in the server's JSON store.
 * The static helpers at the top work on either an activity or a fragment, and the tests build on
 * them. Several tests add rows to the store before opening a screen, so what that screen shows
 * depends on those rows.
 */
package com.sytevan.patient.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sytevan.patient.AppTestBase;
import com.sytevan.patient.R;
import com.sytevan.patient.bean.BookDoctor;
import com.sytevan.patient.bean.ScheduleInfo;
import com.sytevan.patient.ui.activity.*;
import com.sytevan.patient.ui.fragment.DoctorTabFragment;
import com.sytevan.patient.ui.fragment.ServiceTabFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.Routes;
import standin.Store;

/** The doctor jobs from their starts on the stand-in server, then the rules they rest on. */
public class DoctorTest extends AppTestBase {

	/**
	 * Takes the source's next started intent, checks that it targets cls, then builds and sets up
	 * cls from that same intent, so the new screen gets the extras the source put on it.
	 * getNextStartedActivity consumes the intent, so a second follow for one start sees the next
	 * intent or null.
	 */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/**
	 * For screens opened without a preceding screen: the given intent object is retargeted to cls
	 * and used as it is, extras included.
	 */
	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent.setClass(context(), cls)).setup().get();
	}

	/**
	 * Only the doctor id, member id and name are set; the screens under test read the rest from
	 * the server. booked reads back the same "bookDoctor" key.
	 */
	static Intent doctor(String doctorId, String memberId, String name) {
		BookDoctor d = new BookDoctor();
		d.setDoctorId(doctorId);
		d.setMemberId(memberId);
		d.setDctorName(name);
		return new Intent().putExtra("bookDoctor", d);
	}

	/**
	 * Anything that is not an Activity is treated as a Fragment, so the fragment's view must
	 * already exist.
	 */
	static View find(Object screen, int id) {
		return screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Fragment) screen).getView().findViewById(id);
	}

	static String text(Object screen, int id) {
		return ((TextView) find(screen, id)).getText().toString();
	}

	static void type(Object screen, int id, String s) {
		((TextView) find(screen, id)).setText(s);
	}

	/**
	 * waitFor is handed a condition that already holds, after the click's listeners have run.
	 */
	static void click(Object screen, int id) {
		find(screen, id).performClick();
		waitFor(() -> true);
	}

	/** The keyboard's search action on the screen's search box. */
	static void searchKey(Activity a, String s) {
		TextView edit = (TextView) a.findViewById(R.id.search_edit);
		edit.setText(s);
		shadowOf(a).setCurrentFocus(edit); // the box has the keyboard
		// Goes through the box's editor-action handling, not the search button, so the screen's
		// IME_ACTION_SEARCH branch is what gets exercised.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> true);
	}

	static void shows(Object screen, int id, String s) {
		// Compares with s first, and text never returns null because it calls toString.
		waitFor(() -> s.equals(text(screen, id)));
	}

	/** Waits for the toast, then forgets it, so that the next wait needs a new one. */
	static void toast(String s) {
		waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
		// Without the reset, a second toast(s) with the same text would pass at once on the old
		// toast.
		ShadowToast.reset();
	}

	static int count(Object screen, int listId) {
		AdapterView<?> l = (AdapterView<?>) find(screen, listId);
		// Returns the count from the first moment an adapter exists. Callers that expect a later
		// size, such as 4 after a search, put count inside waitFor themselves.
		waitFor(() -> l.getAdapter() != null);
		return l.getAdapter().getCount();
	}

	/** Row pos of a list as the list draws it, once loaded. */
	static View row(Object screen, int listId, int pos) {
		AdapterView<?> l = (AdapterView<?>) find(screen, listId);
		// For example, pos 2 waits until the adapter holds at least 3 items.
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > pos);
		// A new view is requested with no convertView, so this is not the row on screen. Clicks on
		// it still run whatever listeners the adapter binds while building it.
		return l.getAdapter().getView(pos, null, l);
	}

	static String rowText(Object screen, int listId, int pos, int id) {
		return ((TextView) row(screen, listId, pos).findViewById(id)).getText().toString();
	}

	static void tapRow(Object screen, int listId, int pos, int id) {
		// For lists whose adapter puts click listeners on a child of the row, not on the
		// AdapterView's item click.
		row(screen, listId, pos).findViewById(id).performClick();
	}

	static void tapItem(Object screen, int listId, int pos) {
		AdapterView<?> l = (AdapterView<?>) find(screen, listId);
		// Runs the AdapterView's item-click listener, with the position also passed as the item
		// id.
		l.performItemClick(row(screen, listId, pos), pos, pos);
		waitFor(() -> true);
	}

	static Object field(Object o, String name) {
		try {
			// getDeclaredField looks only at the object's own class, not its superclasses. The
			// tests use it to reach private state, such as whether a screen has finished loading.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			// A renamed or missing field shows up as a test failure, not as an error in the
			// helper.
			throw new AssertionError(e);
		}
	}

	static <T extends Fragment> T tab(MainActivity main, Class<T> cls) {
		for (Fragment f : main.getFragmentManager().getFragments()) {
			// Returns the first fragment held by the main activity's fragment manager that is an
			// instance of cls.
			if (cls.isInstance(f)) return cls.cast(f);
		}
		throw new AssertionError("no tab " + cls.getSimpleName());
	}

	static BookDoctor booked(Activity from) {
		// Peeks and does not consume, so follow can still take the same intent afterwards.
		return (BookDoctor) shadowOf(from).peekNextStartedActivity().getSerializableExtra("bookDoctor");
	}

	static JSONArray stored(String list) {
		JSONObject store = (JSONObject) server.store();
		// Creates an empty array when the list is absent, so that tests can add rows. The array
		// returned is the one held in the store, so adding to it changes the store.
		if (store.getJSONArray(list) == null) store.put(list, new JSONArray());
		return store.getJSONArray(list);
	}

	static JSONObject attention(String member, String doctor) {
		for (Object o : stored("attentions")) {
			JSONObject a = (JSONObject) o;
			// A match needs both memberId and doctorMemberId; null means the member does not
			// follow that doctor.
			if (a.getString("memberId").equals(member) && a.getString("doctorMemberId").equals(doctor)) return a;
		}
		return null;
	}

	/** A finger pulling the view down (dy > 0) or up (dy < 0). */
	static void pull(View v, int dy) {
		// All three events sit at x = 100 with time 0. For example, dy = 300 presses at y 500,
		// moves to 800 and lifts at 800.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 500 }, { MotionEvent.ACTION_MOVE, 500 + dy }, { MotionEvent.ACTION_UP, 500 + dy } };
		for (int[] m : moves) v.dispatchTouchEvent(MotionEvent.obtain(0, 0, m[0], 100, m[1], 0));
	}

	// 1. 服务 → 按科室找医生: department grid → sub-departments → doctors → detail; keyword search.
	@Test
	public void findsDoctorsByDepartment() {
		// Starts logged out, from the service tab's find-doctor entry.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(tab(main, ServiceTabFragment.class), R.id.search_doctor_info);
		DepartmentActivity dept = follow(main, DepartmentActivity.class);
		// The grid tap relies on the department data the screen loaded, so this waits until its
		// KeShiDate field is set.
		waitFor(() -> field(dept, "KeShiDate") != null);
		tapItem(dept, R.id.gridView, 8); // 内科
		SubKeshiActivity sub = follow(dept, SubKeshiActivity.class);
		// The chosen department has three sub-departments; the second row's name is checked.
		assertEquals(3, count(sub, R.id.keShiList));
		assertEquals("消化内科", rowText(sub, R.id.keShiList, 1, R.id.subkeshiView));
		tapRow(sub, R.id.keShiList, 0, R.id.listview); // 心脏内科
		DoctorAbstractActivity list = follow(sub, DoctorAbstractActivity.class);
		assertEquals("张文", rowText(list, R.id.doctor_list, 0, R.id.doctor_name));
		assertEquals("[在线]", rowText(list, R.id.doctor_list, 0, R.id.doctor_status));
		tapRow(list, R.id.doctor_list, 0, R.id.listview);
		shows(follow(list, DoctorDetailActivity.class), R.id.myhospital, "仁和医院");

		// Back on the same department screen: follow consumed the earlier intent, so the next
		// follow gets the one the keyword search starts.
		type(dept, R.id.search_edit, "仁和");
		click(dept, R.id.search_button);
		list = follow(dept, DoctorAbstractActivity.class);
		assertEquals(4, count(list, R.id.doctor_list));
	}

	// 1. The department list of a consultation type (电话咨询 → 预约 → KeshiActivity).
	@Test
	public void findsDoctorsOfAConsultType() {
		loggedInAs("10001");
		PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
		click(phone, R.id.consult_btn);
		KeshiActivity keshi = follow(phone, KeshiActivity.class);
		assertEquals("电话咨询", text(keshi, R.id.tv_title));
		// The department rows are not in a fixed order, so the loop scans the rows for the wanted
		// department name.
		int n = count(keshi, R.id.keShiList), i = 0;
		assertEquals(8, n);
		while (!"内科".equals(rowText(keshi, R.id.keShiList, i, R.id.keshiView))) i++;
		assertEquals("心脏内科,消化内科,神经内科", rowText(keshi, R.id.keShiList, i, R.id.subkeshiView));
		tapRow(keshi, R.id.keShiList, i, R.id.keshiInfo);
		SubKeshiActivity sub = follow(keshi, SubKeshiActivity.class);
		tapRow(sub, R.id.keShiList, 0, R.id.listview);
		DoctorAbstractActivity list = follow(sub, DoctorAbstractActivity.class);
		assertEquals("电话咨询", text(list, R.id.tv_title));
		// Under this consultation type the sub-department list holds one doctor.
		assertEquals(1, count(list, R.id.doctor_list));
		assertEquals("张文", rowText(list, R.id.doctor_list, 0, R.id.doctor_name));

		// The keyboard's search action keeps the consultation type, as the search button does.
		searchKey(sub, "");
		toast("输入关键字不能为空");
		assertNull(shadowOf(sub).getNextStartedActivity());
		searchKey(sub, "仁和");
		// The phone consult flow carries type 3, and the keyword search must pass it on.
		assertEquals(3, shadowOf(sub).getNextStartedActivity().getIntExtra("type", 0));
		searchKey(keshi, "仁和");
		assertEquals(3, shadowOf(keshi).getNextStartedActivity().getIntExtra("type", 0));
	}

	// 2. DeptActivity: its search button and its fixed department entries.
	@Test
	public void deptActivitySearches() {
		DeptActivity dept = Robolectric.buildActivity(DeptActivity.class).setup().get();
		click(dept, R.id.search_button);
		toast("请输入关键字");
		type(dept, R.id.search_edit, "感冒");
		click(dept, R.id.search_button);
		DoctorAbstractActivity list = follow(dept, DoctorAbstractActivity.class);
		assertEquals("刘强", rowText(list, R.id.doctor_list, 0, R.id.doctor_name));

		// The shortcut entries use the screen's loaded department data, so this waits until
		// keshiInfo is set.
		waitFor(() -> field(dept, "keshiInfo") != null);
		click(dept, R.id.heart_dept); // a sub-department: straight to its doctors
		list = follow(dept, DoctorAbstractActivity.class);
		// The heart shortcut sends sub-department id "301" and skips the sub-department list.
		assertEquals("301", list.getIntent().getStringExtra("keshiId"));
		assertEquals("张文", rowText(list, R.id.doctor_list, 0, R.id.doctor_name));
	}

	// 1 and 2. The keyboard's search action forwards the consultation type, as the search button does.
	@Test
	public void keyboardSearchKeepsTheConsultType() {
		// Types 3 and 4 go with the titles checked below, phone consult and video consult.
		Activity[] screens = { open(DepartmentActivity.class, new Intent().putExtra("type", 3)),
				open(DeptActivity.class, new Intent().putExtra("type", 4)) };
		for (Activity a : screens) {
			TextView edit = (TextView) find(a, R.id.search_edit);
			edit.setText("感冒");
			shadowOf(a).setCurrentFocus(edit);
			edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			DoctorAbstractActivity list = follow(a, DoctorAbstractActivity.class);
			// The list screen must get the same type that the searching screen was opened with.
			assertEquals(a.getIntent().getIntExtra("type", 0), list.getIntent().getIntExtra("type", 0));
			assertEquals(a == screens[0] ? "电话咨询" : "视频咨询", text(list, R.id.tv_title));
		}
	}

	// 3. SearchDoctorAbstractActivity: by the keyword it is opened with, then by the box.
	@Test
	public void searchesDoctors() {
		SearchDoctorAbstractActivity s = open(SearchDoctorAbstractActivity.class, new Intent().putExtra("keyword", "仁和"));
		// The keyword the screen is opened with gives 4 doctors, and the typed name then narrows
		// this to 1.
		waitFor(() -> count(s, R.id.doctor_list) == 4);
		type(s, R.id.doctor_search_edit, "王丽");
		click(s, R.id.doctor_find_doctor_button);
		waitFor(() -> count(s, R.id.doctor_list) == 1);
		tapRow(s, R.id.doctor_list, 0, R.id.listview);
		// booked peeks, so follow on the next line still finds the detail screen's intent.
		assertEquals("20002", booked(s).getMemberId());
		shows(follow(s, DoctorDetailActivity.class), R.id.myName, "王丽");
	}

	// 4. Doctor detail: prices and state, follow and unfollow, the profile, 图文 consult.
	@Test
	public void doctorDetail() {
		loggedInAs("10001");
		DoctorDetailActivity d = open(DoctorDetailActivity.class, doctor("1", "20001", "张文"));
		shows(d, R.id.myName, "张文");
		assertEquals("心脏内科", text(d, R.id.keshi));
		assertEquals("30 元/次", text(d, R.id.pic_price));
		assertEquals("50 元/次", text(d, R.id.phone_price));
		assertEquals("关注", text(d, R.id.guanzhuButton));

		// Each tap toggles the follow: the label changes, and a row appears in or disappears from
		// the store's attentions.
		click(d, R.id.guanzhuButton);
		shows(d, R.id.guanzhuButton, "已关注");
		assertTrue(attention("10001", "20001") != null);
		click(d, R.id.guanzhuButton);
		shows(d, R.id.guanzhuButton, "关注");
		assertNull(attention("10001", "20001"));

		click(d, R.id.doctorHead);
		DoctorInformation info = follow(d, DoctorInformation.class); // its URL is written to www.doctor-service.example
		shows(info, R.id.tv_doctor_name, "张文");
		assertEquals("从事心血管内科临床工作二十余年，擅长高血压及冠心病的诊治。", text(info, R.id.tv_doctor_education));

		click(d, R.id.tuwenPic);
		// The picture-and-text consult books with consult type 2 for this doctor's member id.
		assertEquals(2, booked(d).getConsultType());
		assertEquals("20001", booked(d).getMemberId());
		follow(d, TuWenActivity.class);
	}

	// 4 and 8. Phone consult: the schedule → CalendarActivity → SchedulePopupWindow → a slot.
	@SuppressWarnings("unchecked")
	@Test
	public void picksATimeSlot() {
		loggedInAs("10001");
		DoctorDetailActivity d = open(DoctorDetailActivity.class, doctor("1", "20001", "张文"));
		shows(d, R.id.phone_price, "50 元/次");
		click(d, R.id.telphonetells);
		// The schedule loads before the calendar starts, so this waits for the start.
		waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		Intent next = shadowOf(d).peekNextStartedActivity();
		List<ScheduleInfo> slots = (List<ScheduleInfo>) next.getSerializableExtra("scheduleList");
		assertEquals(3, slots.size());
		String tomorrow = slots.get(0).getStartTime().substring(0, 10);
		// Slots 0 and 1 share a day and slot 2 is on another, so the days extra is two dates, each
		// followed by a comma.
		assertEquals(tomorrow + "," + slots.get(2).getStartTime().substring(0, 10) + ",", next.getStringExtra("scheduleDays"));
		CalendarActivity cal = follow(d, CalendarActivity.class);

		// Tapping the first day opens the slot popup for that date.
		tapItem(cal, R.id.day_list, 0);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(tomorrow + " 可预约时间", ((TextView) pop.getContentView().findViewById(R.id.cDate)).getText().toString());
		GridView grid = (GridView) pop.getContentView().findViewById(R.id.schedule_grid);
		// That day has two slots; picking the second must book slot 1's id, with consult type 3
		// for phone.
		assertEquals(2, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("09:30-10:00", ((TextView) cell.findViewById(R.id.schedule_time)).getText().toString());
		grid.performItemClick(cell, 1, 1);
		waitFor(() -> true);
		BookDoctor b = booked(cal);
		assertEquals(slots.get(1).getId(), b.getScheId());
		assertEquals(3, b.getConsultType());
		follow(cal, TuWenActivity.class);
	}

	// 8. The slot popup handed another day's slots books from those.
	@Test
	public void schedulePopupBooksFromItsNewSlots() {
		ArrayList<ScheduleInfo> slots = new ArrayList<ScheduleInfo>();
		for (String t : new String[] { "2030-01-01 09:00", "2030-01-01 09:30", "2030-01-02 14:00" }) {
			ScheduleInfo s = new ScheduleInfo();
			// Ids run 1, 2, 3 in list order, and each slot's start and end times are the same.
			s.setId(slots.size() + 1);
			s.setStartTime(t);
			s.setEndTime(t);
			slots.add(s);
		}
		CalendarActivity cal = open(CalendarActivity.class, doctor("1", "20001", "张文").putExtra("scheduleList", slots)
				.putExtra("scheduleDays", "2030-01-01,2030-01-02,"));
		tapItem(cal, R.id.day_list, 0);
		SchedulePopupWindow pop = (SchedulePopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Hands the popup the second day's single slot in place of the first day's two.
		pop.setData("2030-01-02", slots.subList(2, 3));
		GridView grid = (GridView) pop.getContentView().findViewById(R.id.schedule_grid);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		waitFor(() -> true);
		// The pick must come from the new list, id 3, not from the first day's slot with id 1.
		assertEquals(3, booked(cal).getScheId());
	}

	// 5. 服务 → 转诊服务: the expert and hospital lists → a referral for an expert, with the date picker.
	@Test
	public void refersToAFamousDoctor() {
		loggedInAs("10001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// From the service tab's referral entry, logged in.
		click(tab(main, ServiceTabFragment.class), R.id.findDoctorLinerlayout);
		FamousActivity f = follow(main, FamousActivity.class);
		assertEquals(3, count(f, R.id.doctor_list));
		assertEquals("主要科室: 普通妇科、心脏内科、消化内科、骨科", rowText(f, R.id.hospital_list, 0, R.id.doctor_goodSubjects));
		click(f, R.id.tab_hospital);
		// The hospital tab hides the expert list, and the doctor tab shows it again.
		assertEquals(View.GONE, find(f, R.id.doctor_list).getVisibility());
		click(f, R.id.tab_doctor);
		assertEquals(View.VISIBLE, find(f, R.id.doctor_list).getVisibility());
		tapRow(f, R.id.doctor_list, 0, R.id.appointBtn);

		FamousApplyActivity apply = follow(f, FamousApplyActivity.class);
		shows(apply, R.id.doctor_name, "张文");
		assertEquals("仁和医院", text(apply, R.id.hospital));
		type(apply, R.id.patient_name_value, "李明");
		click(apply, R.id.patient_age_value);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, so 5 is June and the field shows 1985-06-12.
		picker.updateDate(1985, 5, 12);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shows(apply, R.id.patient_age_value, "1985-06-12");
		// Choosing female is stored as gender "2" below.
		click(apply, R.id.female);
		type(apply, R.id.patient_phone_value, "13800000000");
		type(apply, R.id.patient_disease_value, "胸闷两周");
		click(apply, R.id.submit_btn);
		toast("提交成功");
		assertTrue(apply.isFinishing());
		// The new referral is the last row in the list.
		JSONObject ref = stored("referrals").getJSONObject(stored("referrals").size() - 1);
		assertEquals("1", ref.getString("doctorId"));
		assertEquals("10001", ref.getString("memberId"));
		assertEquals("李明|1985-06-12|2|13800000000|胸闷两周", ref.getString("name") + "|" + ref.getString("brithday") + "|"
				+ ref.getString("gender") + "|" + ref.getString("phone") + "|" + ref.getString("content"));
	}

	// 5. FamousDoctorDetailActivity: counts, whether followed, follow, phone consult.
	@Test
	public void famousDoctorDetail() {
		loggedInAs("10001");
		// An order from another member for this doctor, created now, so both patient counts show
		// 1.
		stored("orders").add(Routes.map("id", 900, "memberId", "10009", "doctorMemberId", "20004", "type", 3, "status", 0,
				"createTime", Store.now()));
		FamousDoctorDetailActivity a = open(FamousDoctorDetailActivity.class, doctor("4", "20004", "陈静"));
		shows(a, R.id.myName, "陈静");
		shows(a, R.id.patientNum, "1");
		assertEquals("1", text(a, R.id.patientToday));
		assertEquals("80 元/次", text(a, R.id.pic_price));
		assertEquals("120 元/次", text(a, R.id.phone_price));
		waitFor(() -> (Boolean) field(a, "openTel")); // the last of its loads
		click(a, R.id.guanzhuButton);
		shows(a, R.id.guanzhuButton, "已关注");

		// A fresh screen for the same doctor must show the follow saved in the store.
		FamousDoctorDetailActivity again = open(FamousDoctorDetailActivity.class, doctor("4", "20004", "陈静"));
		shows(again, R.id.guanzhuButton, "已关注");
		click(again, R.id.guanzhuButton);
		shows(again, R.id.guanzhuButton, "关注");
		assertNull(attention("10001", "20004"));
		waitFor(() -> (Boolean) field(again, "openTel"));
		// Phone consult waits for openTel, then books this doctor's member id.
		click(again, R.id.telphonetells);
		assertEquals("20004", booked(again).getMemberId());
		follow(again, PhoneZiXunActivity.class);
	}

	// 6. 服务 → 更多: recommended doctors → detail.
	@Test
	public void recommendedDoctors() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(tab(main, ServiceTabFragment.class), R.id.more);
		TuijianActivity t = follow(main, TuijianActivity.class);
		assertEquals(3, count(t, R.id.doctor_list));
		// The third recommended doctor is shown as busy.
		assertEquals("[忙碌]", rowText(t, R.id.doctor_list, 2, R.id.doctor_status));
		tapRow(t, R.id.doctor_list, 2, R.id.listview);
		shows(follow(t, DoctorDetailActivity.class), R.id.myName, "刘强");
	}

	// 7. 我的医生, logged out: the panel, log in, register (its result shows the list).
	@Test
	public void myDoctorsTabLoggedOut() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		DoctorTabFragment tab = tab(main, DoctorTabFragment.class);
		assertEquals(View.VISIBLE, find(tab, R.id.tab_doctor_logout).getVisibility());
		assertEquals(View.GONE, find(tab, R.id.mPullRefreshView).getVisibility());
		click(tab, R.id.tab_doctor_logout_login);
		// Login is started plainly, while registration is started for a result.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(tab, R.id.tab_doctor_logout_regist);
		ShadowActivity.IntentForResult regist = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(RegistActivity.class.getName(), regist.intent.getComponent().getClassName());
		assertEquals(1111, regist.requestCode);
		// Hands a RESULT_OK for request code 1111 back to the main activity, as a finished
		// registration would.
		shadowOf(main).receiveResult(regist.intent, Activity.RESULT_OK, null); // registered
		waitFor(() -> true);
		assertEquals(View.GONE, find(tab, R.id.tab_doctor_logout).getVisibility());
		assertEquals(View.VISIBLE, find(tab, R.id.mPullRefreshView).getVisibility());
	}

	// 7. 我的医生, logged in: interactions, history, a row → detail, follow → followed list after a pull, load more.
	@Test
	public void myDoctorsTab() {
		loggedInAs("10001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		DoctorTabFragment tab = tab(main, DoctorTabFragment.class);
		assertEquals(View.GONE, find(tab, R.id.tab_doctor_logout).getVisibility());
		assertEquals("王丽", rowText(tab, R.id.mListView, 0, R.id.interaction_name));
		// The interaction row shows the time of the last message.
		assertEquals("2016-05-10 09:12:00", rowText(tab, R.id.mListView, 0, R.id.interaction_lastMsg));
		tapRow(tab, R.id.mListView, 0, R.id.history_btn);
		// The history button passes the doctor's member id as "doctorId".
		assertEquals("20002", shadowOf(main).getNextStartedActivity().getStringExtra("doctorId"));

		tapItem(tab, R.id.mListView, 0);
		BookDoctor b = booked(main);
		assertEquals("2|20002|王丽", b.getDoctorId() + "|" + b.getMemberId() + "|" + b.getDctorName());
		DoctorDetailActivity d = follow(main, DoctorDetailActivity.class);
		shows(d, R.id.myName, "王丽");
		click(d, R.id.guanzhuButton);
		shows(d, R.id.guanzhuButton, "已关注");

		// The second tab switches to followed doctors, and a pull down reloads them.
		click(tab, R.id.tab_doctor_rb2);
		View refresh = find(tab, R.id.mPullRefreshView);
		pull(refresh, 300);
		// Followed rows have no last-message time.
		waitFor(() -> count(tab, R.id.mListView) == 1 && "王丽".equals(rowText(tab, R.id.mListView, 0, R.id.interaction_name))
				&& rowText(tab, R.id.mListView, 0, R.id.interaction_lastMsg).isEmpty());
		assertEquals(View.GONE, row(tab, R.id.mListView, 0).findViewById(R.id.history_btn).getVisibility());

		// footerView is a private field of the refresh view.
		View footer = (View) field(refresh, "footerView");
		// A pull up shows the footer while more rows load. Only one doctor is followed, so the
		// count stays 1.
		pull(refresh, -300);
		assertEquals(View.VISIBLE, footer.getVisibility());
		waitFor(() -> footer.getVisibility() == View.GONE);
		assertEquals(1, count(tab, R.id.mListView));
	}

	// 7. 我的医生 after a login from the tab: the list loads, load-more pages onward, rows open their own doctor.
	@Test
	public void myDoctorsLoadAfterLoginAndPageOnward() {
		// Member 10002 gets orders with doctors 20001 to 20008, with start times on the first to
		// the eighth of June. Doctors 6 to 8 are also followed, making 3 followed.
		for (int d = 1; d <= 8; d++) {
			stored("orders").add(Routes.map("id", 950 + d, "memberId", "10002", "doctorMemberId", "2000" + d, "type", 2, "status", 3,
					"startTime", "2016-06-0" + d + " 10:00:00", "createTime", Store.now()));
			if (d > 5) stored("attentions").add(Routes.map("memberId", "10002", "doctorMemberId", "2000" + d, "time", Store.now()));
		}
		// The main screen is built logged out, then the login is set and the activity goes through
		// the lifecycle, as on return from LoginActivity.
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		DoctorTabFragment tab = tab(mc.get(), DoctorTabFragment.class);
		loggedInAs("10002"); // as LoginActivity leaves it; then back to the tab
		mc.pause().stop().restart().start().resume();
		// The first page holds 7 of the 8 doctors.
		waitFor(() -> count(tab, R.id.mListView) == 7 && field(tab, "focusDoctorInfo") != null);
		long settled = System.currentTimeMillis() + 1500; // the rebuild after each fetch pauses 1 s
		waitFor(() -> System.currentTimeMillis() > settled);
		assertEquals("吴芳", rowText(tab, R.id.mListView, 0, R.id.interaction_name));

		View refresh = find(tab, R.id.mPullRefreshView), footer = (View) field(refresh, "footerView");
		ListView lv = (ListView) find(tab, R.id.mListView);
		// Scrolls to the last row and waits until the list cannot scroll further down, so the pull
		// up below loads more.
		lv.setSelection(6); // scrolled to the end
		waitFor(() -> !lv.canScrollVertically(1));
		pull(refresh, -300);
		assertEquals(View.VISIBLE, footer.getVisibility());
		waitFor(() -> footer.getVisibility() == View.GONE);
		// The second page adds the eighth doctor, doctor 1, and tapping its row books that doctor.
		assertEquals(8, count(tab, R.id.mListView));
		assertEquals("张文", rowText(tab, R.id.mListView, 7, R.id.interaction_name));
		tapItem(tab, R.id.mListView, 7);
		BookDoctor b = booked(mc.get());
		assertEquals("1|20001|张文", b.getDoctorId() + "|" + b.getMemberId() + "|" + b.getDctorName());

		click(tab, R.id.tab_doctor_rb2);
		// The followed list holds doctors 6 to 8, with doctor 6 first.
		waitFor(() -> count(tab, R.id.mListView) == 3);
		tapItem(tab, R.id.mListView, 0);
		b = booked(mc.get());
		assertEquals("6|20006|孙杰", b.getDoctorId() + "|" + b.getMemberId() + "|" + b.getDctorName());
	}

	// Rules: empty keyword, a department without doctors, shortcuts, the type filter, a search with no hit.
	@Test
	public void departmentAndSearchRules() {
		DepartmentActivity dept = Robolectric.buildActivity(DepartmentActivity.class).setup().get();
		click(dept, R.id.search_button);
		toast("请输入关键字");
		waitFor(() -> field(dept, "KeShiDate") != null);
		// Position 1 has no matching department in the loaded data, so the list opens with keshiId
		// "-1", shows a toast and stays open.
		tapItem(dept, R.id.gridView, 1); // 产科: no such department here
		DoctorAbstractActivity none = follow(dept, DoctorAbstractActivity.class);
		assertEquals("-1", none.getIntent().getStringExtra("keshiId"));
		toast("该科室咱无医生！");
		assertFalse(none.isFinishing());
		click(dept, R.id.gastoenteritis_disease);
		assertEquals("王丽", rowText(follow(dept, DoctorAbstractActivity.class), R.id.doctor_list, 0, R.id.doctor_name));

		// Sub-department 302 has only a doctor who gives picture-and-text consults. So type 3
		// gives an empty list with a toast, and type 2 gives 1 doctor.
		Intent digestive = new Intent().putExtra("keshiId", "302"); // 王丽 gives 图文 consults only
		open(DoctorAbstractActivity.class, new Intent(digestive).putExtra("type", 3));
		toast("该科室咱无医生！");
		assertEquals(1, count(open(DoctorAbstractActivity.class, new Intent(digestive).putExtra("type", 2)), R.id.doctor_list));

		DoctorAbstractActivity list = open(DoctorAbstractActivity.class, digestive);
		type(list, R.id.doctor_search_edit, "牙痛");
		// Without a type, a search with no hit shows a toast and finishes the list screen.
		click(list, R.id.doctor_find_doctor_button);
		toast("暂未获取到相关医生!");
		assertTrue(list.isFinishing());
	}

	// Rules: logged out, the detail sends to login; a phone consult whose slots are all taken.
	@Test
	public void detailRules() {
		DoctorDetailActivity d = open(DoctorDetailActivity.class, doctor("5", "20005", "赵敏"));
		shows(d, R.id.myName, "赵敏");
		// Logged out, the follow button is hidden and both consult entries send to LoginActivity.
		assertEquals(View.GONE, find(d, R.id.guanzhuButton).getVisibility());
		click(d, R.id.tuwenPic);
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		click(d, R.id.telphonetells);
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

		loggedInAs("10001");
		// Sets status 1 on every slot of this doctor, so phone consult only shows a toast and
		// starts nothing.
		for (Object o : stored("slots")) {
			if ("20005".equals(((JSONObject) o).getString("doctorMemberId"))) ((JSONObject) o).put("status", 1);
		}
		d = open(DoctorDetailActivity.class, doctor("5", "20005", "赵敏"));
		shows(d, R.id.phone_price, "40 元/次");
		click(d, R.id.telphonetells);
		toast("医生的预约时间已全部用完，请稍等");
		assertNull(shadowOf(d).getNextStartedActivity());
	}

	// Rules: the referral form's checks, in order; the server refuses one sent logged out.
	@Test
	public void referralRules() {
		FamousActivity f = Robolectric.buildActivity(FamousActivity.class).setup().get();
		// Picks the second hospital; its name, address and grade fill the form's doctor fields.
		click(f, R.id.tab_hospital);
		tapRow(f, R.id.hospital_list, 1, R.id.appointBtn);
		FamousApplyActivity a = follow(f, FamousApplyActivity.class);
		assertEquals("安康中心医院|上海市徐汇区康乐路66号|三级甲等",
				text(a, R.id.doctor_name) + "|" + text(a, R.id.hospital) + "|" + text(a, R.id.doctor_title));
		// Each step holds the expected toast, a field id kept as text, and a value. Every submit
		// must complain about the first empty field, in the order name, age, phone, description.
		String[][] steps = { { "请输入患者姓名", "" + R.id.patient_name_value, "王芳" }, { "请输入患者年龄", "" + R.id.patient_age_value, "1990-01-02" },
				{ "请输入患者联系电话", "" + R.id.patient_phone_value, "13900000000" }, { "请输入病情描述", "" + R.id.patient_disease_value, "头痛" } };
		for (String[] s : steps) {
			click(a, R.id.submit_btn);
			toast(s[0]);
			type(a, Integer.parseInt(s[1]), s[2]);
		}
		// Logged out, the server refuses the referral and the store gains no row.
		int before = stored("referrals").size();
		click(a, R.id.submit_btn);
		toast("提交失败");
		assertEquals(before, stored("referrals").size());

		loggedInAs("10001");
		click(a, R.id.submit_btn);
		toast("提交成功");
		JSONObject ref = stored("referrals").getJSONObject(before);
		// The second hospital gives hospitalId 2, and with no gender chosen the form sends "0".
		assertEquals("2|0|王芳", ref.getString("hospitalId") + "|" + ref.getString("gender") + "|" + ref.getString("name"));
	}
}
