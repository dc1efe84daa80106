// Small replacement for xUtils' RequestParams, written from the app's calls: form body pairs.
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> pairs = new ArrayList<String[]>();

	public void addBodyParameter(String name, String value) {
		pairs.add(new String[] { name, value });
	}

	/** The pairs as an x-www-form-urlencoded UTF-8 body. */
	public String toFormBody() {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] p : pairs) {
				if (sb.length() > 0) sb.append('&');
				sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
}
