package com.sytevan.patient;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.ab.util.AbSharedUtil;
import com.alibaba.fastjson.JSONObject;
import com.sytevan.patient.common.Constant;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandinServer;

/** Starts the stand-in server once per test class and points the app's server setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StandinServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandinServer.start(0);
		System.setProperty("patient.server", server.url());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (HTTP callbacks arrive there), at most 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static JSONObject store() {
		return (JSONObject) server.store();
	}

	/** The stand-in server's files, by path. */
	@SuppressWarnings("unchecked")
	protected static Map<String, byte[]> files() {
		return (Map<String, byte[]>) store().get("files");
	}

	/** Presses the view, then lets the main looper handle what the press posted. */
	protected static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Leaves the app logged in as the given member, as LoginActivity does. */
	protected static void loggedInAs(String memberId) {
		AbSharedUtil.putBoolean(context(), Constant.IS_LOGIN, true);
		Constant.setSPUserId(context(), memberId);
	}
}
