/*
 * Posts a form request and turns the JSON reply into a single CustomerInfo, which it delivers to
 * the caller's Handler as a Message. postCustomerRequest rejects empty input at once, otherwise it
 * sends the request asynchronously with xUtils. Its callbacks end each outcome in a
 * dispatchCustomerResult call: what 114 with the CustomerInfo in obj, or what 115 with an error
 * String. With no Handler the result is dropped.
 */
package com.weldatra.paysdk.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weldatra.paysdk.entity.CustomerInfo;
import com.weldatra.paysdk.net.ResponseDecoder;
import com.weldatra.paysdk.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerInfoRequest {
	HttpUtils httpUtils = new HttpUtils();
	/**
	 * Null when the constructor received null, and dispatchCustomerResult then sends nothing.
	 */
	Handler handler;

	public CustomerInfoRequest(Handler handler) {
		if (handler != null) {
			this.handler = handler;
		}
	}

	// 115 carries the error text, any other code carries the customer info
	private void dispatchCustomerResult(int code, CustomerInfo data,
			String error) {
		Message msg = new Message();
		msg.what = code;
		// A receiver must branch on what before casting obj: 115 means a String, any other value a
		// CustomerInfo.
		if (code == 115) {
			msg.obj = error;
		} else {
			msg.obj = data;
		}
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	public void postCustomerRequest(String url, RequestParams params) {
		if (TextUtils.isEmpty(url) || params == null) {
			LogUtils.debug("CustomerInfoRequest",
					"fun#post url is null add params is null");
			// Reported at once, before any network call, under the same code the asynchronous
			// failures use.
			dispatchCustomerResult(115, null, "\u53c2\u6570\u4e3a\u7a7a");
		} else {
			// Returns immediately, and the callbacks below run later as the only source of the
			// result.
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							LogUtils.debug("CustomerInfoRequest", "fun#onFailure error = "
									+ error.getExceptionCode());
							LogUtils.debug("CustomerInfoRequest", "onFailure" + msg);
							dispatchCustomerResult(
									115, null, "\u7f51\u7edc\u5f02\u5e38");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String jsonString = ResponseDecoder.decode(responseInfo);
							LogUtils.debug("CustomerInfoRequest", "json###" + jsonString);
							// Filled and sent only on status "1"; the other branches send null
							// instead.
							CustomerInfo customerInfo = new CustomerInfo();
							try {
								JSONObject jsonObject = new JSONObject(
										jsonString);
								String status = jsonObject.optString("status",
										"");
								// Matched as text, so a numeric 1 also passes through optString.
								if ("1".equals(status)) {

									// 数据提取正常
									JSONObject obj = new JSONArray(
											jsonObject.getString("data")).getJSONObject(0);
									LogUtils.debug("CustomerInfoRequest", "json###"
											+ obj);
									 //Wechat
									customerInfo.setWechat(obj.optString("wechat", ""));
								      //qq
									customerInfo.setQq(obj.optString("qq", ""));
								      //line
									customerInfo.setLine(obj.optString("line", ""));
								      //facebook
									customerInfo.setFacebook(obj.optString("facebook", ""));
									// Each contact field defaults to an empty string when its key
									// is absent, so a partial record still succeeds with 114.
									dispatchCustomerResult(
											114,
											customerInfo, "");
								} else if ("-1".equals(status)) {
									dispatchCustomerResult(
											115,
											null, "\u6570\u636e\u83b7\u53d6\u5931\u8d25");
								} else {
									// Other statuses report the server's msg, or a fixed fallback
									// text when msg is empty; this includes a missing status, read
									// as "".
									String msg = jsonObject.optString(
											"msg", "");
									LogUtils.debug("CustomerInfoRequest", "msg:" + msg);
									if (TextUtils.isEmpty(msg)) {
										msg = "\u670d\u52a1\u5668\u5f02\u5e38";
									}
									dispatchCustomerResult(
											115,
											null, msg);
								}
							} catch (Exception e) {
								// Also covers a null or undecodable body that the JSONObject
								// constructor rejects.
								dispatchCustomerResult(
										115, null,
										"\u6570\u636e\u89e3\u6790\u5f02\u5e38");
								LogUtils.debug("CustomerInfoRequest",
										"fun#get json e = " + e);
							}
						}
					});
		}
	}
}
