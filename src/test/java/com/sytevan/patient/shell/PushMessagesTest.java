/*
 * Sends JPush custom messages into the app and checks each way they are handled. A message can be
 * added to the chat open for its request, saved in the notice list under the service tab, or
 * posted as a notification while the app is in the background; the tests also cover the
 * new-message dialog of MainActivity and BaseAc. message builds the extras JSON, and push delivers
 * it and runs the main looper. opensTheChat is the shared end check that an intent opens request
 * 1's chat and that the chat loads that consultation's messages from the server store.
 * AppConfig.isChatOnFront is static, so it is reset before every test.
 */
package com.sytevan.patient.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvotra.jpush.AppConfig;
import com.syvotra.jpush.BaseAc;
import com.sytevan.patient.AppTestBase;
import com.sytevan.patient.R;
import com.sytevan.patient.bean.OrderDataInfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.liaotian.bean.MessageItem;
import com.sytevan.patient.model.ShowMessage;
import com.sytevan.patient.service.PatientService;
import com.sytevan.patient.ui.activity.MainActivity;
import com.sytevan.patient.ui.activity.MyMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** A message handed to the JPush stand-in, its three outcomes in PatientService, and the screens it leads to. */
public class PushMessagesTest extends AppTestBase {

	/**
	 * The chat screen has the same simple name as ui.activity.MainActivity, so it is named in
	 * full.
	 */
	static final Class<com.sytevan.patient.pzf.liaotian.MainActivity> CHAT = com.sytevan.patient.pzf.liaotian.MainActivity.class;

	@Before
	public void noChatShown() {
		AppConfig.isChatOnFront = false; // static: a chat left open by an earlier test must not count
	}

	/** Doctor 王丽 writes in consultation request cid (the seed's request 1 is order 100001, consultation 501). */
	static String message(String cid) {
		// Only cid varies; the sender name, consultation 501, memberId and leavetime (epoch
		// milliseconds as a string) are fixed.
		return "{\"name\":\"王丽\",\"consulationId\":\"501\",\"cid\":\"" + cid + "\",\"memberId\":\"20002\",\"leavetime\":\"1462843500000\"}";
	}

	static void push(String cid) {
		// deliverCustomMessage returns false and sends nothing while push is stopped, so the
		// assertion catches a stopped push. Idling then runs what the broadcast queued before the
		// caller asserts.
		assertTrue(JPushInterface.deliverCustomMessage(context(), "新消息", message(cid)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void startService(Intent intent) {
		// The intent may be null when a test only needs the service listening for pushes.
		Robolectric.buildService(PatientService.class, intent).create().startCommand(0, 0);
	}

	static JSONArray messagesOfRequest1() {
		// The first order in the store is request 1. Tests append to its messages array to make a
		// new message appear on the server before pushing.
		return ((JSONArray) server.store().get("orders")).getJSONObject(0).getJSONArray("messages");
	}

	static List<Notification> notifications() {
		return shadowOf(context().getSystemService(NotificationManager.class)).getAllNotifications();
	}

	/** Checks the intent opens the chat of request 1 and that the chat shows that consultation's messages. */
	static ListView opensTheChat(Intent intent) {
		// The chat must be for request 1 and consultation 501, whatever started it. The wait ends
		// only when the list holds as many items as the store has messages for request 1.
		assertEquals(CHAT.getName(), intent.getComponent().getClassName());
		OrderDataInfo order = (OrderDataInfo) intent.getSerializableExtra("chat");
		assertEquals("1", order.getConsultationReqId());
		assertEquals("501", order.getConsultationid());
		Activity chat = Robolectric.buildActivity(CHAT, intent).setup().get();
		assertEquals("王丽", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
		ListView list = chat.findViewById(R.id.msg_listView);
		waitFor(() -> list.getAdapter().getCount() == messagesOfRequest1().size());
		return list;
	}

	@Test
	public void aMessageForTheOpenChatIsAddedToIt() {
		// The service is started here so that it receives the push below.
		startService(null);
		OrderDataInfo order = new OrderDataInfo();
		order.setDoctorName("王丽");
		order.setConsultationid("501");
		order.setConsultationReqId("1");
		Intent intent = new Intent(context(), CHAT).putExtra("chat", order);
		ListView list = opensTheChat(intent);
		// Opening the chat marks it as in front and records its request id, which is how a push
		// for cid 1 is matched to it.
		assertTrue(AppConfig.isChatOnFront);
		assertEquals("1", com.sytevan.patient.pzf.liaotian.MainActivity.reqId);

		// The reply is added to the store before the push, so the open chat is expected to gain
		// exactly that one item. The item is marked as coming from the other side, with no notice
		// saved and no notification posted.
		int before = list.getAdapter().getCount();
		JSONObject reply = new JSONObject();
		reply.fluentPut("createDate", System.currentTimeMillis()).fluentPut("content", "饭后不要马上躺下。")
				.fluentPut("memberType", "doctor").fluentPut("messageType", 1).fluentPut("url", "").fluentPut("audiotime", 0);
		messagesOfRequest1().add(reply);
		push("1");
		waitFor(() -> list.getAdapter().getCount() == before + 1);
		MessageItem added = (MessageItem) list.getAdapter().getItem(before);
		assertEquals("饭后不要马上躺下。", added.getMessage());
		assertTrue(added.isComMeg());
		assertEquals("[]", Constant.getNotice(context()));
		assertTrue(notifications().isEmpty());

		// a message of another consultation is not the open chat's: it is noted instead
		push("2");
		assertEquals("2", JSON.parseArray(Constant.getNotice(context()), ShowMessage.class).get(0).getCid());
		assertEquals(before + 1, list.getAdapter().getCount());
	}

	@Test
	public void aMessageWithTheAppInFrontIsNotedUnderTheServiceTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Setting up MainActivity starts PatientService; the test then runs the service with that
		// same intent.
		Intent service = shadowOf(main).getNextStartedService();
		assertEquals(PatientService.class.getName(), service.getComponent().getClassName());
		startService(service);
		waitFor(() -> main.findViewById(R.id.red_point) != null);
		View redPoint = main.findViewById(R.id.red_point);
		assertEquals(View.GONE, redPoint.getVisibility());

		Constant.saveNotice(context(), ""); // no notices stored as a list yet
		// Two pushes for the same cid give two notices, not one, and the red point appears. The
		// newer notice is at index 1.
		push("1");
		push("1");
		assertEquals(View.VISIBLE, redPoint.getVisibility());
		List<ShowMessage> notices = JSON.parseArray(Constant.getNotice(context()), ShowMessage.class);
		assertEquals(2, notices.size());
		assertEquals("王丽", notices.get(1).getName());
		assertEquals("1", notices.get(1).getCid());
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void afterLoggingInEachMessageIsListedOnce() {
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		// One service instance receives a second start after login through the same controller,
		// with start id 2. Two different pushes must still give exactly two entries, so the second
		// start must not make a message be handled twice.
		ServiceController<PatientService> service = Robolectric
				.buildService(PatientService.class, shadowOf(first).getNextStartedService()).create().startCommand(0, 1);
		loggedInAs("10001"); // logging in opens a new main screen, which starts the running service again
		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		service.withIntent(shadowOf(second).getNextStartedService()).startCommand(0, 2);

		push("1");
		push("2");
		Activity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		assertEquals(2, ((ListView) messages.findViewById(R.id.lv_message)).getAdapter().getCount());
	}

	@Test
	public void aMessageWithTheAppInTheBackgroundIsNotifiedAndOpensTheChat() {
		startService(null);
		// A process entry for this package with IMPORTANCE_CACHED makes the app look as if it is
		// in the background.
		RunningAppProcessInfo process = new RunningAppProcessInfo(context().getPackageName(), 1, null);
		process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(context().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));

		push("1");
		// In the background a push is posted as one notification and is not saved as a notice. The
		// notification's content intent must open the chat.
		assertEquals(1, notifications().size());
		assertEquals("[]", Constant.getNotice(context()));
		Notification n = notifications().get(0);
		assertEquals("王丽 发来消息!", shadowOf(n).getContentText());
		opensTheChat(shadowOf(n.contentIntent).getSavedIntent());
	}

	@Test
	public void theNewMessageDialogOnMainActivityOpensTheChat() {
		// No PatientService is started in this test, so the dialog comes from MainActivity being
		// in front. Pressing 查看消息 closes it and starts the chat.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		push("1");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("你有新消息请点击查看", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
		TextView ok = dialog.findViewById(R.id.dialog_ok);
		assertEquals("查看消息", ok.getText().toString());
		ok.performClick();
		assertFalse(dialog.isShowing());
		opensTheChat(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void myMessagesListsTheNoticesAndOpensTheChat() {
		// A notice for cid 1 is saved before launch, so the notice row leads to MyMessageActivity
		// and that screen lists it as one row.
		Constant.saveNotice(context(), "[" + message("1") + "]");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.findViewById(R.id.notice_layout) != null);
		main.findViewById(R.id.notice_layout).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MyMessageActivity.class.getName(), intent.getComponent().getClassName());

		Activity messages = Robolectric.buildActivity(MyMessageActivity.class, intent).setup().get();
		ListView list = messages.findViewById(R.id.lv_message);
		assertEquals(1, list.getAdapter().getCount());
		// Row 0 is built directly from the adapter so its text can be read and the same view
		// passed to the item click that opens the chat.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("王丽发来了消息", ((TextView) row.findViewById(R.id.txt_message)).getText().toString());
		list.performItemClick(row, 0, 0);
		opensTheChat(shadowOf(messages).getNextStartedActivity());
	}

	@Test
	public void jpushBaseAcAsksOnlyWhileResumedAndOpensTheChat() {
		// While paused, BaseAc shows no dialog for a push.
		ActivityController<BaseAc> controller = Robolectric.buildActivity(BaseAc.class).setup();
		controller.pause();
		push("1");
		assertNull(ShadowDialog.getLatestDialog());

		// Once resumed, a push shows the dialog. After cancel hides it, the next push shows the
		// same dialog instance again, and ok both closes it and starts the chat.
		controller.resume();
		push("1");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("你有新消息请点击查看", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
		dialog.findViewById(R.id.dialog_cancel).performClick();
		assertFalse(dialog.isShowing());
		push("1");
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_ok).performClick();
		assertFalse(dialog.isShowing());
		opensTheChat(shadowOf(controller.get()).getNextStartedActivity());
	}
}
