/*
 * Posts a form request and turns the JSON reply into a list of CommonProblem objects, which it
 * hands to the caller's Handler as a Message. postProblemRequest checks its input first, then
 * sends the request asynchronously with xUtils, and each outcome ends in a dispatchProblemResult
 * call. These outcomes are bad input, network failure, each status value and parse errors. A what
 * of 116 carries the list in obj, and a what of 117 carries an error String; with no Handler the
 * result is dropped.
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
import com.weldatra.paysdk.entity.CommonProblem;
import com.weldatra.paysdk.net.ResponseDecoder;
import com.weldatra.paysdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 常见问题接口
 * 
 */
public class CommonProblemRequest {
	/**
	 * One HttpUtils per instance, so repeated posts on the same object share it.
	 */
	HttpUtils httpUtils = new HttpUtils();
	/**
	 * Stays null when the constructor receives null, and dispatchProblemResult then sends nothing.
	 */
	Handler handler;

	public CommonProblemRequest(Handler handler) {
		if (handler != null) {
			this.handler = handler;
		}
	}

	// 117 carries the error text, any other code carries the problem list
	private void dispatchProblemResult(int code, List<CommonProblem> data,
			String error) {
		Message msg = new Message();
		msg.what = code;
		// Picks obj by code, so a receiver must cast obj to String for what 117 and to
		// List<CommonProblem> for any other value; the argument not chosen is ignored.
		if (code == 117) {
			msg.obj = error;
		} else {
			msg.obj = data;
		}
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	public void postProblemRequest(String url, RequestParams params) {
		// Bad input is reported at once on the calling thread, before any network work, as code
		// 117 with a fixed error text.
		if (TextUtils.isEmpty(url) || params == null) {
			LogUtils.debug("CommonProblemRequest", "fun#post url is null add params is null");
			dispatchProblemResult(117, null, "\u53c2\u6570\u4e3a\u7a7a");
		} else {
			LogUtils.info("CommonProblemRequest", "fun#post url = " + url);
			// send returns immediately, and one of the two callbacks below reports the result
			// later.
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							LogUtils.debug("CommonProblemRequest", "fun#onFailure error = "
									+ error.getExceptionCode());
							LogUtils.debug("CommonProblemRequest", "onFailure" + msg);
							dispatchProblemResult(
									117, null,
									"\u7f51\u7edc\u5f02\u5e38");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// A null or non-JSON decoded body makes the JSONObject constructor
							// throw, which the catch reports as a parse error.
							String jsonString = ResponseDecoder.decode(responseInfo);
							LogUtils.debug("CommonProblemRequest", "json###" + jsonString);
							List<CommonProblem> list = new ArrayList<CommonProblem>();
							try {
								JSONObject jsonObject = new JSONObject(
										jsonString);
								String status = jsonObject.optString("status",
										"");
								// Status is compared as text, and a numeric 1 still matches
								// because optString converts it to "1".
								if ("1".equals(status)) {
									// 数据提取正常
									JSONArray data_array = new JSONArray(
											jsonObject.getString("data"));
									// data is read as a string and reparsed, so it may be a JSON
									// array or a string holding one; an empty array yields an
									// empty list sent with 116.
									for (int i = 0; i < data_array.length(); i++) {
										JSONObject obj = data_array
												.getJSONObject(i);
										// Each field falls back to an empty string when its key is
										// missing, so a sparse entry still produces a
										// CommonProblem; keys such as zititle, contend and istitle
										// are read as spelled.
										CommonProblem problem = new CommonProblem();
										LogUtils.debug("CommonProblemRequest","json###" + obj);
										
										  //id
										  problem.setId(obj.optString("id", ""));
										  //title
										  problem.setTitle(obj.optString("title", ""));
										  //sub_title
										  problem.setSubTitle(obj.optString("zititle", ""));
										  //status
										  problem.setStatus(obj.optString("status", ""));
										  //content
										  problem.setContent(obj.optString("contend", ""));
										  //subTitleUrl
										  problem.setSubTitleUrl(obj.optString("zititleurl", ""));
										  //titleUrl
										  problem.setTitleUrl(obj.optString("titleurl", ""));
										  //isTitle
										  problem.setIsTitle(obj.optString("istitle", ""));
										 
										list.add(problem);
									}
									// Sent only after every element has parsed; a bad element
									// throws out of the loop, and the partial list is dropped in
									// favour of the 117 parse error.
									dispatchProblemResult(
											116,
											list, "");
								} else if ("-1".equals(status)) {
									dispatchProblemResult(
											117,
											null, "\u6570\u636e\u83b7\u53d6\u5931\u8d25");
								} else {
									// Any other status reports the server's msg, or a fixed
									// fallback text when msg is empty; this includes a missing
									// status, which optString turns into "".
									String msg = jsonObject.optString("msg","");
									LogUtils.debug("CommonProblemRequest", "msg:" + msg);
									if (TextUtils.isEmpty(msg)) {
										msg = "\u670d\u52a1\u5668\u5f02\u5e38";
									}
									dispatchProblemResult(
											117,
											null, msg);
								}
							} catch (Exception e) {
								// Also catches a missing data key or an array element that is not
								// an object.
								dispatchProblemResult(
										117,
										null, "\u6570\u636e\u89e3\u6790\u5f02\u5e38");
								LogUtils.debug("CommonProblemRequest",
										"fun#get json e = " + e);
							}
						}
					});
		}
	}

}
