/*
 * Sends POST, GET, PUT and DELETE requests, each through a new HttpUtils with 60-second connect
 * and read timeouts. Every response goes to the shared ICallBackJson through a RequestHandler
 * carrying the caller's msgFlag, so one listener can tell concurrent requests apart.
 */
package com.syvotra.webutil;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class WebHttpConnection {
	
	ICallBackJson iCallBackJson;
	
	public WebHttpConnection(ICallBackJson iCb) {
		
		iCallBackJson = iCb;
	}
	
	public void postValue(String postUrl, RequestParams params, int msgFlag){
		HttpUtils http = new HttpUtils();
		http.configTimeout(60000);
		http.configSoTimeout(60000);			
		http.send(HttpRequest.HttpMethod.POST, 
    			postUrl,
                params,
                new RequestHandler(iCallBackJson, msgFlag));
	}
	
	public void getValue(String getUrl, int msgFlag){
		HttpUtils http = new HttpUtils();
		http.configTimeout(60000);
		http.configSoTimeout(60000);			
		// Only GET sets a cache expiry, 1 millisecond, so a cached GET response expires almost at
		// once.
		http.configCurrentHttpCacheExpiry(1L);
		http.send(HttpRequest.HttpMethod.GET, 
				getUrl,
				null,
				new RequestHandler(iCallBackJson, msgFlag));
	}
	
	public void putValue(String putUrl, RequestParams params, int msgFlag){
		HttpUtils http = new HttpUtils();
		http.configTimeout(60000);
		http.configSoTimeout(60000);			
		http.send(HttpRequest.HttpMethod.PUT, 
				putUrl,
				params,
				new RequestHandler(iCallBackJson, msgFlag));
	}
	
	public void deleteValue(String deleteUrl, RequestParams params, int msgFlag){
		HttpUtils http = new HttpUtils();
		http.configTimeout(60000);
		http.configSoTimeout(60000);			
		http.send(HttpRequest.HttpMethod.DELETE, 
				deleteUrl,
				params,
				new RequestHandler(iCallBackJson, msgFlag));
	}
}
