/*
 * Callbacks for an HTTP request's outcome, tagged with the caller's msgFlag.
 */
package com.syvotra.webutil;

public interface ICallBackJson {
	
	
	public void requestJsonOnSucceed(String jsonStr, int msgFlag);
	public void requestJsonOnError(int msgFlag);
}
