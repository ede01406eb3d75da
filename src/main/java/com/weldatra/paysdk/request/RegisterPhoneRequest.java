/*
 * Sends a registration POST through xUtils, attaching a static cookie store when one is held, and
 * reports the result to the caller's Handler. Success sends what=3 with a ServiceInfo. Every
 * failure sends what=4 with a String, which for network and status errors is a fixed key string
 * rather than display text. The callback reads status and return_msg from the decoded body and
 * maps status to a message.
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
import com.weldatra.paysdk.entity.ServiceInfo;
import com.weldatra.paysdk.net.ResponseDecoder;
import com.weldatra.paysdk.utils.CookieHolder;
import com.weldatra.paysdk.utils.LogUtils;

import org.json.JSONObject;

public class RegisterPhoneRequest {
	// 用于对话与连接
	HttpUtils httpUtils = new HttpUtils();
	// 消息机制，用于返回信息
	Handler handler;
	// 用户名
	String username;
	// 登录密码
	String password;

	/**
	 * 
	 * @param handler 消息Handler
	 * @param username 用户名
	 * @param password 登录密码
	 */
	public RegisterPhoneRequest(Handler handler, String username, String password) {
		// A null handler keeps the field null, so sendMessage drops every result; null or empty
		// credentials become "".
		if (handler != null)
			this.handler = handler;
		if (!TextUtils.isEmpty(username))
			this.username = username;
		else
			this.username = "";
		if (!TextUtils.isEmpty(password))
			this.password = password;
		else
			this.password = "";
	}

	// 发送消息使用handler返回指定信息和数据
	private void sendMessage(int what, Object obj) {
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		if (handler != null)
			handler.sendMessage(message);
	}

	//用户注册
	public void postRegister(String url, RequestParams params) {
		if (!TextUtils.isEmpty(url)
				&& null != params) {
			LogUtils.debug("RegisterPhoneRequest", "fun#post url = " + url);

			// CookieHolder.cookieStore is a static field; when it is set, this request sends the
			// cookies it holds, and when it is null no store is configured here.
			if(null != CookieHolder.cookieStore) {
				httpUtils.configCookieStore(CookieHolder.cookieStore);
				LogUtils.debug("RegisterPhoneRequest","fun#post cookieStore not null");
			} else {
				LogUtils.debug("RegisterPhoneRequest","fun#post cookieStore is null");
			}

			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error,
								String msg) {
							LogUtils.debug("RegisterPhoneRequest","onFailure" + msg);
							// Network failure sends a key string; the library's msg is only
							// logged.
							sendMessage(4, "switch_Network_anomaly");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String codeInfo = "数据解析异常";
							// status starts as "0", so a body that fails to parse falls through to
							// switch_register_failure.
							String status = "0";
							String result = ResponseDecoder.decode(responseInfo);
							ServiceInfo serviceInfo = new ServiceInfo();
							// ServiceInfo fields are reused. name holds the username, tel the password,
							// and email the status. On success, qq holds return_msg.
							serviceInfo.setServiceName(username);
							serviceInfo.setServiceTel(password);
							try {

								JSONObject jsonObject = new JSONObject(result);

								status = jsonObject.optString("status");
								serviceInfo.setServiceEmail(status);

								codeInfo = jsonObject.optString("return_msg");

								LogUtils.debug("RegisterPhoneRequest", "msg:" + codeInfo);

							} catch (Exception e) {
								// 解析失败时按默认状态处理
							}

							// Example: status "-3" sends what=4 with switch_username_exit, while
							// "1" stores return_msg in the qq field and sends what=3.
							if ("1".equals(status)) {
								serviceInfo.setServiceQq(codeInfo);
								sendMessage(3, serviceInfo);
							} else{
								String string;
								if ("-1".equals(status))
									string = "switch_account_illegal";
								else if ("-2".equals(status))
									string = "switch_sensitive_characters";
								else if ("-3".equals(status))
									string = "switch_username_exit";

								else
									string = "switch_register_failure";

								sendMessage(4, string);
							}
						}
					});
		} else {
			LogUtils.debug("RegisterPhoneRequest","fun#post url is null "
							+ "add params is null");
			// Unlike the other failures, this one sends literal text, not a key string.
			sendMessage(4, "url未设或参数为空");
		}

	}
}
