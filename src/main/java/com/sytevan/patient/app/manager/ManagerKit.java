/*
 * Shared HTTP helper of the managers. send fires an xUtils request, parses the body with a Parser
 * into a Result, and routes it either to a Next step or to the subscriber's onError. The shorter
 * send just makes Next call success, while the longer form lets a caller chain a second request on
 * an OK reply. params builds form body parameters from name-value pairs.
 */
package com.sytevan.patient.app.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sytevan.patient.app.base.BaseActivity;
import com.sytevan.patient.app.model.Result;

/** Sends the managers' requests and hands each reply, read into a Result, to its SubscriberAdapter. */
public class ManagerKit {

    /** Reads a reply body into a Result. */
    public interface Parser<T extends Result> {
        T parse(String body);
    }

    public static <T extends Result> Parser<T> json(final TypeReference<T> type) {
        return new Parser<T>() {
            @Override
            public T parse(String body) {
                // Parses the whole body with fastjson into the generic type; a malformed body
                // throws, which send reports as a data error.
                return JSON.parseObject(body, type);
            }
        };
    }

    /** Hands an OK reply on (after the request it may start the next one). */
    public interface Next<T> {
        void ok(T result);
    }

    /** success only when the reply reads as OK; onError for a refused request or a network fault. */
    public static <T extends Result> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
            Parser<T> parser, final BaseActivity.SubscriberAdapter<T> subscriber) {
        send(method, url, params, parser, subscriber, new Next<T>() {
            @Override
            public void ok(T result) {
                subscriber.success(result);
            }
        });
    }

    public static <T extends Result> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
            final Parser<T> parser, final BaseActivity.SubscriberAdapter<?> subscriber, final Next<T> next) {
        new HttpUtils().send(method, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                T result;
                try {
                    // Parser exceptions are caught, so a bad body reaches onError instead of
                    // escaping the callback.
                    result = parser.parse(responseInfo.result);
                } catch (RuntimeException e) {
                    subscriber.onError(new Exception("数据有误", e));
                    return;
                }
                // A null result, or one whose isSuccess is false, goes to onError with the
                // server's msg, or with a generic message when there is none.
                if (result != null && result.isSuccess()) {
                    next.ok(result);
                } else {
                    subscriber.onError(new Exception(result == null || result.getMsg() == null ? "请求失败" : result.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                subscriber.onError(new Exception("获取数据不成功,请检查网络", error));
            }
        });
    }

    public static RequestParams params(String... namesAndValues) {
        RequestParams params = new RequestParams();
        // Reads the arguments in pairs, so ("phone", p, "code", c) adds phone and code; an odd
        // count throws on the last name.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.addBodyParameter(namesAndValues[i], namesAndValues[i + 1]);
        }
        return params;
    }
}
