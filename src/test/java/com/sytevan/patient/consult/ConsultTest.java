/*
 * Covers booking consultations and handling their pictures: the picture-text booking steps and
 * their refusals, photos kept across screen recreation, phone bookings against the doctor's
 * schedule slots, the order lists by status tab, adding pictures to an existing consultation, and
 * the picture viewer with pinch zoom. The static helpers do the shared work. They follow a started
 * intent to the next activity, seed orders into the store, write small real PNG or JPEG files, and
 * play the album or camera app by answering the screen's request for a result. fetch then
 * downloads an uploaded file over HTTP so its bytes can be compared with the local file. Tests
 * read and change the same store objects the server uses and use waitFor wherever a response is
 * asynchronous.
 */
package com.sytevan.patient.consult;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sytevan.patient.AppTestBase;
import com.sytevan.patient.R;
import com.sytevan.patient.adapter.PublishGridListAdapter;
import com.sytevan.patient.bean.BookDoctor;
import com.sytevan.patient.bean.OrderData;
import com.sytevan.patient.bean.OrderDataInfo;
import com.sytevan.patient.config.config;
import com.sytevan.patient.image.ImageLoaderConfig;
import com.sytevan.patient.ui.activity.AddMorePicActivity;
import com.sytevan.patient.ui.activity.ConsultDetailActivity;
import com.sytevan.patient.ui.activity.DoctorDetailActivity;
import com.sytevan.patient.ui.activity.FamousDoctorDetailActivity;
import com.sytevan.patient.ui.activity.KeshiActivity;
import com.sytevan.patient.ui.activity.LoginActivity;
import com.sytevan.patient.ui.activity.MainActivity;
import com.sytevan.patient.ui.activity.OrderActivity;
import com.sytevan.patient.ui.activity.PayconfirmActivity;
import com.sytevan.patient.ui.activity.PhoneZiXunActivity;
import com.sytevan.patient.ui.activity.TuWen2Activity;
import com.sytevan.patient.ui.activity.TuWen3Activity;
import com.sytevan.patient.ui.activity.TuWen4Activity;
import com.sytevan.patient.ui.activity.TuWenActivity;
import com.sytevan.patient.ui.fragment.TuWenZiXunFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Issue 6: booking consultations, their order lists, adding and viewing pictures, on the stand-in server. */
public class ConsultTest extends AppTestBase {



	/**
	 * Reads a view's text as a String; the view must be a TextView or the cast fails.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/**
	 * Takes the next started intent off the activity's queue and fails the test if nothing was
	 * started.
	 */
	static Intent next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(i);
		return i;
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent i) throws Exception {
		// Builds the activity named by the intent's component and passes that same intent, so a
		// screen can be followed exactly as the app launched it. The cast to T is unchecked.
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
	}

	static BookDoctor doctor(String doctorId, String memberId, String name) {
		// Only the doctor id, member id and name are filled in; tests set price, type, hospital
		// and the other fields themselves.
		BookDoctor d = new BookDoctor();
		d.setDoctorId(doctorId);
		d.setMemberId(memberId);
		d.setDctorName(name);
		return d;
	}

	/** A consultation already on the server. */
	static JSONObject order(String member, int doctor, int type, int status) {
		// The id comes from the number of orders so far: with three orders it is 9003 and serves
		// as id, consultationId and orderid. doctorMemberId is 20000 plus the doctor number, so
		// doctor 5 gets '20005'. The empty docs and messages arrays are there for later appends.
		long id = 9000 + store().getJSONArray("orders").size();
		JSONObject o = JSONObject.parseObject(String.format("{id:%d,consultationId:%d,orderid:'%d',memberId:'%s',doctorId:%d,"
				+ "doctorMemberId:'%d',type:%d,price:'20',status:%d,createTime:'2016-05-12 10:00:00',startTime:'2016-05-12 10:00:00',"
				+ "endTime:'',content:'头痛',medical:'',hospital:';',desc:'',historytime:'3天',docs:[],messages:[]}",
				id, id, id, member, doctor, 20000 + doctor, type, status));
		store().getJSONArray("orders").add(o);
		return o;
	}

	static JSONObject newestOrder() {
		JSONArray orders = store().getJSONArray("orders");
		// This relies on a booking adding its new order at the end of the orders array.
		return orders.getJSONObject(orders.size() - 1);
	}

	/** A small real picture, as a camera or album app leaves one. */
	static File picture(File f, String format) throws Exception {
		// A camera's output path may point into folders that don't exist yet, so they are created
		// first.
		f.getParentFile().mkdirs();
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		// One pixel is coloured, so the 8 by 8 image is not blank and survives as real image data
		// in either format.
		img.setRGB(2, 3, 0x3366ff);
		ImageIO.write(img, format, f);
		return f;
	}

	static byte[] fetch(String path) throws Exception {
		// The server's base URL is joined with "emedicine" and the stored path, and the whole body
		// is read so it can be compared byte for byte with the local file.
		try (InputStream in = new URL(server.url() + "emedicine" + path).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The grid's add cell, then a button of the camera/album dialog: the other app's request. */
	static ShadowActivity.IntentForResult pick(Activity a, GridView grid, int button) {
		// The last cell of the picture grid is the add cell; clicking it opens the camera/album
		// dialog.
		click(grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.img_grid_item));
		click(ShadowAlertDialog.getLatestAlertDialog().findViewById(button));
		// The request for a result that the dialog button started; the caller answers it in place
		// of the other app.
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/** The album app hands back the picture it was asked for. */
	static File album(Activity a, GridView grid, String name) throws Exception {
		// The file is written before it is picked, so the screen can read the picture as soon as
		// the result arrives.
		File f = picture(new File(a.getCacheDir(), name), "png");
		ShadowActivity.IntentForResult req = pick(a, grid, R.id.albumBtn);
		assertEquals(Intent.ACTION_GET_CONTENT, req.intent.getAction());
		shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		return f;
	}

	@Test
	public void booksAPictureTextConsultWithPictures() throws Exception {
		loggedInAs("10001");
		// External storage is reported as mounted, so the screens see storage available for the
		// camera's output file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DoctorDetailActivity detail = open(new Intent(context(), DoctorDetailActivity.class)
				.putExtra("bookDoctor", doctor("1", "20001", "张文")));
		// The picture-text button becomes clickable only after the doctor's data has loaded.
		waitFor(() -> detail.findViewById(R.id.tuwenPic).isClickable());
		click(detail.findViewById(R.id.tuwenPic));

		TuWenActivity step1 = open(next(detail));
		assertEquals("图文咨询 [患者信息]", text(step1, R.id.tv_title));
		click(step1.findViewById(R.id.get_patient_time));
		// The second entry of the illness-time dialog is picked; the order later records it as
		// historytime "3天".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		((CheckBox) step1.findViewById(R.id.select_patient)).setChecked(true);
		((RadioButton) step1.findViewById(R.id.order_button_going)).setChecked(true);
		// With the time, the patient and the radio button set, "next" starts step two.
		click(step1.findViewById(R.id.tv_next));

		TuWen2Activity step2 = open(next(step1));
		// Step two shows its hospital fields for this booking.
		assertEquals(View.VISIBLE, step2.findViewById(R.id.hospital_layout).getVisibility());
		type(step2, R.id.hospital, "市人民医院");
		type(step2, R.id.keshi, "心内科");
		type(step2, R.id.description_Edit, "胸闷两周");
		GridView grid = step2.findViewById(R.id.publish_img_grid);
		File fromAlbum = album(step2, grid, "album.png");
		ShadowActivity.IntentForResult camera = pick(step2, grid, R.id.camearBtn);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Like a camera app, the test writes the photo to the EXTRA_OUTPUT path the request named
		// and then returns RESULT_OK with no data.
		File fromCamera = picture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), "jpg");
		shadowOf(step2).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// Three cells: the two pictures plus the add cell.
		assertEquals(3, grid.getAdapter().getCount());
		click(step2.findViewById(R.id.tv_next));
		waitFor(step2::isFinishing);
		// Finishing step two also finishes step one, so the booking screens close together.
		assertTrue(step1.isFinishing());

		JSONObject o = newestOrder();
		assertEquals("10001", o.getString("memberId"));
		assertEquals("20001", o.getString("doctorMemberId"));
		// The hospital field joins the typed hospital and department with ";".
		assertEquals("市人民医院;心内科 胸闷两周 3天", o.getString("hospital") + " " + o.getString("content") + " " + o.getString("historytime"));
		JSONArray docs = o.getJSONArray("docs");
		assertEquals(2, docs.size());
		// The newest picture comes first: the camera photo, taken second, is docs[0] and the album
		// picture is docs[1].
		assertEquals("8", docs.getJSONObject(0).getString("mediatype"));
		// The uploaded bytes must match the local files exactly, so no resizing or re-encoding
		// happened on the way.
		assertArrayEquals(Files.readAllBytes(fromCamera.toPath()), fetch(docs.getJSONObject(0).getString("path")));
		assertArrayEquals(Files.readAllBytes(fromAlbum.toPath()), fetch(docs.getJSONObject(1).getString("path")));

		PayconfirmActivity confirm = open(next(step2));
		// The confirm screen shows the doctor, a price of 30 and the service type, all joined with
		// single spaces.
		assertEquals("张文 30 图文咨询", text(confirm, R.id.doctor_name) + " " + text(confirm, R.id.price) + " " + text(confirm, R.id.service_type));
		click(confirm.findViewById(R.id.submit_btn));
		OrderActivity pay = open(next(confirm));
		// The pay screen's orderdata extra carries the orderid of the order just created.
		assertEquals(o.getString("orderid"), ((OrderDataInfo) pay.getIntent().getSerializableExtra("orderdata")).getOrderid());
		assertEquals("30 元", text(pay, R.id.txtPracticalPrice));
	}

	@Test
	public void pictureTextConsultRefusals() throws Exception {
		BookDoctor d = doctor("5", "20005", "赵敏");
		// A price id and consult type 2 are set, so step one has what it needs without the doctor
		// detail page.
		d.setPriceId("3");
		d.setConsultType(2);
		TuWenActivity step1 = open(new Intent(context(), TuWenActivity.class).putExtra("bookDoctor", d));
		CheckBox patient = step1.findViewById(R.id.select_patient);
		// Checking the patient box while logged out gives a toast and starts the login screen
		// instead.
		patient.setChecked(true);
		assertEquals("请先登录，再选择病人", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), next(step1).getComponent().getClassName());
		// "next" with selections missing is refused with a toast, and nothing is started.
		click(step1.findViewById(R.id.tv_next));
		assertEquals("请选择全部信息后进入下一步", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(step1).getNextStartedActivity());

		loggedInAs("10001");
		// Unchecking and checking again repeats the patient check, now logged in, so this time it
		// passes.
		patient.setChecked(false);
		patient.setChecked(true);
		click(step1.findViewById(R.id.get_patient_time));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		click(step1.findViewById(R.id.tv_next));
		TuWen2Activity step2 = open(next(step1));
		// The count is taken before the refusals, so they can be shown to create nothing.
		int orders = store().getJSONArray("orders").size();
		click(step2.findViewById(R.id.tv_next));
		// An empty description is refused before any request is made.
		assertEquals("病情描述是必填，请检查是否填写", ShadowToast.getTextOfLatestToast());

		// The server refuses a second consult while one with this doctor is unpaid.
		JSONObject unpaid = order("10001", 5, 2, -1);
		type(step2, R.id.description_Edit, "经期不规律");
		click(step2.findViewById(R.id.tv_next));
		waitFor(() -> "订单创建失败或您有订单未完成支付".equals(ShadowToast.getTextOfLatestToast()));
		// The only new order is the seeded unpaid one; the refused booking added nothing.
		assertEquals(orders + 1, store().getJSONArray("orders").size());
		assertNull(shadowOf(step2).getNextStartedActivity());

		// Once it is cancelled the consult is booked; with no picture it goes straight to payment.
		unpaid.put("status", 9);
		click(step2.findViewById(R.id.tv_next));
		waitFor(step2::isFinishing);
		// No picture was picked, so the new order has no docs.
		assertEquals(0, newestOrder().getJSONArray("docs").size());
		assertEquals(PayconfirmActivity.class.getName(), next(step2).getComponent().getClassName());
	}

	@Test
	public void hospitalAndUploadStepsHandOnTheBooking() throws Exception {
		BookDoctor d = doctor("2", "20002", "王丽");
		// The doctor is marked as checked, and the hospital is given as "hospital;department".
		d.setISchecked(true);
		d.setHospital("市人民医院;消化内科");
		TuWen3Activity hospital = open(new Intent(context(), TuWen3Activity.class).putExtra("bookDoctor", d));
		// The department field shows the part after the ";".
		assertEquals("消化内科", text(hospital, R.id.keshi));
		click(hospital.findViewById(R.id.finish_txtView));
		// Finishing without the patient data is refused with a toast.
		assertEquals("请填写全部信息后再点击完成", ShadowToast.getTextOfLatestToast());
		type(hospital, R.id.patient_data, "胃镜正常");
		type(hospital, R.id.keshi, "胃肠外科");
		click(hospital.findViewById(R.id.finish_txtView));
		assertTrue(hospital.isFinishing());
		Intent toDetails = next(hospital);
		BookDoctor handed = (BookDoctor) toDetails.getSerializableExtra("bookDoctor");
		// The handed-on BookDoctor holds the typed medical data and rebuilds its hospital from the
		// original hospital part and the edited department.
		assertEquals("胃镜正常 市人民医院;胃肠外科", handed.getMedical() + " " + handed.getHospital());
		// The details screen opened with this intent shows its notice.
		assertEquals(View.VISIBLE, open(toDetails).findViewById(R.id.notice_tv).getVisibility());

		TuWen4Activity upload = open(new Intent(context(), TuWen4Activity.class).putExtra("bookDoctor", handed));
		File f = album(upload, upload.findViewById(R.id.publish_img_grid), "upload.png");
		// The description area picks one more picture from the album, which the booking keeps.
		click(upload.findViewById(R.id.description));
		Uri shown = Uri.fromFile(picture(new File(upload.getCacheDir(), "shown.png"), "png"));
		// The description area's album request is answered with a second picture, kept apart from
		// the grid's picture.
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(shown));
		type(upload, R.id.description_Edit, "饭后胃胀");
		click(upload.findViewById(R.id.finish_txtView));
		Intent after = next(upload);
		assertEquals(TuWen2Activity.class.getName(), after.getComponent().getClassName());
		BookDoctor described = (BookDoctor) after.getSerializableExtra("bookDoctor");
		// The description text and the description picture's Uri go on to step two inside the
		// BookDoctor.
		assertEquals("饭后胃胀 " + shown, described.getSelfDescription() + " " + described.getUri());
		// The grid's pictures go on as the imgPath list, and the album file comes first.
		assertEquals(f.getPath(), after.getStringArrayListExtra("imgPath").get(0));
	}

	@Test
	public void aPhotoTakenWhileTheScreenIsRecreatedIsKept() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The same check runs for both screens that keep a picture grid.
		for (Class<? extends Activity> cls : Arrays.asList(TuWen2Activity.class, TuWen4Activity.class)) {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls,
					new Intent(context(), cls).putExtra("bookDoctor", doctor("1", "20001", "张文"))).setup();
			File fromAlbum = album(c.get(), c.get().findViewById(R.id.publish_img_grid), "kept.png");
			ShadowActivity.IntentForResult camera = pick(c.get(), c.get().findViewById(R.id.publish_img_grid), R.id.camearBtn);
			// The path the camera was told to write to; no file is written there, since only the
			// path is checked.
			String photo = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
			// The system recreates the screen while the camera app is in front.
			Activity a = c.recreate().get();
			// The result reaches the recreated instance, so the pending photo path must have come
			// back through the saved state.
			shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
			GridView grid = a.findViewById(R.id.publish_img_grid);
			// After recreation the grid lists the photo first, then the earlier album picture,
			// then the add-cell marker "add_more_img".
			assertEquals(cls.getSimpleName(), Arrays.asList(photo, fromAlbum.getPath(), "add_more_img"),
					((PublishGridListAdapter) grid.getAdapter()).getImgGridData());
			// Each screen is torn down before the next one in the loop is built.
			c.pause().stop().destroy();
		}
	}

	@Test
	public void aBookingSubmittedInARestartedProcessGoesOnToPayment() throws Exception {
		loggedInAs("10001");
		BookDoctor d = doctor("4", "10001", "陈静"); // memberId is the patient's, as TuWenActivity sets it
		d.setPriceId("3");
		d.setConsultType(2);
		TuWenActivity.instance = null; // a restarted process recreates only the top screen
		TuWen2Activity step2 = open(new Intent(context(), TuWen2Activity.class).putExtra("bookDoctor", d));
		type(step2, R.id.description_Edit, "头晕");
		click(step2.findViewById(R.id.tv_next));
		waitFor(step2::isFinishing);
		// Even with no step one open, a successful booking still goes on to the payment confirm
		// screen.
		assertEquals(PayconfirmActivity.class.getName(), next(step2).getComponent().getClassName());
	}

	@Test
	public void aReturnedBookingShowsItsIllnessTime() throws Exception {
		TuWenActivity step1 = open(new Intent(context(), TuWenActivity.class).putExtra("bookDoctor", doctor("1", "20001", "张文")));
		BookDoctor back = doctor("1", "20001", "张文");
		back.setTime("3天"); // the label, as the time dialog stores it
		// The result is passed with request code 10002 and a BookDoctor whose time is the label.
		shadowOf(step1).callOnActivityResult(10002, Activity.RESULT_OK, new Intent().putExtra("bookDoctor", back));
		// The returned time label is set into the screen's fixed sentence, with "内" appended.
		assertEquals("患病多久了？   3天 内", text(step1, R.id.patient_time));
	}

	static List<JSONObject> freeSlots(String doctorMemberId) {
		List<JSONObject> free = new ArrayList<JSONObject>();
		// The returned objects are the store's own slot objects, in store order, so a slot the
		// server later marks as taken shows status 1 through this list.
		for (Object o : store().getJSONArray("slots")) {
			JSONObject s = (JSONObject) o;
			if (s.getString("doctorMemberId").equals(doctorMemberId) && s.getIntValue("status") == 0) free.add(s);
		}
		return free;
	}

	/** Opens the phone booking and waits till its loading dialog (the latest one) has closed: the schedule is in. */
	static PhoneZiXunActivity openBooking(Intent i) throws Exception {
		// The dialog shown before opening is recorded, so the wait can only pass on a new dialog
		// that has since closed.
		Dialog before = ShadowDialog.getLatestDialog();
		PhoneZiXunActivity phone = open(i);
		waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
		return phone;
	}

	@Test
	public void booksAPhoneConsultFromTheFamousDoctorPage() throws Exception {
		loggedInAs("10001");
		List<JSONObject> free = freeSlots("20001");
		FamousDoctorDetailActivity famous = open(new Intent(context(), FamousDoctorDetailActivity.class)
				.putExtra("bookDoctor", doctor("1", "20001", "张文")));
		// The phone button opens the booking once the doctor's schedule is known.
		View tel = famous.findViewById(R.id.telphonetells);
		// Clicks are repeated until one starts an activity, because the button does nothing until
		// the schedule is in. peek leaves the intent queued for next.
		waitFor(() -> {
			tel.performClick();
			return shadowOf(famous).peekNextStartedActivity() != null;
		});
		PhoneZiXunActivity phone = openBooking(next(famous));
		waitFor(() -> text(phone, R.id.my_name).equals("张文"));
		assertEquals("主任医师", text(phone, R.id.myTitle));
		assertTrue(text(phone, R.id.myhospital).endsWith("高血压、冠心病、心律失常"));

		// The second time button books the doctor's second free slot.
		click(phone.findViewById(R.id.time2Id));
		click(phone.findViewById(R.id.bottom_button));
		waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
		OrderActivity pay = open(next(phone));
		JSONObject o = newestOrder();
		// A phone consult is stored as type 3 with a price of 50, for the logged-in member.
		assertEquals("10001 3 50", o.getString("memberId") + " " + o.getString("type") + " " + o.getString("price"));
		assertEquals(free.get(1).get("id"), o.get("scheId"));
		// The booked slot's status is now 1 (taken); free still holds that slot object, so the
		// change shows directly.
		assertEquals(1, free.get(1).getIntValue("status"));
		OrderDataInfo info = (OrderDataInfo) pay.getIntent().getSerializableExtra("orderdata");
		// The pay screen's orderdata carries the new orderid and the phone-consult type name.
		assertEquals(o.getString("orderid") + " 电话咨询", info.getOrderid() + " " + info.getTypeName());
	}

	@Test
	public void aTimeBeyondTheDoctorsSlotsKeepsThePreviousPick() throws Exception {
		loggedInAs("10001");
		List<JSONObject> free = freeSlots("20003");
		// Doctor 20003 has exactly two free slots, so the third time button has no slot behind it.
		assertEquals(2, free.size());
		PhoneZiXunActivity phone = openBooking(new Intent(context(), PhoneZiXunActivity.class)
				.putExtra("bookDoctor", doctor("3", "20003", "刘强")));
		click(phone.findViewById(R.id.time3Id));
		// The third button stays white, meaning the click did not select it.
		assertEquals(Color.WHITE, background(phone, R.id.time3Id));
		click(phone.findViewById(R.id.bottom_button));
		waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
		// The booking used the first free slot, the pick made before the third button was clicked.
		assertEquals(free.get(0).get("id"), newestOrder().get("scheId"));
	}

	static int background(Activity a, int id) {
		// The view's background must be a ColorDrawable, or the cast fails.
		return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void aPhoneBookingWithoutAFreeTimeBooksNothing() throws Exception {
		loggedInAs("10001");
		int orders = store().getJSONArray("orders").size();
		// Before the schedule has come in, the second time can't be picked nor the booking sent.
		PhoneZiXunActivity early = Robolectric.buildActivity(PhoneZiXunActivity.class, new Intent(context(), PhoneZiXunActivity.class)
				.putExtra("bookDoctor", doctor("5", "20005", "赵敏"))).create().get();
		early.findViewById(R.id.time2Id).performClick();
		assertEquals(Color.WHITE, background(early, R.id.time2Id));
		early.findViewById(R.id.bottom_button).performClick();
		assertEquals("暂无可预约的时间，请稍后再试", ShadowToast.getTextOfLatestToast());
		// Every time of the doctor taken.
		for (JSONObject slot : freeSlots("20005")) slot.put("status", 1);
		PhoneZiXunActivity none = openBooking(new Intent(context(), PhoneZiXunActivity.class)
				.putExtra("bookDoctor", doctor("5", "20005", "赵敏")));
		// Old toasts are cleared, so the next check can only pass on a toast from this click.
		ShadowToast.reset();
		click(none.findViewById(R.id.bottom_button));
		assertEquals("暂无可预约的时间，请稍后再试", ShadowToast.getTextOfLatestToast());
		// Neither refused attempt added an order.
		assertEquals(orders, store().getJSONArray("orders").size());
	}

	/** Opens a list from the 服务 tab and walks its four status tabs, a row and the consult button. */
	static void walkList(Activity main, int button, int type, int[] counts, long rowId) throws Exception {
		click(main.findViewById(button));
		Activity a = open(next(main));
		ListView list = a.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		// counts[t] is the expected row count for each tab, in this order: not paid, not
		// commented, finished, on going. The last tab clicked stays selected for the row checks
		// below.
		int[] tabs = { R.id.tab_not_pay, R.id.tab_not_comment, R.id.tab_finish, R.id.tab_on_going };
		for (int t = 0; t < tabs.length; t++) {
			click(a.findViewById(tabs[t]));
			assertEquals(counts[t], list.getAdapter().getCount());
		}
		// The list's first row has the consult type this list is for.
		assertEquals(type, ((OrderData) list.getItemAtPosition(0)).getType());
		// Clicking the first row with no view opens that consultation's detail, and its
		// consultReqId must be rowId.
		list.performItemClick(null, 0, 0);
		Intent row = next(a);
		assertEquals(ConsultDetailActivity.class.getName(), row.getComponent().getClassName());
		assertEquals(String.valueOf(rowId), row.getStringExtra("consultReqId"));
		click(a.findViewById(R.id.consult_btn));
		Intent consult = next(a);
		assertEquals(KeshiActivity.class.getName(), consult.getComponent().getClassName());
		// The consult button passes the list's type on to the department screen.
		assertEquals(type, consult.getIntExtra("type", 0));
	}

	@Test
	public void consultOrderListsFromTheServiceTab() throws Exception {
		long onGoing = 0;
		// One type-2 order for each status. With counts {1, 1, 3, 3}, three of them count as
		// finished and three as on going.
		for (int status : new int[] { -1, 0, 1, 2, 3, 4, 9, -9, 20 }) {
			JSONObject o = order("10050", 1, 2, status);
			if (status == 2) onGoing = o.getLongValue("id"); // the newest on-going one: refunding (-9) counts as finished
		}
		// The phone (type 3) and video (type 4) orders, one each on going, plus one refunding (-9)
		// each. That gives {0, 0, 1, 1} per list.
		long phone = order("10050", 1, 3, 1).getLongValue("id");
		long video = order("10050", 1, 4, 0).getLongValue("id");
		order("10050", 1, 3, -9);
		order("10050", 1, 4, -9);

		// The main screen is built before any login, so the first click is refused.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.findViewById(R.id.tuwen_zixun) != null);
		click(main.findViewById(R.id.tuwen_zixun));
		assertEquals("请先登录再进行预约", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

		loggedInAs("10050");
		// The walk ends on the on-going tab, where the first row is the status-2 order.
		walkList(main, R.id.tuwen_zixun, 2, new int[] { 1, 1, 3, 3 }, onGoing);
		walkList(main, R.id.phone_zixun, 3, new int[] { 0, 0, 1, 1 }, phone);
		walkList(main, R.id.tv_zixun, 4, new int[] { 0, 0, 1, 1 }, video);
	}

	@Test
	public void addsPicturesToAConsultation() throws Exception {
		loggedInAs("10001");
		// The order belongs to the logged-in member, which lets the detail offer the add-pictures
		// button.
		JSONObject o = order("10001", 8, 2, 0);
		ConsultDetailActivity detail = open(new Intent(context(), ConsultDetailActivity.class).putExtra("consultReqId", o.getString("id")));
		View add = detail.findViewById(R.id.addMorePic);
		// The add button appears only after the detail has loaded.
		waitFor(() -> add.getVisibility() == View.VISIBLE);
		click(add);
		Activity more = open(next(detail));
		File f = album(more, more.findViewById(R.id.publish_img_grid), "more.png");
		click(more.findViewById(R.id.tv_next));
		waitFor(more::isFinishing);
		JSONArray docs = o.getJSONArray("docs");
		// o is the store's own object, so the uploaded doc appears in its docs array.
		assertEquals(1, docs.size());
		assertArrayEquals(Files.readAllBytes(f.toPath()), fetch(docs.getJSONObject(0).getString("path")));
		GridView grid = detail.findViewById(R.id.img_grid);
		// The detail's grid now starts with the local path of the picture just added.
		assertEquals(f.getPath(), ((PublishGridListAdapter) grid.getAdapter()).getImgGridData().get(0));
	}

	@Test
	public void addsEightPicturesAtOnce() throws Exception {
		JSONObject o = order("10001", 8, 2, 0);
		Activity more = open(new Intent(context(), AddMorePicActivity.class)
				.putExtra("memberId", "10001").putExtra("consultId", o.getString("consultationId"))
				.putExtra("consultReqId", o.getString("id")));
		GridView grid = more.findViewById(R.id.publish_img_grid);
		// Each pass answers one album request, so eight pictures are uploaded in a single submit.
		for (int i = 0; i < 8; i++) album(more, grid, "eight" + i + ".png");
		click(more.findViewById(R.id.tv_next));
		waitFor(more::isFinishing);
		assertEquals(8, o.getJSONArray("docs").size());
	}

	@Test
	public void detailHearsAddedPicturesOnceAcrossRestarts() {
		loggedInAs("10001");
		ImageLoaderConfig.initImageLoader(context(), config.BASE_IMAGE_CACHE); // as MainActivity does
		JSONObject o = order("10001", 8, 2, 0);
		ActivityController<ConsultDetailActivity> c = Robolectric.buildActivity(ConsultDetailActivity.class,
				new Intent(context(), ConsultDetailActivity.class).putExtra("consultReqId", o.getString("id"))).setup();
		View add = c.get().findViewById(R.id.addMorePic);
		waitFor(() -> add.getVisibility() == View.VISIBLE);
		c.pause().stop().restart().resume(); // as when AddMorePicActivity has covered it
		Intent update = new Intent("com.sytevan.updateImg");
		// The broadcast carries one path plus the add-cell marker.
		context().sendBroadcast(update.putStringArrayListExtra("imgPaths", new ArrayList<>(List.of("/sdcard/juyi/a.jpg", "add_more_img"))));
		// Running the main looper delivers the broadcast to the registered receiver.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = c.get().findViewById(R.id.img_grid);
		// The path appears exactly once and the marker is left out. After a restart this shows
		// that only one receiver handles the broadcast.
		assertEquals(List.of("/sdcard/juyi/a.jpg"), ((PublishGridListAdapter) grid.getAdapter()).getImgGridData());
		c.pause().stop().destroy();
		// After destroy, no receiver is left registered for this action.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(update).isEmpty());
	}

	@Test
	public void addingPicturesIsRefusedWithoutAPictureOrForAnotherMembersConsultation() throws Exception {
		// The consultation belongs to member 10099, while the screen is opened for 10001.
		JSONObject other = order("10099", 8, 2, 0);
		Activity more = open(new Intent(context(), AddMorePicActivity.class)
				.putExtra("memberId", "10001").putExtra("consultId", other.getString("consultationId"))
				.putExtra("consultReqId", other.getString("id")));
		click(more.findViewById(R.id.tv_next));
		// Submitting with no picture is refused with a toast.
		waitFor(() -> "数据操作异常".equals(ShadowToast.getTextOfLatestToast()));
		album(more, more.findViewById(R.id.publish_img_grid), "other.png");
		click(more.findViewById(R.id.tv_next));
		// With a picture, the server refuses because this member has no such consultation.
		waitFor(() -> "咨询不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, other.getJSONArray("docs").size());
		// Neither refusal closes the screen or stores a doc.
		assertFalse(more.isFinishing());
	}

	static MotionEvent touch(int action, float... xs) {
		// One pointer per x value, with ids 0 to n-1, all at y 300.
		int n = xs.length;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 300;
		}
		long t = SystemClock.uptimeMillis();
		// After the coordinates come metaState 0, buttonState 0, precisions 1 and 1, and zero
		// device id, edge flags, source and flags.
		return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void viewsPicturesWithIndexDotsAndPinchZoom() throws Exception {
		Activity more = open(new Intent(context(), AddMorePicActivity.class));
		GridView grid = more.findViewById(R.id.publish_img_grid);
		album(more, grid, "one.png");
		album(more, grid, "two.png");
		// Clicking the second picture's cell opens the viewer at index 1.
		click(grid.getAdapter().getView(1, null, grid).findViewById(R.id.img_grid_item));
		Intent i = next(more);
		assertEquals(1, i.getIntExtra("pic_index", 0));
		Activity viewer = open(i);
		LinearLayout dots = viewer.findViewById(R.id.gallery_navigater);
		// The viewer makes three index dots, and the one at the opened index 1 is the big one.
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.navigation_spot_big, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.navigation_spot_small, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

		Gallery gallery = viewer.findViewById(R.id.ugc_img_gallery);
		waitFor(() -> gallery.getSelectedView() != null);
		gallery.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		// The action includes pointer index 1 in its upper bits: a second finger comes down at x
		// 200 while the first stays at 100.
		gallery.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
		// The second finger moves to 527, so the gap between the fingers grows from 100 to 427,
		// that is by 327.
		gallery.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 527));
		// The width is 480 times (1 + 327/854), about 663.8, which the int cast makes 663.
		assertEquals((int) (480 * (1 + 327f / 854)), gallery.getSelectedView().getLayoutParams().width);
	}

	@Test
	public void aPictureLoadedAfterItsCellLeftTheGridIsDropped() throws Exception {
		File f = picture(new File(context().getCacheDir(), "late.png"), "png");
		GridView grid = new GridView(context());
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(f.getPath());
		// the cell is drawn, then scrolled away: no cell of the grid shows the path when the picture arrives
		new PublishGridListAdapter(context(), paths, grid).getView(0, null, grid);
		// The loop sleeps while the main looper is idle and stops once something is posted to it,
		// which is the loaded picture arriving. It fails after 10 seconds.
		for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle(); Thread.sleep(20)) {
			assertTrue(System.currentTimeMillis() < end);
		}
		// Running the posted work must not throw, even though no cell shows that path any more.
		shadowOf(Looper.getMainLooper()).idle(); // the late picture is dropped
	}

	@Test
	public void unhostedConsultFragmentRunsInAPlainActivity() {
		// A plain framework Activity hosts the fragment, not one of the app's activities.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TuWenZiXunFragment fragment = new TuWenZiXunFragment();
		// commitNow attaches the fragment right away, so its view exists for the checks below.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		assertNotNull(fragment.getView().findViewById(R.id.tuwen_zixun));
		// The fragment's views are placed in the activity's content, so the activity itself can
		// find them.
		assertNotNull(host.findViewById(R.id.phone_zixun));
	}
}
