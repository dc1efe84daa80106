/*
 * Runs BaseInfoFragmentEdit and ArchivesTabFragment inside an empty Robolectric Activity through
 * host, then drives them only through their views. The form test loads a health record and walks
 * the validation toasts one field at a time before a successful submit, reading the stored record
 * before and after. The archive tests wait for the consultation list to load, then use drag to
 * pull down and pull up, watching the header and footer appear and hide again, including when the
 * request fails or no network is reported. Helpers such as record, root, text, type and toast come
 * from HealthRecordsTest; login, waiting, clicks and the store are inherited from AppTestBase.
 */
package com.sytevan.patient.health;

import static com.sytevan.patient.health.HealthRecordsTest.checked;
import static com.sytevan.patient.health.HealthRecordsTest.notLogged;
import static com.sytevan.patient.health.HealthRecordsTest.record;
import static com.sytevan.patient.health.HealthRecordsTest.root;
import static com.sytevan.patient.health.HealthRecordsTest.text;
import static com.sytevan.patient.health.HealthRecordsTest.toast;
import static com.sytevan.patient.health.HealthRecordsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ab.util.AbSharedUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSONObject;
import com.sytevan.patient.AppTestBase;
import com.sytevan.patient.R;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.config.config;
import com.sytevan.patient.image.ImageLoaderConfig;
import com.sytevan.patient.ui.activity.LoginActivity;
import com.sytevan.patient.ui.fragment.ArchivesTabFragment;
import com.sytevan.patient.ui.fragment.BaseInfoFragmentEdit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The two fragments nothing in the app hosts, each hosted in a plain Activity. */
public class HostedHealthFragmentsTest extends AppTestBase {

	/**
	 * Builds and fully sets up an empty Activity, then adds the fragment to its content view with
	 * commitNow, so the fragment's views exist as soon as this returns and the tests can read them
	 * at once.
	 */
	static Activity host(Fragment f) {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		a.getFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return a;
	}

	/** A drag on the view: down, a move of dy, up. */
	static void drag(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		// All three events share one time and x = 100, and y is 200 + e[1] * dy, so drag(v, 300)
		// goes down at 200 and moves and lifts at 500 (a pull down), while dy = -300 ends at -100
		// (a pull up).
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 1 }, { MotionEvent.ACTION_UP, 1 } })
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, 200 + e[1] * dy, 0));
	}

	@Test
	public void basicRecordFormChecksEachFieldThenSubmits() {
		// h is read again after the submit, so it is the record the server answers with and also
		// updates.
		JSONObject h = record();
		loggedInAs("10001");
		Activity a = host(new BaseInfoFragmentEdit());
		View f = root(a);
		// The form fills in asynchronously; once the name shows, the record's id has also been
		// saved to shared preferences.
		waitFor(() -> "李明".equals(text(f, R.id.name)));
		assertEquals("71", Constant.getSPHealthrecordId(context()));
		assertTrue(checked(f, R.id.male) && checked(f, R.id.marry));

		// With the login flag cleared, commit only shows a toast and starts LoginActivity; it
		// validates no fields.
		AbSharedUtil.putBoolean(context(), Constant.IS_LOGIN, false);
		click(f.findViewById(R.id.commit_btn));
		assertEquals("请先登录再进行编辑", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		loggedInAs("10001");
		// Each row holds a field id, a bad value, a good value and the expected toast. The good
		// value is typed back before the next row, so each bad value must be the only failing
		// field; the rows follow the form's own checking order. For example, a 17-digit id card
		// fails and the 18-digit one passes, and a 12-digit phone fails where 11 digits pass.
		Object[][] checks = { { R.id.birthday_year, "", "1985-06-12", "出生日期输入错误" },
				{ R.id.idCard, "11010119850612001", "110101198506120011", "身份证输入错误" },
				{ R.id.telephone, "139000000001", "13900000000", "电话输入错误" }, { R.id.address, "", "北京市海淀区", "请输入住址" },
				{ R.id.work, "", "医生", "请输入职业" }, { R.id.lianxiren, "", "王芳", "请输入联系人" },
				{ R.id.lianxirenTel, "", "13900000001", "请输入联系人电话" }, { R.id.jiandangtime_year, "", "2016-05-20", "建档时间输入错误" } };
		for (Object[] c : checks) {
			type(f, (Integer) c[0], (String) c[1]);
			click(f.findViewById(R.id.commit_btn));
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			type(f, (Integer) c[0], (String) c[2]);
		}
		// The stored phone is still the old one here, so none of the rejected submits saved
		// anything.
		assertEquals("13800000000", h.getString("phone"));
		// An empty jiandangname passes validation and is stored as an empty createname.
		type(f, R.id.jiandangname, "");
		click(f.findViewById(R.id.commit_btn));
		toast("提交成功");
		assertEquals("13900000000", h.getString("phone"));
		assertEquals("医生", h.getString("profession"));
		assertEquals("", h.getString("createname"));
		notLogged("110101198506120011", "13900000000", "13900000001", "北京市");
	}

	@Test
	public void consultationArchiveListsAndReloadsOnBothPulls() {
		// The list rows load images, so the image loader must be set up before the fragment is
		// created.
		ImageLoaderConfig.initImageLoader(context(), config.BASE_IMAGE_CACHE);
		loggedInAs("10001");
		View v = root(host(new ArchivesTabFragment()));
		ListView list = v.findViewById(R.id.mListView);
		// Two orders are in the store at the start; isShown also waits until the list itself is
		// visible.
		waitFor(() -> list.getAdapter().getCount() == 2 && list.isShown());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("姓名:王丽", text(row, R.id.doctorName));
		assertEquals("预约时间:2016-05-10 09:12:00", text(row, R.id.startTime));

		// A copy of the first stored order with new ids and another doctor is added, so the reload
		// must show three rows, with the new order at position 1.
		JSONObject second = (JSONObject) store().getJSONArray("orders").getJSONObject(0).clone();
		second.putAll(new JSONObject().fluentPut("id", 2).fluentPut("consultationId", 502).fluentPut("doctorMemberId", "20003"));
		store().getJSONArray("orders").add(second);
		AbPullToRefreshView pull = v.findViewById(R.id.mPullRefreshView);
		// A 300-pixel pull down shows the header at once, and the header hides again only once the
		// reload has answered.
		drag(pull, 300);
		assertEquals(View.VISIBLE, pull.getHeaderView().getVisibility());
		waitFor(() -> pull.getHeaderView().getVisibility() == View.GONE);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("姓名:刘强", text(list.getAdapter().getView(1, null, list), R.id.doctorName));
		// The first drags up scroll the list to its end; the next pulls up.
		for (int i = 0; i < 5 && pull.getFooterView().getVisibility() == View.GONE; i++) drag(pull, -300);
		// At most five upward drags are tried, so a footer that never shows fails this assert
		// rather than looping forever.
		assertEquals(View.VISIBLE, pull.getFooterView().getVisibility());
		waitFor(() -> pull.getFooterView().getVisibility() == View.GONE);
		// The added order is removed so that later tests find the store's two orders again.
		store().getJSONArray("orders").remove(second);
	}

	@Test
	public void consultationArchiveEndsItsPullWhenTheHistoryFails() {
		ImageLoaderConfig.initImageLoader(context(), config.BASE_IMAGE_CACHE);
		loggedInAs("10001");
		View v = root(host(new ArchivesTabFragment()));
		ListView list = v.findViewById(R.id.mListView);
		waitFor(() -> list.getCount() == 2 && list.isShown());
		AbPullToRefreshView pull = v.findViewById(R.id.mPullRefreshView);
		String url = System.getProperty("patient.server");
		// With patient.server pointing at a port that cannot be reached, the pull's request fails,
		// and the header must still hide and the error toast show.
		System.setProperty("patient.server", "http://127.0.0.1:1/"); // the server can't be reached
		drag(pull, 300);
		waitFor(() -> pull.getHeaderView().getVisibility() == View.GONE);
		toast("请求出错，请重试");
		// The address is restored, and the network is then reported absent; that pull too must end
		// with the header hidden.
		System.setProperty("patient.server", url);
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		drag(pull, 300);
		waitFor(() -> pull.getHeaderView().getVisibility() == View.GONE);
	}
}
