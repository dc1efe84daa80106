// Small replacement for xUtils' HttpRequest, written from the app's calls: only the method names.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST, PUT, DELETE
	}
}
