/*
 * Opens the launcher activity against the test server and lets it run for four seconds. It then
 * renders the screen at 720x1280 into target/start/main.png, and writes the server address and
 * every visible non-empty text to target/start/texts.txt.
 */
package com.sytevan.patient;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytevan.patient.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/** The README's start: the launcher activity on the stand-in server, a screenshot and the visible texts. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling in a timed loop gives HTTP callbacks from background threads time to post to the
		// main looper and be handled.
		long end = System.currentTimeMillis() + 4000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		View root = activity.getWindow().getDecorView();
		// The decor view is measured and laid out by hand at a fixed size so the drawing has known
		// bounds; at xhdpi this is 360x640 dp.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/start");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "main.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		try (PrintWriter texts = new PrintWriter(new File(dir, "texts.txt"), "UTF-8")) {
			texts.println("server: " + server.url());
			collect(root, texts);
		}
	}

	/**
	 * Walks the view tree depth first in child order, skipping hidden views together with all
	 * their children.
	 */
	private static void collect(View view, PrintWriter texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
