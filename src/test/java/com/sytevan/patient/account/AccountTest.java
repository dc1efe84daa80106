/*
 * Drives the account screens end to end under Robolectric against the local test server: login,
 * registration, password reset and change, personal data, deposit, feedback, avatar change,
 * scanning and logout, and the entries of the 个人中心 tab. Small helpers open or follow activities,
 * type into and click views, and wait on the main looper for the toast a step should produce. The
 * server's store is shared by every test in the class, so several tests put back, at their end,
 * the member fields they changed.
 */
package com.sytevan.patient.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.client.android.CaptureActivity;
import com.sytevan.patient.AppTestBase;
import com.sytevan.patient.R;
import com.sytevan.patient.bean.OrderDataInfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.common.Macro;
import com.sytevan.patient.config.config;
import com.sytevan.patient.ui.activity.AccountActivity;
import com.sytevan.patient.ui.activity.ChangePwdActivity;
import com.sytevan.patient.ui.activity.ClipPictureActivity;
import com.sytevan.patient.ui.activity.DepositActivity;
import com.sytevan.patient.ui.activity.ForgotActivity;
import com.sytevan.patient.ui.activity.LoginActivity;
import com.sytevan.patient.ui.activity.MainActivity;
import com.sytevan.patient.ui.activity.MyWebView;
import com.sytevan.patient.ui.activity.OrderActivity;
import com.sytevan.patient.ui.activity.PersonalDataActivity;
import com.sytevan.patient.ui.activity.RegistActivity;
import com.sytevan.patient.ui.activity.SettingActivity;
import com.sytevan.patient.ui.activity.SuggestionAcvitiy;
import com.sytevan.patient.ui.fragment.MyTabFragment;

import cn.jpush.android.api.JPushInterface;

import media.MediaScanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** The account jobs and the 个人中心 tab, from their starts, on the stand-in server. */
public class AccountTest extends AppTestBase {

	/**
	 * setup runs the activity through create, start and resume and makes it visible, with an empty
	 * intent.
	 */
	static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	/**
	 * Takes the next intent the activity started, which also removes it from the shadow's queue,
	 * checks its target class, and launches that class with the same intent so its extras arrive.
	 */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/**
	 * A screen may be an Activity or a platform Fragment; a fragment is searched inside its root
	 * view.
	 */
	static View find(Object screen, int id) {
		return screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Fragment) screen).getView().findViewById(id);
	}

	static void type(Object screen, int id, String text) {
		((TextView) find(screen, id)).setText(text);
	}

	static String text(Object screen, int id) {
		return ((TextView) find(screen, id)).getText().toString();
	}

	static void click(Object screen, int id) {
		find(screen, id).performClick();
		// Waiting on a condition that is already true idles the main looper once, so work the
		// click posted runs before the next step.
		waitFor(() -> true);
	}

	/** Clicks and waits for the toast it leads to. */
	static void click(Object screen, int id, String toast) {
		// Clearing earlier toasts means only a toast shown after this click can end the wait;
		// otherwise an equal older toast would pass at once.
		ShadowToast.reset();
		find(screen, id).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	static MyTabFragment myTab(MainActivity main) {
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof MyTabFragment) return (MyTabFragment) f;
		}
		throw new AssertionError("no 个人中心 tab");
	}

	@SuppressWarnings("unchecked")
	static List<JSONObject> list(String name) {
		Object l = server.store().get(name);
		// A missing list yields a fresh empty list that is not put into the store, so adding to it
		// never reaches the server.
		return l == null ? new ArrayList<JSONObject>() : (List<JSONObject>) l;
	}

	static JSONObject record(String list, String key, String value) {
		// Returns the first record whose field, read as a string, equals the value, or null when
		// none does.
		for (JSONObject r : list(list)) {
			if (value.equals(r.getString(key))) return r;
		}
		return null;
	}

	static JSONObject member() {
		// The member that the login phone and password 123456 in these tests resolve to.
		return record("members", "id", "10001");
	}

	static boolean dialogShowing() {
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	}

	@Test
	public void logsInFromTheMyTab() {
		MyTabFragment tab = myTab(open(MainActivity.class));
		// While logged out, the tab shows its login and register panel and hides the profile
		// scroll view.
		assertEquals(View.VISIBLE, find(tab, R.id.my_tab_logout).getVisibility());
		assertEquals(View.GONE, find(tab, R.id.my_scrollview).getVisibility());
		click(tab, R.id.my_tab_logout_login);
		LoginActivity login = follow(tab.getActivity(), LoginActivity.class);
		type(login, R.id.accountTxt, "13800000000");
		type(login, R.id.pwdText, "123456");
		click(login, R.id.login_btn);
		// Login is done when LoginActivity finishes itself; by then the user id, the login flag
		// and push registration are in place.
		waitFor(login::isFinishing);
		assertEquals("10001", Constant.getSPUserId(context()));
		assertTrue(AbSharedUtil.getBoolean(context(), Constant.IS_LOGIN, false));
		assertFalse(JPushInterface.isPushStopped(context()));
		// The first line logged under the JPUSH REGISTER tag must be exactly this string beginning
		// with the member id.
		assertEquals("10001:::0", ShadowLog.getLogsForTag("JPUSH REGISTER").get(0).msg);
		MyTabFragment t = myTab(follow(login, MainActivity.class));
		assertEquals(View.VISIBLE, find(t, R.id.my_scrollview).getVisibility());
		// The profile name arrives from the server asynchronously, so the test waits until it
		// matches the server's own value.
		waitFor(() -> text(t, R.id.myName).equals(member().getString("name")));
		assertEquals("13800000000", text(t, R.id.myphone));
	}

	@Test
	public void loginRefusals() {
		LoginActivity login = open(LoginActivity.class);
		// The refusals are checked in order: a 10-digit phone, then an empty password, then a
		// wrong password that the server rejects.
		type(login, R.id.accountTxt, "1380000000");
		type(login, R.id.pwdText, "123456");
		click(login, R.id.login_btn, "请正确输入手机号码");
		type(login, R.id.accountTxt, "13800000000");
		type(login, R.id.pwdText, "");
		click(login, R.id.login_btn, "请输入密码");
		type(login, R.id.pwdText, "1234567");
		click(login, R.id.login_btn, "登陆失败！");
		// After the refusals nothing is stored: the user id still reads "0" and no other screen
		// was started.
		assertEquals("0", Constant.getSPUserId(context()));
		assertFalse(AbSharedUtil.getBoolean(context(), Constant.IS_LOGIN, false));
		assertNull(shadowOf(login).getNextStartedActivity());
		click(login, R.id.regist_login_btn);
		follow(login, RegistActivity.class);
		click(login, R.id.login_close_btn);
		assertTrue(login.isFinishing());
	}

	@Test
	public void registersFromTheMyTabThenLogsIn() {
		MyTabFragment tab = myTab(open(MainActivity.class));
		click(tab, R.id.my_tab_logout_regist);
		RegistActivity regist = follow(tab.getActivity(), RegistActivity.class);
		type(regist, R.id.phoneTxt, "13900000001");
		click(regist, R.id.getCode, "验证码已发送");
		// Once the code is sent, the button turns into a countdown ending in 秒 and cannot be
		// clicked.
		assertTrue(text(regist, R.id.getCode).endsWith("秒"));
		assertFalse(find(regist, R.id.getCode).isClickable());
		click(regist, R.id.registServerCase);
		Intent terms = shadowOf(regist).getNextStartedActivity();
		assertEquals(MyWebView.class.getName(), terms.getComponent().getClassName());
		// The terms link opens the web page screen with the service-terms address from config.
		assertEquals(config.getServerCase(), terms.getStringExtra("url"));
		type(regist, R.id.regist_password, "abc123");
		((CompoundButton) find(regist, R.id.regist_cbox)).setChecked(true);
		// Ticking regist_cbox switches the password field to visible text.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				((TextView) find(regist, R.id.regist_password)).getInputType());
		// The server keeps each sent code in its codes map under the phone number.
		type(regist, R.id.codeText, (String) ((Map<?, ?>) server.store().get("codes")).get("13900000001"));
		click(regist, R.id.regist_btn, "注册成功");
		waitFor(regist::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.accountTxt, "13900000001");
		type(login, R.id.pwdText, "abc123");
		click(login, R.id.login_btn);
		waitFor(login::isFinishing);
		// The new phone and password log in as the member record the registration created.
		assertEquals(record("members", "phone", "13900000001").getString("id"), Constant.getSPUserId(context()));
	}

	@Test
	public void registrationRefusals() {
		// The member count is noted first, so the end can prove that no refused attempt created a
		// member.
		int members = list("members").size();
		RegistActivity regist = open(RegistActivity.class);
		type(regist, R.id.phoneTxt, "1390000000");
		click(regist, R.id.getCode, "请输入正确的手机号");
		click(regist, R.id.regist_btn, "请输入手机号");
		type(regist, R.id.phoneTxt, "13800000000");
		// This phone already belongs to member 10001, so asking for a code is refused.
		click(regist, R.id.getCode, "该手机号已注册");
		type(regist, R.id.phoneTxt, "13900000002");
		type(regist, R.id.regist_password, "abc123");
		// Registering before any code was sent to this phone is refused as a bad code.
		click(regist, R.id.regist_btn, "校验码过期或填写不对");
		click(regist, R.id.getCode, "验证码已发送");
		String code = (String) ((Map<?, ?>) server.store().get("codes")).get("13900000002");
		// Picks whichever of 000000 and 000001 differs from the real code, so the typed code is
		// wrong in every case.
		type(regist, R.id.codeText, code.equals("000000") ? "000001" : "000000");
		click(regist, R.id.regist_btn, "校验码过期或填写不对");
		type(regist, R.id.codeText, code);
		type(regist, R.id.regist_password, "abc12");
		// A five-character password is refused once the code is right.
		click(regist, R.id.regist_btn, "请正确输入密码");
		type(regist, R.id.regist_password, "abc123");
		// After rb_server is pressed, registration is refused for want of agreement to the terms.
		find(regist, R.id.rb_server).performClick();
		click(regist, R.id.regist_btn, "请同意用户注册服务条款");
		assertFalse(regist.isFinishing());
		assertEquals(members, list("members").size());
	}

	@Test
	public void registeringTakesOnlyTheCodeSentToThatPhone() {
		// Two registration screens ask for codes for two different phones, so the server holds two
		// codes at once.
		RegistActivity earlier = open(RegistActivity.class);
		type(earlier, R.id.phoneTxt, "13900000003");
		click(earlier, R.id.getCode, "验证码已发送");
		RegistActivity regist = open(RegistActivity.class);
		type(regist, R.id.phoneTxt, "13900000004");
		click(regist, R.id.getCode, "验证码已发送");
		// the number is changed back, and the code just sent to the other number is typed
		type(regist, R.id.phoneTxt, "13900000003");
		type(regist, R.id.codeText, store().getJSONObject("codes").getString("13900000004"));
		type(regist, R.id.regist_password, "abc123");
		click(regist, R.id.regist_btn, "校验码过期或填写不对");
		assertFalse(regist.isFinishing());
		// The refused attempt must not create a member for the first phone.
		assertNull(record("members", "phone", "13900000003"));
		type(regist, R.id.codeText, store().getJSONObject("codes").getString("13900000003"));
		click(regist, R.id.regist_btn, "注册成功");
		assertEquals("abc123", record("members", "phone", "13900000003").getString("password"));
	}

	@Test
	public void resetsAForgottenPassword() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.forget_pwd_btn);
		ForgotActivity forgot = follow(login, ForgotActivity.class);
		type(forgot, R.id.et_phonenumber, "13800000000");
		click(forgot, R.id.txt_send, "验证码已发送");
		String code = store().getJSONObject("codes").getString("13800000000"); // as the SMS brings it
		type(forgot, R.id.pwd, "654321");
		type(forgot, R.id.confirm_pwd, "654320");
		// Mismatched passwords are refused on the page, and the server password stays 123456.
		click(forgot, R.id.changepwd_btn, "两次密码输入不一致");
		assertEquals("123456", member().getString("password"));
		type(forgot, R.id.confirm_pwd, "654321");
		// the server checks the code it sent to this phone
		type(forgot, R.id.yzm, code.equals("000000") ? "000001" : "000000");
		// A code other than the one sent to this phone is refused, and the screen stays open.
		click(forgot, R.id.changepwd_btn, "校验码过期或填写不对");
		assertFalse(forgot.isFinishing());
		assertEquals("123456", member().getString("password"));
		type(forgot, R.id.yzm, code);
		click(forgot, R.id.changepwd_btn, "密码修改成功");
		assertTrue(forgot.isFinishing());
		assertEquals("654321", member().getString("password"));
		// Puts the original password back, since later tests in the class log in with it.
		member().put("password", "123456");
	}

	@Test
	public void changesThePassword() {
		SettingActivity setting = open(SettingActivity.class);
		// While logged out, the entry only shows a toast and starts nothing.
		click(setting, R.id.changePwd, "请先登录");
		assertNull(shadowOf(setting).getNextStartedActivity());
		loggedInAs("10001");
		click(setting, R.id.changePwd);
		ChangePwdActivity change = follow(setting, ChangePwdActivity.class);
		// Each row is old password, new password, confirmation and expected toast. The last row
		// passes the page's checks, but the server rejects the old password.
		String[][] refused = { { "", "abcdef", "abcdef", "旧密码不能为空" }, { "123456", "abcde", "abcde", "新密码至少为6位" },
				{ "123456", "abcdef", "abcde", "确认密码至少为6位" }, { "123456", "abcdef", "abcdeg", "请确认两次新密码必须相同" },
				{ "654321", "abcdef", "abcdef", "原密码错误" } };
		for (String[] r : refused) {
			type(change, R.id.oldPwd, r[0]);
			type(change, R.id.newPwdText, r[1]);
			type(change, R.id.newPwdConfirmText, r[2]);
			click(change, R.id.changePwd_btn, r[3]);
		}
		assertEquals("123456", member().getString("password"));
		assertFalse(change.isFinishing());
		// Only the old password is corrected; the new and confirm fields still hold abcdef from
		// the last row.
		type(change, R.id.oldPwd, "123456");
		click(change, R.id.changePwd_btn, "密码修改成功");
		assertTrue(change.isFinishing());
		assertEquals("abcdef", member().getString("password"));
		// Restores the password that later tests log in with.
		member().put("password", "123456");
	}

	@Test
	public void editsPersonalData() throws Exception {
		loggedInAs("10001");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 30x20 PNG is served as the member's photo, so the page's picture can be
		// recognised by its width.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		files().put("/upload/photo/10001.png", png.toByteArray());
		member().put("photo", "/upload/photo/10001.png");
		PersonalDataActivity data = open(PersonalDataActivity.class);
		waitFor(() -> text(data, R.id.name).equals("李明"));
		assertTrue(((CompoundButton) find(data, R.id.male)).isChecked());
		assertEquals("1985-06-12", text(data, R.id.birthday));
		assertEquals("110101198506120011", text(data, R.id.idCard));
		// Waits until the picture's drawable has the served photo's width of 30.
		waitFor(() -> ((ImageView) find(data, R.id.picture)).getDrawable().getIntrinsicWidth() == 30);
		// The birthday field opens a DatePickerDialog; month 0 in updateDate is January, which the
		// field shows as 01.
		click(data, R.id.birthday);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(1990, 0, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertEquals("1990-01-02", text(data, R.id.birthday));
		type(data, R.id.name, "");
		// An empty name and then an empty phone are each refused with their own toast.
		click(data, R.id.tv_next, "请填写用户姓名");
		type(data, R.id.name, "李小明");
		type(data, R.id.phone, "");
		click(data, R.id.tv_next, "请填写手机号码");
		type(data, R.id.phone, "13800000000");
		((CompoundButton) find(data, R.id.female)).setChecked(true);
		click(data, R.id.tv_next, "信息提交成功");
		assertTrue(data.isFinishing());
		assertEquals("李小明", member().getString("name"));
		// A fresh page reloads from the server, which shows that name, birthday and sex were
		// stored.
		PersonalDataActivity again = open(PersonalDataActivity.class);
		waitFor(() -> text(again, R.id.name).equals("李小明"));
		assertEquals("1990-01-02", text(again, R.id.birthday));
		assertTrue(((CompoundButton) find(again, R.id.female)).isChecked());
		// Restores the member's original name, sex and birthday for later tests.
		member().putAll(JSONObject.parseObject("{name:'李明',sex:'1',birthday:'1985-06-12'}"));
	}

	@Test
	public void personalDataTheServerRefusesStaysOnThePage() {
		loggedInAs("10001");
		// A second member with its own phone is added to the store, and it stays there for the
		// rest of the class.
		list("members").add(JSONObject.parseObject("{id:'10077',name:'王芳',phone:'13900000077'}"));
		PersonalDataActivity data = open(PersonalDataActivity.class);
		waitFor(() -> text(data, R.id.name).equals("李明"));
		type(data, R.id.phone, "13900000077"); // another member's number
		click(data, R.id.tv_next, "信息提交失败");
		assertFalse(data.isFinishing());
		assertEquals("13800000000", member().getString("phone"));
	}

	@Test
	public void depositsThroughTheAccountScreen() {
		loggedInAs("10001");
		AccountActivity account = open(AccountActivity.class);
		ListView flows = (ListView) find(account, R.id.acount_detail_list);
		// The balance of 200.0 and one account flow come from the server, and both must arrive
		// before the deposit step.
		waitFor(() -> text(account, R.id.accountBalance).equals("200.0")
				&& flows.getAdapter() != null && flows.getAdapter().getCount() == 1);
		click(account, R.id.deposit_btn);
		// The deposit button closes the account screen as it opens the deposit screen.
		assertTrue(account.isFinishing());
		DepositActivity deposit = follow(account, DepositActivity.class);
		click(deposit, R.id.submit, "请填写充值金额");
		type(deposit, R.id.deposit_value, "0");
		click(deposit, R.id.submit, "请填写正确的充值金额");
		// A refused amount must not leave a progress dialog showing.
		assertFalse(dialogShowing());
		type(deposit, R.id.deposit_value, "50");
		click(deposit, R.id.submit);
		waitFor(deposit::isFinishing);
		assertFalse(dialogShowing());
		OrderActivity order = follow(deposit, OrderActivity.class);
		OrderDataInfo info = (OrderDataInfo) order.getIntent().getSerializableExtra("orderdata");
		// The order handed to OrderActivity carries type 8 and the typed price, and the server's
		// order with that id belongs to member 10001.
		assertEquals(8, info.getType());
		assertEquals("50", info.getPrice());
		assertEquals("10001", record("orders", "orderid", info.getOrderid()).getString("memberId"));
		assertEquals(View.GONE, find(order, R.id.cash).getVisibility());
	}

	@Test
	public void sendsFeedback() {
		loggedInAs("10001");
		SuggestionAcvitiy suggest = open(SuggestionAcvitiy.class);
		click(suggest, R.id.sendmessage, "请你输入信息");
		// Builds a string of 501 copies of one character: 501 shows the length notice and disables
		// sending, and 500 clears both.
		type(suggest, R.id.et_message, new String(new char[501]).replace('\0', '好'));
		assertEquals(View.VISIBLE, find(suggest, R.id.errorNotice).getVisibility());
		assertFalse(find(suggest, R.id.sendmessage).isClickable());
		type(suggest, R.id.et_message, new String(new char[500]).replace('\0', '好'));
		assertEquals(View.GONE, find(suggest, R.id.errorNotice).getVisibility());
		assertTrue(find(suggest, R.id.sendmessage).isClickable());
		type(suggest, R.id.et_message, " 挂号很方便 ");
		click(suggest, R.id.sendmessage, "反馈成功");
		assertEquals("", text(suggest, R.id.et_message));
		// The server stores the content trimmed, and the input is emptied after success.
		assertEquals("挂号很方便", record("suggestions", "memberId", "10001").getString("content"));
	}

	@Test
	public void myTabEntries() {
		loggedInAs("10001");
		MainActivity main = open(MainActivity.class);
		MyTabFragment tab = myTab(main);
		// Each pair is a tab entry and the activity it must start; getNextStartedActivity consumes
		// each intent, so the loop checks them one by one.
		Object[][] entries = { { R.id.persondata, PersonalDataActivity.class }, { R.id.account, AccountActivity.class },
				{ R.id.mysetting, SettingActivity.class }, { R.id.mysuggestion, SuggestionAcvitiy.class } };
		for (Object[] e : entries) {
			click(tab, (Integer) e[0]);
			assertEquals(((Class<?>) e[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		click(tab, R.id.mySystemNews, "系统当前没有发布新消息");
		click(tab, R.id.linear_shengming);
		MyWebView web = follow(main, MyWebView.class);
		assertEquals("免责声明", text(web, R.id.tv_title));
		assertEquals(config.getDisclaimer(), shadowOf((WebView) find(web, R.id.webview)).getLastLoadedUrl());
		// With the server's app version at 1 the check reports the latest version; raising it to 2
		// makes the update dialog appear.
		click(tab, R.id.myupdate, "最新的版本");
		JSONObject app = (JSONObject) server.store().get("app");
		app.put("version", "2");
		click(tab, R.id.myupdate);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "有最新的软件包，是否下载更新？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// Restores the server's app version for later tests.
		app.put("version", "1");
	}


	/** The camera or album app hands back a small picture of one colour; it is clipped, uploaded and shown. */
	static void changeAvatar(MainActivity main, MyTabFragment tab, int button, int colour) throws Exception {
		click(tab, R.id.myHead);
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		// The camera intent names the file to write through EXTRA_OUTPUT and returns no data. For
		// the album, the picture is a cache file whose URI comes back as the result data.
		boolean camera = MediaStore.ACTION_IMAGE_CAPTURE.equals(pick.getAction());
		File img = camera ? new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
				: new File(context().getCacheDir(), "album.png");
		img.getParentFile().mkdirs();
		// A 60x40 one-colour picture, which ClipPictureActivity crops to 40x40 from its middle.
		Bitmap bm = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bm.eraseColor(colour);
		try (FileOutputStream out = new FileOutputStream(img)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(img)));
		ClipPictureActivity clip = follow(main, ClipPictureActivity.class);
		click(clip, R.id.tv_next);
		ShadowToast.reset();
		// The clip screen's result is handed back to the main screen, with the clip screen's own
		// intent as the request.
		shadowOf(main).receiveResult(clip.getIntent(), shadowOf(clip).getResultCode(), null);
		waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server must hold exactly the bytes written to the head-photo file.
		assertArrayEquals(Files.readAllBytes(new File(Macro.HEAD_PHOTO_FILE).toPath()),
				files().get(member().getString("photo")));
		ImageView head = (ImageView) find(tab, R.id.myHead);
		// The pixel at (20, 20) is compared as a packed colour int with a small tolerance,
		// allowing for the JPEG re-encoding.
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable
				&& Math.abs(((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(20, 20) - colour) < 0x0a0a0a);
	}

	/**
	 * Native graphics mode gives bitmaps real pixels, which the colour check reads.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void changesTheAvatar() throws Exception {
		loggedInAs("10001");
		// Registers MediaScanner as the provider for the media store authority and reports
		// external storage as mounted before the main screen opens.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = open(MainActivity.class);
		// Red by camera and then blue from the album, so the second check can only pass on the
		// second upload.
		changeAvatar(main, myTab(main), R.id.camearBtn, Color.RED);
		changeAvatar(main, myTab(main), R.id.albumBtn, Color.BLUE);
	}

	@Test
	public void aPhotoTakenWhileTheMainScreenIsRecreatedIsTheOneClipped() {
		loggedInAs("10001");
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		click(myTab(c.get()), R.id.myHead);
		ShadowDialog.getLatestDialog().findViewById(R.id.camearBtn).performClick();
		Uri photo = shadowOf(c.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The main screen is recreated between starting the camera and getting its result, so the
		// output URI must survive recreation.
		MainActivity main = c.recreate().get();
		main.onActivityResult(MainActivity.CAMERA_REQUEST_CODE_CHANGE_HEAD, Activity.RESULT_OK, null);
		// The clip screen must be asked to crop the very URI the camera was told to write.
		assertEquals(photo, shadowOf(main).getNextStartedActivity().getParcelableExtra("image_uri"));
	}

	static void scan(MainActivity main, MyTabFragment tab, String code, String toast) {
		// Sets the code the next CaptureActivity will return; that activity's result code and
		// intent are then fed back to the main screen.
		CaptureActivity.setNextScan(code);
		click(tab, R.id.scanner);
		Intent scan = shadowOf(main).getNextStartedActivity();
		Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		ShadowToast.reset();
		shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void followsAScannedDoctorThenLogsOut() {
		loggedInAs("10001");
		MainActivity main = open(MainActivity.class);
		MyTabFragment tab = myTab(main);
		scan(main, tab, "20003", "关注成功!");
		// Scanning doctor id 20003 while logged in stores a follow record for member 10001.
		assertEquals("20003", record("attentions", "memberId", "10001").getString("doctorMemberId"));
		click(tab, R.id.quit_login_btn, "退出成功");
		// Logout clears the login flag, resets the user id to "0", stops push and opens the login
		// screen.
		assertFalse(AbSharedUtil.getBoolean(context(), Constant.IS_LOGIN, true));
		assertEquals("0", Constant.getSPUserId(context()));
		assertTrue(JPushInterface.isPushStopped(context()));
		follow(main, LoginActivity.class);
		int follows = list("attentions").size();
		scan(main, tab, "20004", "请登录后再进行关注");
		// While logged out, a scan is refused and no follow record is added.
		assertEquals(follows, list("attentions").size());
	}
}
