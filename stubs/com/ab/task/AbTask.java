// Small replacement for AndBase's AbTask, written from the app's calls: getList off the main
// thread, then update on the main thread.
package com.ab.task;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AbTask {
	public void execute(AbTaskItem item) {
		Handler main = new Handler(Looper.getMainLooper());
		Thread t = new Thread(() -> {
			List<?> list = item.listener.getList();
			main.post(() -> item.listener.update(list));
		}, "AbTask");
		t.setDaemon(true);
		t.start();
	}
}
