/*
 * Sends account-availability and email-verification checks and turns the replies into toasts: both
 * calls post through one shared PostRequest with codes 1 and 2, and the built-in callback reads
 * that code back when a response arrives to choose how to react. context must be set before a
 * response comes in, since every toast uses it.
 */
package com.weldatra.paysdk.request.check;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.net.PostRequest;
import com.weldatra.paysdk.net.RequestParamUtil;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册检测、邮箱校验等请求
 */
public class CheckRequest {

    /**
     * Shared by both checks; only the latest post's code is kept, so overlapping requests are all
     * handled with the last code.
     */
    public PostRequest request = new PostRequest();

    public Context context;

    private final String tag = "CheckRequest";
    RequestCallBack<String> callback = new RequestCallBack<String>() {

        @Override
        public void onFailure(HttpException error, String msg) {
            LogUtils.error(tag, "onFailure " + error.getExceptionCode());
            LogUtils.error(tag, "onFailure " + msg);
            ToastUtils.show(context, "服务器开小差");

        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            String msg = "";
            // Read at response time, not send time.
            int code = RequestParamUtil.codeOf(request);

            String decoded = RequestParamUtil.decodeResponse(responseInfo);

            String status = "";
            String return_code = "";
            try {
                // If the reply is not JSON, status stays empty and codes 1 and 2 fall through to
                // the generic toast.
                JSONObject jsonObject = new JSONObject(decoded);
                status = jsonObject.optString("status");
                return_code = jsonObject.optString("return_code");
                msg = jsonObject.optString("return_msg");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Status 1 returns silently; 0, 2 and -1 show the server message; any other status
            // falls through to the "不可以注册" toast. Other codes return without a toast.
            switch (code) {
                case 1:// 检测用户
                    if ("0".equals(status)) {
                        ToastUtils.show(context, msg);
                        return;
                    } else if ("1".equals(status)) {
                        return;
                    } else if ("2".equals(status) || "-1".equals(status)) {
                        ToastUtils.show(context, msg);
                        return;
                    }
                    break;
                case 2:// 校验邮箱
                    if ("0".equals(status)) {
                        ToastUtils.show(context, msg);
                        return;
                    } else if ("1".equals(status)) {
                        return;
                    } else if ("2".equals(status) || "-1".equals(status)) {
                        ToastUtils.show(context, msg);
                        return;
                    }
                    break;
                default:
                    return;
            }

            ToastUtils.show(context, "不可以注册");
        }
    };

    /**
     * 检查账号可用性
     */
    public PostRequest checkAccount(String account) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("account", account);
        map.put("game_id", ChannelGameInfo.getInstance().getGameId());
        String url = UrlConfig.getInstance().getBaseUrl() + "User/checkAccount";
        // Answers go to the built-in callback with code 1.
        request.post(1, url, map, callback);

        return request;
    }

    /**
     * 校验邮箱是否可用
     */
    public PostRequest verifyEmail(String code, String email,
                                   RequestCallBack<String> callback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("code", code);
        map.put("email", email);
        map.put("game_id", ChannelGameInfo.getInstance().getGameId());
        String url = UrlConfig.getInstance().getBaseUrl() + "User/verify_email";
        // The callback parameter shadows the field, so the reply goes to the caller's handler; the
        // code-2 branch above runs only if the caller passes this class's callback.
        request.post(2, url, map, callback);

        return request;
    }
}
