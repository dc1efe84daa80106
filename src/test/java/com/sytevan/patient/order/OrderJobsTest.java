/*
 * Drives the order flows of the app against the JSON store inherited from AppTestBase: helpers add
 * a fresh patient, orders and messages to the store, and the tests open the app's activities and
 * follow the intents those activities start. MyOrderActivity's tabs and MyOrderAdapter's buttons
 * are checked against order status; OrderActivity's Alipay, UnionPay and cash paths against the
 * balance and status held in the store; and the consultation detail, comment, service history,
 * message and order detail screens against the stored order. The shared seq counter gives every
 * member, order and message its own id or time within a run, so each test finds only the data it
 * added.
 */
package com.sytevan.patient.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvotra.webutil.CommonBaseTitle;
import com.sytevan.patient.AppTestBase;
import com.sytevan.patient.R;
import com.sytevan.patient.adapter.MyOrderAdapter;
import com.sytevan.patient.bean.BookDoctor;
import com.sytevan.patient.bean.OrderData;
import com.sytevan.patient.bean.OrderDataInfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.config.config;
import com.sytevan.patient.liaotian.common.util.SoundUtil;
import com.sytevan.patient.pay.demo.PayDemoActivity;
import com.sytevan.patient.ui.activity.AddMorePicActivity;
import com.sytevan.patient.ui.activity.CalendarActivity;
import com.sytevan.patient.ui.activity.CommentActivity;
import com.sytevan.patient.ui.activity.ConsultDetailActivity;
import com.sytevan.patient.ui.activity.DepositActivity;
import com.sytevan.patient.ui.activity.DoctorDetailActivity;
import com.sytevan.patient.ui.activity.HistoryServiceActivity;
import com.sytevan.patient.ui.activity.MainActivity;
import com.sytevan.patient.ui.activity.MessageActivity;
import com.sytevan.patient.ui.activity.MessagesActivity;
import com.sytevan.patient.ui.activity.MyOrderActivity;
import com.sytevan.patient.ui.activity.OrderActivity;
import com.sytevan.patient.ui.activity.OrderDetailActivity;
import com.sytevan.patient.ui.activity.PayResultActivity;
import com.sytevan.patient.ui.activity.PictureScrollActivity;
import com.sytevan.patient.ui.activity.TuWenActivity;
import com.sytevan.patient.ui.fragment.DoctorTabFragment;
import com.sytevan.patient.unionpay.uppayplugin.demo.JARActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Orders, payment, consultation detail, comment, service history and the message screens on the stand-in server. */
public class OrderJobsTest extends AppTestBase {

	/**
	 * Each call of patient, order or message increments this, so no two of them get the same
	 * number within a run.
	 */
	private static int seq = 9000;


	/** A new patient with a cash balance, logged in; each test sees only its own orders. */
	static String patient(double balance) {
		// The id also ends the phone number: id 9001 gives phone 1390009001.
		String id = String.valueOf(++seq);
		store().getJSONArray("members").add(JSON.parseObject("{name:'王芳',sex:2,birthday:'1990-03-01'}")
				.fluentPut("id", id).fluentPut("phone", "139000" + id).fluentPut("balance", balance));
		loggedInAs(id);
		return id;
	}

	static double balance(String member) {
		// Linear search of the stored members; an unknown id fails the test rather than reading as
		// a balance of 0.
		for (Object m : store().getJSONArray("members"))
			if (member.equals(((JSONObject) m).getString("id"))) return ((JSONObject) m).getDoubleValue("balance");
		throw new AssertionError("no member " + member);
	}

	/** An order of the patient with doctor 20001 (type 2 picture, 3 phone, 4 video). */
	static JSONObject order(String member, int type, int status, String price) {
		// One number serves as id and consultationId, and orderid is "7" followed by it, so id
		// 9002 gives orderid "79002"; the payment intent is checked for that value.
		int id = ++seq;
		JSONObject o = JSON.parseObject("{doctorId:1,doctorMemberId:'20001',createTime:'2016-05-10 09:12:00',"
				+ "startTime:'2016-05-10 09:12:00',endTime:'',content:'饭后胃胀',medical:'无',hospital:';',desc:'',historytime:'5天',docs:[],messages:[]}");
		o.fluentPut("id", id).fluentPut("consultationId", id).fluentPut("orderid", "7" + id).fluentPut("memberId", member)
				.fluentPut("type", type).fluentPut("status", status).fluentPut("price", price);
		store().getJSONArray("orders").add(o);
		return o;
	}

	/** A message of the order; a voice one (2) points at a new file of the given content. */
	static long message(JSONObject o, String from, int type, String url, String content) {
		// The current time plus a fresh seq value keeps two messages made in the same millisecond
		// apart; the tests use this date to find the file the app saves for the message.
		long date = System.currentTimeMillis() + (++seq);
		// Only voice messages get a file, holding the content's bytes, so what the app saves can
		// be compared with it.
		if (type == 2) files().put(url, content.getBytes());
		o.getJSONArray("messages").add(JSON.parseObject("{audiotime:5}").fluentPut("createDate", date).fluentPut("content", content)
				.fluentPut("memberType", from).fluentPut("messageType", type).fluentPut("url", url));
		return date;
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// Checks that the intent targets cls before launching it, so a wrong screen fails here
		// with both class names shown.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next screen of that class the app starts (for result or not); others started before it are passed over. */
	static Intent started(Activity a, Class<?> cls) {
		Intent[] i = new Intent[1];
		// The one-element array lets the lambda keep the intent it last polled. Each poll consumes
		// one started intent, so intents for other classes are dropped until a matching one comes.
		waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null && cls.getName().equals(i[0].getComponent().getClassName()));
		return i[0];
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static ListView list(Activity a, int id, int count) {
		ListView l = a.findViewById(id);
		// The lists fill after an asynchronous load, so this waits until the adapter exists and
		// holds exactly count rows.
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == count);
		return l;
	}

	/** The order list, loaded (myOrdersByTabWithTheirButtons reaches it from the 服务 tab). */
	static MyOrderActivity myOrders() {
		return loaded(Robolectric.buildActivity(MyOrderActivity.class).setup().get());
	}

	static MyOrderActivity loaded(MyOrderActivity a) {
		// The adapter is set only once the order request has answered, so this waits for the first
		// load.
		waitFor(() -> ((ListView) a.findViewById(R.id.listview)).getAdapter() != null);
		return a;
	}

	/** The row of an order in a tab of MyOrderActivity, which then holds that tab's list. */
	static View row(MyOrderActivity a, int tab, JSONObject order) {
		// After the tab click the order is searched by id, and its row view is built fresh from
		// the adapter; an order missing from that tab fails the test.
		a.findViewById(tab).performClick();
		ListView l = a.findViewById(R.id.listview);
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (((OrderData) l.getAdapter().getItem(i)).getId() == order.getIntValue("id")) return l.getAdapter().getView(i, null, l);
		throw new AssertionError("no row for order " + order.get("id"));
	}

	static Intent click(View row, int button) {
		row.findViewById(button).performClick();
		// Null when the button started no screen, as with cancel, which opens a popup instead.
		return shadowOf((Activity) row.getContext()).getNextStartedActivity();
	}

	/** Answers yes in MyOrderAdapter's popup_cancel. */
	static void confirmPopup() {
		// Acts on the most recently shown dialog, so it must come right after the click that
		// opened the popup.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
	}

	static List<DataSource> recordPlays() {
		List<DataSource> played = new ArrayList<DataSource>();
		// Records each data source the MediaPlayer shadow is asked about, giving each a 1000 ms
		// duration and no preparation delay so that playback can start.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(ds);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		return played;
	}

	static String buttons(View row) {
		// Encodes a row as "pay|cancel type", with "-" for a hidden button, followed by the
		// service type label.
		TextView pay = row.findViewById(R.id.order_tv), cancel = row.findViewById(R.id.order_cancel);
		return (pay.getVisibility() == View.VISIBLE ? pay.getText() : "-") + "|"
				+ (cancel.getVisibility() == View.VISIBLE ? cancel.getText() : "-") + " " + ((TextView) row.findViewById(R.id.servicetype_tv)).getText();
	}

	@Test
	public void myOrdersByTabWithTheirButtons() {
		String me = patient(0);
		// Statuses -1, 0, 3 and 4 put these orders in the unpaid, on going, not commented and
		// finished tabs.
		JSONObject unpaid = order(me, 2, -1, "30"), going = order(me, 2, 0, "30"), toRate = order(me, 2, 3, "20"), done = order(me, 3, 4, "50");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The order list is reached from MainActivity's dingdan_rl, which also checks that entry
		// point.
		main.findViewById(R.id.dingdan_rl).performClick();
		MyOrderActivity a = loaded(open(MyOrderActivity.class, started(main, MyOrderActivity.class)));
		ListView l = a.findViewById(R.id.listview);
		row(a, R.id.tab_finish, done);
		// The patient is new, so the finished tab holds this order alone.
		assertEquals(1, l.getAdapter().getCount());

		View r = row(a, R.id.tab_not_pay, unpaid);
		assertEquals(1, l.getAdapter().getCount());
		OrderDataInfo pay = (OrderDataInfo) click(r, R.id.order_tv).getSerializableExtra("orderdata");
		assertEquals("7" + unpaid.get("id"), pay.getOrderid());
		assertEquals("30", pay.getPrice());
		// Cancel starts no screen but opens the popup confirmed next; the store then sets status
		// 9, and the row shows neither button.
		assertNull(click(r, R.id.order_cancel));
		confirmPopup();
		waitFor(() -> "-|- (图文咨询 - 已取消)".equals(buttons(l.getAdapter().getView(0, null, l))));
		assertEquals(9, unpaid.getIntValue("status"));

		r = row(a, R.id.tab_on_going, going);
		// The on going order opens the chat screen, which gets the order id both as the static
		// reqId and inside the "chat" extra.
		Intent chat = click(r, R.id.order_tv);
		assertEquals(com.sytevan.patient.pzf.liaotian.MainActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(going.getString("id"), com.sytevan.patient.pzf.liaotian.MainActivity.reqId);
		assertEquals(going.getString("id"), ((OrderDataInfo) chat.getSerializableExtra("chat")).getConsultationReqId());
		// Cancelling a paid order asks for a refund instead: a toast confirms it and the store
		// sets status -9.
		click(r, R.id.order_cancel);
		confirmPopup();
		waitFor(() -> "退款申请已提交".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(-9, going.getIntValue("status"));

		r = row(a, R.id.tab_not_comment, toRate);
		assertEquals(toRate.getString("id"), click(r, R.id.order_tv).getExtras().getString("consultationReqId"));
		// A click on the row itself starts a screen with the id under consultReqId, while the
		// button used the consultationReqId extra.
		l.performItemClick(r, 0, 0);
		assertEquals(toRate.getString("id"), shadowOf(a).getNextStartedActivity().getStringExtra("consultReqId"));

		// Listed again, the cancelled order has left the unpaid tab for the finished one, as has the refunding one.
		MyOrderActivity again = myOrders();
		assertEquals(0, ((ListView) again.findViewById(R.id.listview)).getAdapter().getCount());
		row(again, R.id.tab_finish, unpaid);
		// The refunding order is listed with the finished ones and keeps its refund label.
		assertEquals("-|- (图文咨询 - 退款中)", buttons(row(again, R.id.tab_finish, going)));
	}

	@Test
	public void buttonsFollowTheOrderStatusOnAReusedRow() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// One view is handed back as convertView for every case, so each status must set both
		// buttons and the type label anew; a status that only shows buttons would leave them as
		// the earlier row set them.
		String[][] cases = {
				{ "-1", "图文咨询", "去支付|取消 (图文咨询)" }, { "-2", "图文咨询", "-|- (图文咨询)" },
				{ "0", "图文咨询", "去咨询|取消 (图文咨询)" }, { "3", "图文咨询", "去评价|- (图文咨询)" },
				{ "1", "电话咨询", "去咨询|取消 (电话咨询 - 待通话)" }, { "20", "电话咨询", "去咨询|- (电话咨询 - 已通话)" },
				{ "-9", "电话咨询", "-|- (电话咨询 - 退款中)" }, { "9", "图文咨询", "-|- (图文咨询 - 已取消)" },
				{ "4", "图文咨询", "-|- (图文咨询)" } };
		List<OrderData> data = new ArrayList<OrderData>();
		for (String[] c : cases)
			data.add(JSON.parseObject("{id:1,status:" + c[0] + ",serviceTypeString:'" + c[1] + "'}", OrderData.class));
		MyOrderAdapter adapter = new MyOrderAdapter(host, data, 720);
		View row = null;
		for (int i = 0; i < cases.length; i++) {
			// ListView hands each row the view of an earlier one.
			row = adapter.getView(i, row, null);
			assertEquals("status " + cases[i][0], cases[i][2], buttons(row));
		}
	}

	@Test
	public void paysAnOrderThreeWays() {
		String me = patient(100);
		// Two unpaid orders of 30: one for the card paths and one for cash, so the effect of each
		// path on status can be told apart.
		JSONObject byCard = order(me, 2, -1, "30"), byCash = order(me, 2, -1, "30");
		MyOrderActivity list = myOrders();
		Intent payCard = click(row(list, R.id.tab_not_pay, byCard), R.id.order_tv);
		Intent payCash = click(row(list, R.id.tab_not_pay, byCash), R.id.order_tv);

		// Alipay (the default way) answers unpaid unless the test itself pays.
		OrderActivity a = open(OrderActivity.class, payCard);
		assertEquals("30 元", text(a, R.id.txtPracticalPrice));
		// For an order payment the cash option is shown, unlike for a deposit in the next test.
		assertEquals(View.VISIBLE, a.findViewById(R.id.cash).getVisibility());
		a.findViewById(R.id.bottom_button).performClick();
		PayDemoActivity alipay = open(PayDemoActivity.class, started(a, PayDemoActivity.class));
		alipay.findViewById(R.id.pay_btn).performClick();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(alipay).getNextStartedActivity());
		// answerPaid(true) is reset in finally, so a failure here cannot leave later tests paid
		// automatically.
		PayDemoActivity.answerPaid(true);
		try {
			alipay.findViewById(R.id.pay_btn).performClick();
			started(alipay, PayResultActivity.class);
		} finally {
			PayDemoActivity.answerPaid(false);
		}

		// UnionPay: the transaction number goes to the plugin, whose answer BaseActivity shows.
		OrderActivity u = open(OrderActivity.class, payCard);
		u.findViewById(R.id.yinlian).performClick();
		// The plugin's first answer is a failure; after setNextResult("success") the next payment
		// shows the success message.
		assertEquals("支付失败！", unionPay(u));
		PayActivity.setNextResult("success");
		assertEquals("支付成功！", unionPay(u));
		// Closing the success dialog with its negative button goes on to the result screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		started(u, PayResultActivity.class);

		// The cash account pays from the stored balance.
		OrderActivity c = open(OrderActivity.class, payCash);
		c.findViewById(R.id.cash).performClick();
		c.findViewById(R.id.bottom_button).performClick();
		PayResultActivity result = open(PayResultActivity.class, started(c, PayResultActivity.class));
		// 100 minus 30 leaves 70. The cash order is paid, status 0 with its payType stored, while
		// the card order, whose payments went through the payment screens, is still -1 in the
		// store.
		assertEquals(70.0, balance(me), 0.001);
		assertEquals(0, byCash.getIntValue("status"));
		assertEquals("现金账户", byCash.getString("payType"));
		assertEquals(-1, byCard.getIntValue("status"));
		result.findViewById(R.id.close_btn).performClick();
		assertTrue(result.isFinishing());

		// The UnionPay test screen starts the plugin through its JAR entry.
		JARActivity jar = open(JARActivity.class, new Intent(payCard).setClass(context(), JARActivity.class));
		assertTrue(text(jar, R.id.guide).startsWith("接入指南"));
		jar.findViewById(R.id.yinlian).performClick();
		jar.findViewById(R.id.bottom_button).performClick();
		String tn = started(jar, PayActivity.class).getStringExtra("tn");
		// The plugin must get the tn the store holds for the order.
		assertEquals(byCard.getString("tn"), tn);
	}

	/** Pays through the UnionPay stand-in and returns the message of BaseActivity's result dialog. */
	static String unionPay(OrderActivity a) {
		a.findViewById(R.id.bottom_button).performClick();
		Intent r = started(a, PayActivity.class);
		PayActivity plugin = open(PayActivity.class, r);
		// The plugin's result code and intent are fed back to OrderActivity as an activity result,
		// which makes BaseActivity show the alert whose message is returned.
		shadowOf(a).receiveResult(r, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void cashIsRefusedForWantOfBalanceAndHiddenForADeposit() {
		// A balance of 20 against a price of 30: cash is refused with a toast, and status, balance
		// and started screens stay as they were.
		String me = patient(20);
		JSONObject o = order(me, 2, -1, "30");
		OrderActivity c = open(OrderActivity.class, click(row(myOrders(), R.id.tab_not_pay, o), R.id.order_tv));
		c.findViewById(R.id.cash).performClick();
		c.findViewById(R.id.bottom_button).performClick();
		waitFor(() -> "账户余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(-1, o.getIntValue("status"));
		assertEquals(20.0, balance(me), 0.001);
		assertNull(shadowOf(c).getNextStartedActivity());

		// A deposit of 50 reuses OrderActivity for a top-up, where the cash option is hidden and
		// the price label changes.
		DepositActivity d = Robolectric.buildActivity(DepositActivity.class).setup().get();
		((TextView) d.findViewById(R.id.deposit_value)).setText("50");
		d.findViewById(R.id.submit).performClick();
		OrderActivity deposit = open(OrderActivity.class, started(d, OrderActivity.class));
		assertEquals(View.GONE, deposit.findViewById(R.id.cash).getVisibility());
		assertEquals("账户充值", text(deposit, R.id.txtPracticalPriceLabel));
	}

	@Test
	public void consultationDetail() throws Exception {
		String me = patient(0);
		JSONObject o = order(me, 2, 1, "30");
		// Each order gets its own upload folder named by its id, so the files of different orders
		// do not clash.
		String dir = "/upload/t" + o.get("id") + "/";
		byte[] png = files().get("/upload/photo/doctor.png");
		files().put(dir + "doc.png", png);
		files().put(dir + "reply.amr", "REPLY".getBytes());
		// One case picture is attached as a doc, and the order also gets a reply text and the path
		// of a reply audio.
		o.getJSONArray("docs").add(JSON.parseObject("{docname:'doc.png',description:'',mediatype:'8'}").fluentPut("path", dir + "doc.png"));
		o.fluentPut("reply", "规律饮食").fluentPut("replypath", dir + "reply.amr");
		// Three messages in order: patient text, doctor picture and doctor voice; the picture and
		// voice dates name the files the app saves.
		message(o, "patient", 1, "", "医生您好");
		files().put(dir + "pic.png", png);
		long picture = message(o, "doctor", 3, dir + "pic.png", "");
		long voice = message(o, "doctor", 2, dir + "voice.amr", "VOICE");
		// Plays are recorded from here on, before any screen can play.
		List<DataSource> played = recordPlays();

		MyOrderActivity orders = myOrders();
		View r = row(orders, R.id.tab_on_going, o);
		((ListView) orders.findViewById(R.id.listview)).performItemClick(r, 0, 0);
		ConsultDetailActivity a = open(ConsultDetailActivity.class, started(orders, ConsultDetailActivity.class));
		waitFor(() -> "图文咨询".equals(text(a, R.id.consult_type)));
		assertEquals("饭后胃胀", text(a, R.id.disease_discription));
		assertEquals("规律饮食", text(a, R.id.reply));
		// Each pair is a tab button and its panel; after each click only that panel may be
		// visible, and the loop ends back on tab 1.
		int[][] tabs = { { R.id.tab_rb3, R.id.tab3 }, { R.id.tab_rb4, R.id.tab4 }, { R.id.tab_rb5, R.id.tab5 }, { R.id.tab_rb1, R.id.tab1 } };
		for (int[] t : tabs) {
			a.findViewById(t[0]).performClick();
			for (int[] other : tabs)
				assertEquals(other == t ? View.VISIBLE : View.GONE, a.findViewById(other[1]).getVisibility());
		}

		// The messages, the picture one saved as a file.
		ListView msgs = list(a, R.id.msg_listView, 3);
		// The folder where the app saves message media; getDiskFielsDir is used under its own
		// name.
		String files = SoundUtil.getInstance().getDiskFielsDir(a);
		// The picture message is saved as its date plus ".jpg"; matching the png's length shows
		// the download finished.
		waitFor(() -> new File(files, picture + ".jpg").length() == png.length);

		// The case pictures open in PictureScrollActivity.
		android.widget.GridView g = a.findViewById(R.id.img_grid);
		assertEquals(1, g.getAdapter().getCount());
		View cell = g.getAdapter().getView(0, null, g);
		cell.findViewById(R.id.img_grid_item).performClick();
		Intent gallery = started(a, PictureScrollActivity.class);
		// The gallery gets the doc's full image address, built by config.getImageUrl from its
		// path.
		assertEquals(config.getImageUrl(dir + "doc.png"), gallery.getStringArrayListExtra("gallery_img_list").get(0));

		// The doctor's audio reply is saved to a file and played.
		waitFor(() -> a.findViewById(R.id.audio_reply).getVisibility() == View.VISIBLE);
		// Constant.getAudioReply gives the file name of this order's reply audio, saved before the
		// reply button shows.
		File reply = new File(files, Constant.getAudioReply(a, o.getString("id")));
		assertEquals("REPLY", new String(Files.readAllBytes(reply.toPath())));
		a.findViewById(R.id.audio_reply).performClick();
		assertTrue(played.contains(DataSource.toDataSource(reply.getPath())));

		// A voice message is fetched for this consultation request and played.
		msgs.getAdapter().getView(2, null, msgs).findViewById(R.id.msg_text).performClick();
		File voiceFile = new File(files, voice + ".amr");
		// The voice file is named by its date plus ".amr" and must hold the bytes stored for its
		// url.
		waitFor(() -> played.contains(DataSource.toDataSource(voiceFile.getPath())));
		assertEquals("VOICE", new String(Files.readAllBytes(voiceFile.toPath())));

		// Adding a picture from the album uploads it and shows it in the grid.
		a.findViewById(R.id.addMorePic).performClick();
		AddMorePicActivity add = open(AddMorePicActivity.class, started(a, AddMorePicActivity.class));
		android.widget.GridView addGrid = add.findViewById(R.id.publish_img_grid);
		// Tapping the first cell opens a dialog; choosing the album starts a picker, which is
		// answered with a copy of the png.
		addGrid.getAdapter().getView(0, null, addGrid).findViewById(R.id.img_grid_item).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.albumBtn) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.albumBtn).performClick();
		Intent pick = shadowOf(add).getNextStartedActivity();
		File picked = new File(context().getCacheDir(), "picked.png");
		Files.write(picked.toPath(), png);
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		((CommonBaseTitle) add.findViewById(R.id.commonTitle)).getTv_next().performClick();
		waitFor(() -> o.getJSONArray("docs").size() == 2 && g.getAdapter().getCount() == 2);

		a.findViewById(R.id.comment_btn).performClick();
		assertEquals(o.getString("id"), started(a, CommentActivity.class).getExtras().getString("consultationReqId"));
		a.findViewById(R.id.communication_his_btn).performClick();
		assertEquals(o.getString("id"), ((OrderDataInfo) started(a, com.sytevan.patient.pzf.liaotian.MainActivity.class).getSerializableExtra("chat")).getConsultationReqId());
		// The doctor's name loads separately, so the test waits for it before booking again.
		waitFor(() -> text(a, R.id.doctor_name).length() > 0);
		a.findViewById(R.id.new_consult_layout).performClick();
		// For this picture consultation, booking again opens TuWenActivity for the same doctor,
		// 20001.
		BookDoctor again = (BookDoctor) open(TuWenActivity.class, started(a, TuWenActivity.class)).getIntent().getSerializableExtra("bookDoctor");
		assertEquals("20001", again.getMemberId());
	}

	@Test
	public void commentIsStoredWithItsRating() {
		String me = patient(0);
		JSONObject o = order(me, 2, 3, "20");
		CommentActivity c = open(CommentActivity.class, click(row(myOrders(), R.id.tab_not_comment, o), R.id.order_tv));
		// Sending with no text and then with no star shows two different toasts; only the fourth
		// star and a send store score 4 with the text, set status 4 and return to the order list.
		c.findViewById(R.id.sendcomment).performClick();
		assertEquals("请输入评论信息", ShadowToast.getTextOfLatestToast());
		((TextView) c.findViewById(R.id.et_comment)).setText("解答很耐心");
		c.findViewById(R.id.sendcomment).performClick();
		assertEquals("请选择评论星级", ShadowToast.getTextOfLatestToast());
		c.findViewById(R.id.comment_iv4).performClick();
		c.findViewById(R.id.sendcomment).performClick();
		started(c, MyOrderActivity.class);
		assertEquals("4", o.getString("replyScore"));
		assertEquals("解答很耐心", o.getString("replyAppraise"));
		assertEquals(4, o.getIntValue("status"));
		assertTrue(c.isFinishing());
	}

	@Test
	public void serviceHistoryWithADoctorByServiceType() {
		String me = patient(0);
		JSONObject pic = order(me, 2, 4, "30"), phone = order(me, 3, 3, "50"), video = order(me, 4, 1, "80");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The doctor tab is found by its label text, searched through the whole view tree.
		withText(main.getWindow().getDecorView(), "我的医生").performClick();
		DoctorTabFragment doctors = null;
		// All three orders are with one doctor, so the recent doctors list of this fragment has
		// one entry.
		for (Fragment f : main.getFragmentManager().getFragments())
			if (f instanceof DoctorTabFragment) doctors = (DoctorTabFragment) f;
		ListView recent = doctors.getView().findViewById(R.id.mListView);
		waitFor(() -> recent.getAdapter().getCount() == 1);
		recent.getAdapter().getView(0, null, recent).findViewById(R.id.history_btn).performClick();
		HistoryServiceActivity h = open(HistoryServiceActivity.class, started(main, HistoryServiceActivity.class));
		assertEquals("20001", h.getIntent().getStringExtra("doctorId"));

		// Tabs radio1 to radio3 list the picture, phone and video services, and each must show
		// exactly its one order.
		int[] tabs = { R.id.radio1, R.id.radio2, R.id.radio3 };
		JSONObject[] shown = { pic, phone, video };
		for (int i = 0; i < 3; i++) {
			h.findViewById(tabs[i]).performClick();
			ListView l = h.findViewById(R.id.listview);
			JSONObject want = shown[i];
			waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == 1 && l.getAdapter().getItemId(0) == want.getIntValue("id"));
		}
		// An empty answer leaves the list shown as it is.
		for (int flag = 0; flag < 3; flag++) h.requestJsonOnSucceed("", flag);
		assertEquals(video.getIntValue("id"), ((ListView) h.findViewById(R.id.listview)).getAdapter().getItemId(0));
		// A phone consultation's detail books again through the doctor's schedule.
		h.findViewById(R.id.radio2).performClick();
		ListView l = h.findViewById(R.id.listview);
		waitFor(() -> l.getAdapter().getItemId(0) == phone.getIntValue("id"));
		l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
		ConsultDetailActivity d = open(ConsultDetailActivity.class, started(h, ConsultDetailActivity.class));
		waitFor(() -> text(d, R.id.doctor_name).length() > 0);
		d.findViewById(R.id.new_consult_layout).performClick();
		// For a phone consultation, booking again goes through CalendarActivity, with consult type
		// 3.
		Intent calendar = started(d, CalendarActivity.class);
		assertEquals(3, ((BookDoctor) calendar.getSerializableExtra("bookDoctor")).getConsultType());
	}

	static View withText(View v, String text) {
		// Depth-first search returning the first TextView, or subclass such as a button, whose
		// text equals text exactly, or null when none does.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

	@Test
	public void messageScreensListAConsultationAndPlayItsVoice() {
		String me = patient(0);
		JSONObject o = order(me, 2, 1, "30");
		message(o, "patient", 1, "", "医生您好");
		message(o, "doctor", 2, "/upload/v" + o.get("id") + ".amr", "VOICE");
		List<DataSource> played = recordPlays();

		Bundle b = new Bundle();
		// MessageActivity takes the consultation id as a string under consultId, while
		// MessagesActivity takes ccid and patientId as ints.
		b.putString("consultId", o.getString("consultationId"));
		MessageActivity one = Robolectric.buildActivity(MessageActivity.class, new Intent(context(), MessageActivity.class).putExtras(b)).setup().get();
		ListView l = list(one, R.id.message_lv, 2);
		assertEquals("医生您好", ((TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.message_content)).getText().toString());

		b = new Bundle();
		b.putInt("ccid", o.getIntValue("id"));
		b.putInt("patientId", Integer.parseInt(me));
		MessagesActivity all = Robolectric.buildActivity(MessagesActivity.class, new Intent(context(), MessagesActivity.class).putExtras(b)).setup().get();
		ListView m = list(all, R.id.msg_listView, 2);
		// Row 1 is the doctor's voice message; a click on its text must lead to exactly one play.
		m.getAdapter().getView(1, null, m).findViewById(R.id.msg_text).performClick();
		waitFor(() -> played.size() == 1);
	}

	@Test
	public void orderDetailShowsTheOrderAndItsDoctor() {
		String me = patient(0);
		// payType and tradeNo are set directly on the stored order as a paid order would carry
		// them.
		JSONObject o = order(me, 2, 0, "30").fluentPut("payType", "现金账户").fluentPut("tradeNo", "T123");
		// The order as the app's list holds it.
		MyOrderActivity list = myOrders();
		row(list, R.id.tab_on_going, o);
		// The new patient has only this on going order, so it is item 0.
		OrderData data = (OrderData) ((ListView) list.findViewById(R.id.listview)).getAdapter().getItem(0);
		OrderDetailActivity d = open(OrderDetailActivity.class, new Intent(context(), OrderDetailActivity.class).putExtra(OrderDetailActivity.ORDER_DATA_KEY, data));
		// The trade number comes with the order and the hospital with its doctor, so both are
		// waited for.
		waitFor(() -> "T123".equals(text(d, R.id.order_pay_index_content)) && text(d, R.id.hospital).length() > 0);
		assertEquals("现金账户", text(d, R.id.pay_type));
		// A price of "30" is shown as 30.0 and the absent discount as 0.0, and status 0 as the
		// label below.
		assertEquals("30.0", text(d, R.id.pay_total_content));
		assertEquals("0.0", text(d, R.id.pay_cut_off_content));
		assertEquals("待回复", text(d, R.id.order_status_content));
		// The doctor link opens DoctorDetailActivity for the order's doctor, 20001.
		d.findViewById(R.id.doctor_more).performClick();
		Intent doctor = started(d, DoctorDetailActivity.class);
		assertEquals("20001", ((BookDoctor) doctor.getSerializableExtra("bookDoctor")).getMemberId());
	}
}
