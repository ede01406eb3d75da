/*
 * Base of the SDK's requests. post checks its inputs, sends a POST through xUtils' HttpUtils,
 * decodes the body with ResponseDecoder and passes the JSON to onReply. Subclasses override
 * onReply to add statuses and override result to choose what a success carries. Every outcome
 * reaches the caller only as one Message with successWhat or failureWhat. Each instance owns its
 * own HttpUtils.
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
import com.weldatra.paysdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a signed body and reports the decoded JSON reply to the handler: status "1" sends
 * successWhat with result(reply), anything else failureWhat with a message String. A network
 * failure sends "网络异常", a reply that is not JSON unreadableText(), missing url or params "参数错误".
 */
public class JsonRequest {
    /**
     * May be null, in which case sendResult drops every outcome.
     */
    protected Handler handler;
    private final int successWhat;
    private final int failureWhat;
    HttpUtils httpUtils = new HttpUtils();

    public JsonRequest(Handler handler, int successWhat, int failureWhat) {
        this.handler = handler;
        this.successWhat = successWhat;
        this.failureWhat = failureWhat;
    }

    /**
     * Message.obtain sets target, what and obj, so the result is handled on the handler's looper
     * thread.
     */
    protected void sendResult(int what, Object obj) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, obj));
        }
    }

    public void post(String url, RequestParams params) {
        // An empty url or null params fails at once with no network call, and the handler still
        // gets exactly one message.
        if (TextUtils.isEmpty(url) || params == null) {
            sendResult(failureWhat, "参数错误");
            return;
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.debug("JsonRequest", "onFailure " + msg);
                sendResult(failureWhat, "网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Any JSONException from parsing the decoded text, from onReply or from a
                    // subclass's result lands in the catch below and becomes failureWhat with
                    // unreadableText().
                    onReply(new JSONObject(ResponseDecoder.decode(responseInfo)));
                } catch (JSONException e) {
                    LogUtils.debug("JsonRequest", "reply unreadable " + e);
                    sendResult(failureWhat, unreadableText());
                }
            }
        });
    }

    protected void onReply(JSONObject json) throws JSONException {
        // Status is compared as text, and optString turns a numeric 1 into "1", so {"status":1}
        // and {"status":"1"} both succeed.
        if ("1".equals(json.optString("status"))) {
            sendResult(successWhat, result(json));
        } else {
            sendResult(failureWhat, message(json));
        }
    }

    /**
     * What a successful reply hands on; the reply's message unless a request reads more.
     */
    protected Object result(JSONObject json) throws JSONException {
        // Evaluated only for status "1" replies, inside onReply.
        return message(json);
    }

    /**
     * Subclasses may override this to change the text sent when the reply cannot be parsed.
     */
    protected String unreadableText() {
        return "解析数据异常";
    }

    /**
     * The reply's return_msg, or msg when that is absent.
     */
    protected static String message(JSONObject json) {
        // {"return_msg":"ok","msg":"x"} gives "ok", {"msg":"x"} gives "x", and a reply with
        // neither key gives "".
        return json.optString("return_msg", json.optString("msg"));
    }
}
