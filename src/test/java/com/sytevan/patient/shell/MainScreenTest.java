/*
 * Launches MainActivity against the test server, whose JSON store each test edits before or during
 * the run to steer what the screen loads. It then checks the bottom tab labels, the
 * recommended-doctor rows on the 服务 tab, pull-to-refresh with and without a network, and the
 * update dialog. recommendOnly decides which doctors the next fetch returns as recommended, and
 * pullDown drives a refresh. Results that arrive asynchronously are awaited with waitFor before
 * any assertion reads them.
 */
package com.sytevan.patient.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ab.view.pullview.AbPullToRefreshView;
import com.sytevan.patient.AppTestBase;
import com.sytevan.patient.R;
import com.sytevan.patient.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** MainActivity launched as the README's start launches it, on the stand-in server. */
public class MainScreenTest extends AppTestBase {

	/**
	 * Sets "recommended" to true on the doctor whose memberId matches and to false on every other
	 * doctor, so an id that no doctor has clears them all.
	 */
	static void recommendOnly(String memberId) {
		for (Object d : (JSONArray) server.store().get("doctors"))
			((JSONObject) d).put("recommended", ((JSONObject) d).getString("memberId").equals(memberId));
	}

	/**
	 * Sends DOWN at y=10 and UP at y=400 with no MOVE in between, straight to onTouchEvent. The
	 * 390px drag is far past the touch slop, and AbPullToRefreshView acts on ACTION_UP, so the
	 * header refresh fires if the content is at its top.
	 */
	static void pullDown(View view) {
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	@Test
	public void opensOnFourTabsWithTheRecommendedDoctorsAndOffersTheNewerVersion() {
		recommendOnly("20001");
		((JSONObject) server.store().get("app")).put("version", "2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Child 0 of the tab view is the ViewPager and child 1 is the row of tab TextViews.
		ViewGroup tabRow = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mBottomTabView)).getChildAt(1);
		List<String> tabs = new ArrayList<String>();
		for (int i = 0; i < tabRow.getChildCount(); i++) tabs.add(((TextView) tabRow.getChildAt(i)).getText().toString());
		assertEquals(Arrays.asList("服务", "健康档案", "我的医生", "个人中心"), tabs);

		// With only doctor 20001 flagged, the first recommended slot is expected to show 张文 once
		// the asynchronous load lands.
		waitFor(() -> main.findViewById(R.id.tuijianming1) != null
				&& "张文".equals(((TextView) main.findViewById(R.id.tuijianming1)).getText().toString()));
		// One recommended doctor fills only the first row; the other two rows and the blank row
		// stay hidden.
		assertEquals(View.VISIBLE, main.findViewById(R.id.tuijiuanlayout1).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tuijiuanlayout2).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tuijiuanlayout3).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tuijiuanlayout_blank).getVisibility());

		// no recommended doctor left: a pull on the 服务 tab shows the blank row alone
		recommendOnly("none");
		AbPullToRefreshView pull = main.findViewById(R.id.mPullRefreshView);
		pullDown(pull);
		// The header is visible at once because the refresh view shows it before calling the
		// listener. It hides again when the app calls onHeaderRefreshFinish.
		assertEquals(View.VISIBLE, pull.getHeaderView().getVisibility());
		waitFor(() -> pull.getHeaderView().getVisibility() == View.GONE);
		assertEquals(View.GONE, main.findViewById(R.id.tuijiuanlayout1).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tuijiuanlayout_blank).getVisibility());

		// the server's version 2 is above the app's versionCode 1: the update dialog offers the package
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有最新的软件包，是否下载更新？", shadowOf(update).getMessage().toString());
		// Idling the main looper lets the click's work run before the started activity is read;
		// its data must be the server's package URL.
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(server.url() + "emedicine/download/patient.apk",
				shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void aPullWithoutNetworkEnds() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A null active network makes the device look offline. The test passes only if the refresh
		// still ends by hiding the header.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AbPullToRefreshView pull = main.findViewById(R.id.mPullRefreshView);
		pullDown(pull);
		waitFor(() -> pull.getHeaderView().getVisibility() == View.GONE);
	}
}
