/*
 * Submits order data with a POST through xUtils and reports the result to the caller's Handler:
 * what=129 carries the parsed JSONObject from the response, and what=130 carries a String error.
 * The constructor only stores the Handler. postInsertOrder checks its input and starts the
 * request, and the callback Base64-decodes the body, parses it and picks the message by status.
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
import com.weldatra.paysdk.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInsertOrderRequest {
	// 用于对话与连接
	HttpUtils httpUtils = new HttpUtils();
	// 消息机制，用于返回信息
	Handler handler;


	public PayInsertOrderRequest(Handler handler) {
		// A null handler leaves the field null, and sendMessage then silently drops all results.
		if (handler != null)
			this.handler = handler;

	}


	// 发送消息使用handler返回指定信息和数据
	private void sendMessage(int what, Object obj) {
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		if (handler != null)
			handler.sendMessage(message);
	}


	/**
	 * 提交订单信息
	 * @param url 接口地址
	 * @param params 订单所需参数
	 */
	public void postInsertOrder(String url, RequestParams params) {
		if (!TextUtils.isEmpty(url)
				&& null != params) {
			LogUtils.debug("PayInsertOrderRequest","fun#post url " + url);

			// The callback runs after postInsertOrder returns; each outcome sends one message,
			// with what=130 unless status is "1".
			httpUtils.send(HttpRequest.HttpMethod.POST, url,
					params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					LogUtils.error("PayInsertOrderRequest","onFailure" + msg, error);
					sendMessage(130, "网络异常");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					try {
						// The body goes through Base64 before being read as UTF-8 JSON.
						// Anything thrown there other than the two caught types ends as the
						// network-error message.
						String result = new String(
								Base64.getDecoder().decode(responseInfo.result), "utf-8");

						JSONObject jsonObject = new JSONObject(result);
						LogUtils.verbose("PayInsertOrderRequest","onSuccess: result = " + result);
						LogUtils.verbose("PayInsertOrderRequest","onSuccess retrn_msg = " + jsonObject.optString("return_msg"));
						// A missing status reads as "" and goes to the failure branch; a missing
						// return_msg then sends "" as the error text.
						String status = jsonObject.optString("status");
						String msg = jsonObject.optString("return_msg");

						if ("1".equals(status)) {
							LogUtils.debug("PayInsertOrderRequest","onSuccess: 记录成功");
							// The whole JSONObject is handed over, so the receiver reads the
							// fields it needs itself.
							sendMessage(129, jsonObject);
						} else {
							LogUtils.debug("PayInsertOrderRequest","onSuccess: 记录失败");
							sendMessage(130, msg);
						}

					} catch (JSONException e) {
						sendMessage(130, "解析参数异常");
						LogUtils.error("PayInsertOrderRequest","fun#post 解析参数异常", e);

					} catch (UnsupportedEncodingException e) {
						sendMessage(130, "服务器异常");
						LogUtils.error("PayInsertOrderRequest","fun#post 服务器异常", e);
					} catch (Exception e) {
						LogUtils.error("PayInsertOrderRequest","fun#post Exception:" + responseInfo.result, e);
						sendMessage(130, "网络异常");
					}

				}
			});
		} else {
			LogUtils.debug("PayInsertOrderRequest","fun#post url is null "
							+ "add params is null");
			// A null or empty url, or null params, reports failure at once with no request sent.
			sendMessage(130, "参数异常");
		}
	}


}
