/*
 * Posts a parameter map as a signed, Base64-encoded body and records an integer code per call, so
 * a shared callback can ask getPostCode which request its response belongs to.
 */
package com.weldatra.paysdk.net;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldatra.paysdk.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 发送Post请求
 */
public class PostRequest {

	private int postCode;

	/**
	 * 获取Post code
	 */
	public int getPostCode() {
		return postCode;
	}

	public void post(int code, String url, Map<String, String> params, RequestCallBack<String> callBack) {
		// Stored before sending; a later post on the same instance overwrites it, even if the
		// earlier response has not arrived yet.
		postCode = code;

		String jsonString = RequestParamUtil.encodeParams(params);

		RequestParams jsonParams = new RequestParams();
		try {
			jsonParams.setBodyEntity(new StringEntity(jsonString));
		} catch (UnsupportedEncodingException e) {

		}
		LogUtils.info("Post", "postCode = " + postCode);
		LogUtils.info("Post", "postUrl = " + url);

		RequestSender.send(url, jsonParams, callBack);

	}

}
