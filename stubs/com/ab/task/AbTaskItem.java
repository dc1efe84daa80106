// Small replacement for AndBase's AbTaskItem, written from the app's calls.
package com.ab.task;

public class AbTaskItem {
	AbTaskListListener listener;

	public void setListener(AbTaskListListener listener) {
		this.listener = listener;
	}
}
