/*
 * Sends every SDK POST through xUtils, building a new HttpUtils per call and attaching
 * CookieHolder's shared cookie store when set, so requests carry the same session cookies.
 */
package com.weldatra.paysdk.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weldatra.paysdk.utils.CookieHolder;
import com.weldatra.paysdk.utils.LogUtils;

class RequestSender {
	/**
	 * Holds only the client of the most recent send.
	 */
	static  HttpUtils httpUtils ;
	public static void send(String url, RequestParams requestParams, RequestCallBack<String> callback) {
		HttpRequest.HttpMethod method = HttpRequest.HttpMethod.POST;
		httpUtils = new HttpUtils();
		if(CookieHolder.cookieStore != null){  
			httpUtils.configCookieStore(CookieHolder.cookieStore);
			LogUtils.error("1", "fun#post cookieStore not null");
		} else{
			LogUtils.error("2", "fun#post cookieStore is null");
		}  
		httpUtils.send(method, url, requestParams, callback);
	}
}
