/*
 * Sends a login POST through xUtils and reports the outcome to the caller's Handler as a Message:
 * what=1 carries a filled AccountInfo, and what=2 carries a text message. The constructor stores
 * the Handler and the credentials. postLogin checks its input and starts the request, and the
 * asynchronous callback decodes the body with ResponseDecoder, reads the JSON status and posts one
 * message through sendMessage. The username and password given to the constructor are copied into
 * the AccountInfo; they are not read from the response.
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
import com.weldatra.open.MyApplication;
import com.weldatra.paysdk.entity.AccountInfo;
import com.weldatra.paysdk.net.ResponseDecoder;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.ResourceUtils;

import org.json.JSONObject;

public class LoginRequest {
    //用于对话与连接
    HttpUtils httpUtils = new HttpUtils();
    //消息机制，用于返回信息
    Handler handler;
    //用户名
    String username;
    //登录密码
    String password;

    /**
     * @param handler  消息Handler
     * @param userName 用户名，为空时记为空字符串
     * @param password 密码，为空时记为空字符串
     */
    public LoginRequest(Handler handler, String userName, String password) {
        // When handler is null the field stays null, and sendMessage then drops every result, so
        // the caller gets no reply at all.
        if (handler != null)
            this.handler = handler;
        // Null and empty names both become "", so later code never sees null credentials.
        if (!TextUtils.isEmpty(userName))
            this.username = userName;
        else
            this.username = "";
        if (!TextUtils.isEmpty(password))
            this.password = password;
        else
            this.password = "";
    }

    //发送消息使用handler返回指定信息和数据
    private void sendMessage(int what, Object obj) {
        // what tells the receiver which branch ran (1 or 2 here), and obj holds either the
        // AccountInfo or a String, so receivers must switch on what before casting obj.
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        if (handler != null)
            handler.sendMessage(message);
    }

    /**
     * 用户登录
     *
     * @param url    接口地址
     * @param params 消息的参数
     */
    public void postLogin(String url, RequestParams params) {
        // A null or empty url, or null params, skips the network entirely and reports what=2 at
        // once, before postLogin returns.
        if (!TextUtils.isEmpty(url)
                && null != params) {
            LogUtils.info("LoginRequest","fun#post url = " + url);
            // send returns right away; onFailure or onSuccess runs later, and each path ends in
            // one sendMessage call.
            httpUtils.send(HttpRequest.HttpMethod.POST, url,
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            LogUtils.debug("LoginRequest", "onFailure" + msg);
                            LogUtils.debug(
                                    "LoginRequest","onFailure" + error.getExceptionCode()
                                            + error.getStackTrace()
                                            + error.getMessage());
                            // Transport failures send a fixed text instead of the library's msg,
                            // which is only logged.
                            sendMessage(2, "网络异常");
                        }
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            String result = ResponseDecoder.decode(responseInfo);
                            AccountInfo accountInfo = new AccountInfo();
                            // account gets the password; the other fields are named after
                            // what they hold.
                            accountInfo.setUsername(username);
                            accountInfo.setAccount(password);

                            try {
                                JSONObject jsonObject = new JSONObject(
                                        result);
                                // optString returns "" when status is absent, so a missing status
                                // drops to the unknown-error branch below.
                                accountInfo.setStatus(jsonObject
                                        .optString("status"));
                                if ("1".equals(jsonObject.optString("status"))) {
                                    accountInfo.setMessage(jsonObject
                                            .optString("return_msg"));
                                    accountInfo.setUserId(jsonObject
                                            .optString("user_id"));
                                    accountInfo.setSign(jsonObject
                                            .optString("sign"));
                                    accountInfo
                                            .setTimeStamp(jsonObject
                                                    .optString("timeStamp"));
                                    accountInfo.setToken(jsonObject
                                            .optString("token"));
                                    // is_uc defaults to "0" and email to "", while the other
                                    // fields become "" when absent.
                                    accountInfo.setIsUc(jsonObject
                                            .optString("is_uc","0"));
                                    accountInfo.setEmail(jsonObject.optString("email",""));

                                    sendMessage(1, accountInfo);
                                } else {
                                    // Example: status "-2" resolves the string resource named
                                    // switch_password_wrong and sends it with what=2; "-1" uses
                                    // switch_username_not_exist, and any other value uses
                                    // switch_unknown_mistake.
                                    String msg;
                                    if ("-1".equals(jsonObject.optString("status"))) {
                                        msg = MyApplication.getContext().getString( ResourceUtils.getIdByName(MyApplication.getContext(), "string", "switch_username_not_exist"));
                                    } else if ("-2".equals(jsonObject
                                            .optString("status"))) {
                                        msg = MyApplication.getContext().getString( ResourceUtils.getIdByName(MyApplication.getContext(), "string", "switch_password_wrong"));
                                    } else{
                                        msg = MyApplication.getContext().getString( ResourceUtils.getIdByName(MyApplication.getContext(), "string", "switch_unknown_mistake"));
                                    }

                                    sendMessage(2, msg);

                                }
                            } catch (Exception e) {
                                 // Reached when the body is not valid JSON, and also when a string
                                 // resource lookup above throws, since those calls sit inside the
                                 // same try.
                                 sendMessage(2, "解析数据异常");
                            }

                        }
                    });
        } else {

            LogUtils.debug("LoginRequest","fun#post url is null "
                            + "add params is null");
            sendMessage(2, "参数为空");
        }

    }
}
