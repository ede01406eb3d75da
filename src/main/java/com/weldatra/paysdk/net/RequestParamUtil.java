/*
 * Builds request bodies and reads responses for the SDK: encodeParams signs a parameter map and
 * Base64-encodes it as JSON, toRequestParams wraps that as a body, decodeResponse turns a Base64
 * reply back into text with a fallback codec, and codeOf reads a PostRequest's code without
 * failing on null.
 */
package com.weldatra.paysdk.net;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.utils.FallbackCodec;
import com.weldatra.paysdk.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestParamUtil {
	public static String encodeParams(Map<String, String> params) {
		// A null or empty map yields an empty string, with no signature.
		if (params != null && params.size() >= 1) {
			List<Map.Entry<String, String>> converted = new ArrayList<Map.Entry<String, String>>(params.entrySet());

			// Sorting by key fixes the order the values are joined in, so the signature does not
			// depend on the map's iteration order.
			Collections.sort(converted, new Comparator<Map.Entry<String, String>>() {

				@Override
				public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
					return lhs.getKey().compareTo(rhs.getKey());
				}

			});

			JSONObject object = new JSONObject();
			try {
				String md5_sign = "";
				for (Iterator<Map.Entry<String, String>> iterator = converted.iterator(); iterator.hasNext();) {
					Map.Entry<String,String> entry = iterator.next();
					String key = entry.getKey().trim();
					String value = entry.getValue();
					object.put(key, value);
					// Only values enter the signature, in key order: for {b=2, a=1} the input is
					// "12" followed by the sign key, then MD5.
					md5_sign += value;
				}
				md5_sign = md5_sign.trim();
				md5_sign += UrlConfig.getInstance().getSignKey();
				md5_sign = Md5Util.md5(md5_sign);
				object.put("md5_sign", md5_sign);
				LogUtils.info("RequestParamUtil", "发送的参数" + object.names());
				byte[] bytes = object.toString().getBytes();
				return Base64.getEncoder().encodeToString(bytes);
			}catch (JSONException e){
				return "";
			}
		}

		return "";
	}

	/**
	 * The signed, encoded params as a request body.
	 */
	public static RequestParams toRequestParams(Map<String, String> params) {
		RequestParams requestParams = new RequestParams();
		try {
			requestParams.setBodyEntity(new StringEntity(encodeParams(params)));
		} catch (UnsupportedEncodingException e) {
			LogUtils.error("RequestParamUtil", "body not encoded", e);
		}
		return requestParams;
	}

	/**
	 * 解码返回数据
	 */
	public static String decodeResponse(ResponseInfo<String> responseInfo){

		// All spaces are removed, not just the ends, before the Base64 decode.
		String result = responseInfo.result.trim().replaceAll(" ", "");
		// 先解码，失败时使用备用解码
		try {
			LogUtils.info("RequestParamUtil", "请求响应" + result);

			result = new String(Base64.getDecoder().decode(result), "utf-8");
		}catch (Exception e){
			LogUtils.info("RequestParamUtil", "第一次解码出错");
			// Any failure of the first decode, such as invalid Base64, hands the space-stripped
			// text to FallbackCodec instead.
			result = FallbackCodec.decode(result);
		} finally {
			// Only logs; the returned result is the same whether or not it parses as JSON.
			try {
				JSONObject jsonObject = new JSONObject(result);
				LogUtils.info("RequestParamUtil","请求响应" + jsonObject.optString("status") + jsonObject.optString("return_msg"));
			} catch (JSONException e) {
					LogUtils.info("RequestParamUtil","请求响应" + result);
			}
		}
		return result;

	}

	public static int codeOf(PostRequest postRequest) {
		if(postRequest ==null){
			// Null maps to 0, which matches no case in CheckRequest's switch, so such a response
			// is ignored there.
			return 0;
		}
		else{
			return postRequest.getPostCode();
		}
	}
}
