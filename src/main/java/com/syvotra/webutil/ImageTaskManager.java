/*
 * Caps image threads at three started at once. A finished thread's slot passes straight to the
 * next queued thread, so callers must call didComplete exactly once for each pushed thread after
 * it ends, or slots stay taken.
 */
package com.syvotra.webutil;

import java.util.LinkedList;

/**
 * 图片加载线程的管理：最多同时运行 3 个，其余排队，一个完成后启动下一个
 */
public class ImageTaskManager {
	private static final int MAX_RUNNING = 3;
	private static final ImageTaskManager mInstance = new ImageTaskManager();
	private final LinkedList<Thread> waiting = new LinkedList<Thread>();
	private int running = 0;

	public static ImageTaskManager getInstance() {
		return mInstance;
	}

	public synchronized void push(Thread thread) {
		if (running < MAX_RUNNING) {
			running++;
			thread.start();
		} else {
			waiting.add(thread);
		}
	}

	public synchronized void didComplete(Thread thread) {
		Thread next = waiting.poll();
		if (next != null) {
			next.start();
		} else {
			running--;
		}
	}
}
