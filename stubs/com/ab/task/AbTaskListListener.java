// Small replacement for AndBase's AbTaskListListener, written from the app's calls.
package com.ab.task;

import java.util.List;

public abstract class AbTaskListListener {
	/** Runs on a background thread. */
	public abstract List<?> getList();

	/** Runs on the main thread with what getList returned. */
	public abstract void update(List<?> paramList);
}
