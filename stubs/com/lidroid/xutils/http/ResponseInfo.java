// Small replacement for xUtils' ResponseInfo, written from the app's calls: the reply body.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
