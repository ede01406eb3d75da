/*
 * Requests customer-service details for the current game. buildParams encodes only the game ID.
 * post wraps the result in a string body and sends it to the customer-info URL through
 * CustomerInfoRequest, built with the caller's Handler. Unlike the processes that check the
 * Handler first, this one builds the body before checking the Handler.
 */
package com.weldatra.paysdk.net.game;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.request.CustomerInfoRequest;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.net.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 客服信息
 */
public class CustomerInfoProcess {
    /**
     * Reads the game ID when called and returns the encoded string from
     * RequestParamUtil.encodeParams.
     */
    private String buildParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("game_id", ChannelGameInfo.getInstance().getGameId());
        LogUtils.error("CustomerInfoProcess", "fun#ptb_pay params:" + params.toString());

        return RequestParamUtil.encodeParams(params);
    }

    public void post(Handler handler) {

        RequestParams requestParams = new RequestParams();
        try {
            // The StringEntity constructor declares UnsupportedEncodingException, which is why a
            // catch is needed here.
            requestParams.setBodyEntity(new StringEntity(buildParams()));
        } catch (UnsupportedEncodingException e) {
            LogUtils.error("CustomerInfoProcess", "fun#ptb_pay UnsupportedEncodingException:" + e);
            requestParams = null;
        }

        // With a null Handler nothing is sent, even though the parameters were already built and
        // logged.
        if (handler != null ) {
            new CustomerInfoRequest(handler).postCustomerRequest(UrlConfig.getInstance().getCustomerInfoUrl(), requestParams);
            LogUtils.info("CustomerInfoProcess",UrlConfig.getInstance().getCustomerInfoUrl());
        } else {
            LogUtils.error("CustomerInfoProcess", "fun#post handler is null or url is null");
        }
    }
}
