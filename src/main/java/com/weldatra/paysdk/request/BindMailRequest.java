/*
 * Sends the given parameters by HTTP POST to a URL and reports the outcome to an Android Handler
 * as a Message. The Message's what is 51 when the decoded JSON body has status "1", and 52
 * otherwise, with a text in obj. When CookieHolder holds a cookie store, it is attached before
 * sending.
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
import com.weldatra.paysdk.net.ResponseDecoder;
import com.weldatra.paysdk.utils.CookieHolder;
import com.weldatra.paysdk.utils.LogUtils;

import org.json.JSONObject;

public class BindMailRequest {
	Handler handler;
	HttpUtils httpUtils = new HttpUtils();

	/**
	 * A null handler leaves the field null, so sendResult then drops every result.
	 */
	public BindMailRequest(Handler handler) {
		if (handler != null) {
			this.handler = handler;
		}
	}

	private void sendResult(int what, String text) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = text;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	/**
	 * An empty url or null params fails at once with code 52, and no request is made.
	 */
	public void post(String url,RequestParams params) {
		if (TextUtils.isEmpty(url) ||
				params == null) {
			LogUtils.debug("UserBindMailRequest", "fun#post url is null add params is null");
			sendResult(52, "参数异常");
			return;
		}
		LogUtils.debug("UserBindMailRequest", "fun#post url = " + url);
		if (CookieHolder.cookieStore != null){
			httpUtils.configCookieStore(CookieHolder.cookieStore);
			LogUtils.debug("UserBindMailRequest", "fun#post cookieStore not null");
		} else {
			LogUtils.debug("UserBindMailRequest", "fun#post cookieStore is null");
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String errorMsg) {
				LogUtils.debug("UserBindMailRequest", "onFailure"+errorMsg);
				sendResult(52, "网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// These defaults remain if decoding or parsing throws, so a malformed body gives
				// code 52 with a fixed text.
				String msg="参数异常";
				String status ="-1";
				String decodedString = ResponseDecoder.decode(responseInfo);
				try {
					JSONObject json = new JSONObject(decodedString);
					// optString yields an empty string for a missing key, so a missing status also
					// leads to code 52.
					status = json.optString("status");
					msg = json.optString("return_msg");
					LogUtils.debug("UserBindMailRequest", "tip:"+msg);
				} catch (Exception e) {
				}

				if("1".equals(status)){
					sendResult(51, "");
				}else{
					sendResult(52, msg);
				}
			}
		});
	}
}
