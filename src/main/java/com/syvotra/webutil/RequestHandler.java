/*
 * Adapts an xUtils string callback to ICallBackJson, forwarding the response body on success and
 * only the msgFlag on failure; with a null listener, results are dropped.
 */
package com.syvotra.webutil;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class RequestHandler extends RequestCallBack<String>{
	ICallBackJson iCallBackJson;
	int msgFlag = 0;
	
	public RequestHandler(ICallBackJson iCallback, int requestFlag){
		iCallBackJson = iCallback;
		msgFlag = requestFlag;
	}
	
	@Override
	public void onFailure(HttpException arg0, String arg1) {
		if(iCallBackJson!=null){
			iCallBackJson.requestJsonOnError(msgFlag);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> jsonStrObj) {
		if(iCallBackJson!=null){
			iCallBackJson.requestJsonOnSucceed(jsonStrObj.result, msgFlag);
		}
	}
}
