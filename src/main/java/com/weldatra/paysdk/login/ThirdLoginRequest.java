/*
 * Posts a third-party login form and reports the outcome to the caller's Handler as a message.
 * Success is what 258 carrying an AccountInfo built from the decoded JSON reply, and any failure
 * is what 259 carrying a text. setUcFlag has to be called before the reply arrives, because the
 * success path copies that flag into the result. With a null handler, replies are still parsed but
 * never delivered.
 */
package com.weldatra.paysdk.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weldatra.paysdk.entity.AccountInfo;
import com.weldatra.paysdk.net.ResponseDecoder;
import com.weldatra.paysdk.utils.LogUtils;

import org.json.JSONObject;

public class ThirdLoginRequest {
    Handler handler;
    HttpUtils httpUtils = new HttpUtils();
    private boolean ucFlag = false;

    public ThirdLoginRequest(Handler handler) {
        if (handler != null) {
            this.handler = handler;
        }
    }

    /**
     * A fresh Message is built for each call, and it is silently dropped when no handler was
     * given.
     */
    private void sendToHandler(int what, Object object) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = object;
        if (handler != null)
            handler.sendMessage(msg);
    }

    /**
     * An empty url or null params returns before any request is sent, so the handler never hears
     * back at all.
     */
    public void post(String url, RequestParams params) {

        // 请求参数为空直接返回
        if (TextUtils.isEmpty(url) || params == null) {
            LogUtils.debug("ThirdLoginRequest", "fun#post url is null add params is null");
            return;
        }
        LogUtils.debug("ThirdLoginRequest", "fun#post url = " + url);


        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.debug("ThirdLoginRequest", "登录失败 onFailure code =" + error.getExceptionCode() + " message =" + msg);
                // Network or HTTP errors send a fixed failure text rather than the error details,
                // which are only logged.
                sendToHandler(259, "登录失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String str = ResponseDecoder.decode(response);  //解码
                AccountInfo accountInfo = new AccountInfo();
                try {
                    JSONObject object = new JSONObject(str);
                    accountInfo.setStatus(object.optString("status"));

                    // Only the exact string "1" counts as success. For example, status "0" with
                    // return_msg "bad" and no message key gives "bad", because absent keys add "".
                    if ("1".equals(object.optString("status"))) {
                        accountInfo.setMessage(object.optString("return_msg"));
                        accountInfo.setUserId(object.optString("user_id"));
                        accountInfo.setSign(object.optString("sign"));
                        accountInfo.setUsername(object.optString("account"));
                        accountInfo.setToken(object.optString("token"));
                        // This replaces the return_msg stored above, so a successful login always
                        // carries this fixed text.
                        accountInfo.setMessage("登录成功");
                        accountInfo.setIsUc(object.optString("is_uc", "0"));
                        accountInfo.setUsername(object.optString("account"));
                        accountInfo.setAccount(object.optString("account"));
                        accountInfo.setVerified(ucFlag);
                        sendToHandler(258, accountInfo);
                    } else {
                        String errorMsg = object.optString("return_msg", "") + object.optString("message", "");
                        sendToHandler(259, errorMsg);
                    }
                } catch (Exception e) {
                    // Reached when the decoded reply is not valid JSON, and reported with the same
                    // what code as a refused login.
                    sendToHandler(259, "解析数据异常");
                }
            }
        });
    }

    public void setUcFlag(boolean ucFlag) {
        this.ucFlag = ucFlag;
    }
}
