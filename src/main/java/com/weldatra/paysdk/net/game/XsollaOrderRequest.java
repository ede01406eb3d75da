/*
 * Copies the current PayModel order and the channel id into params, then hands the signed map to
 * PayInsertOrderRequest, which handles the reply. PayModel must hold an order before post, since
 * getOrderInfo()'s result is used at once.
 */
package com.weldatra.paysdk.net.game;

import android.os.Handler;

import com.weldatra.open.OrderInfo;
import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.account.PayModel;
import com.weldatra.paysdk.request.PayInsertOrderRequest;

/**
 * Creates the platform order for PayModel's order: 129 with the reply (token, return_msg = the
 * order id), 130 with a message.
 */
public class XsollaOrderRequest extends GameParams {

    public void post(String type, String url, Handler handler) {
        OrderInfo order = PayModel.getInstance().getOrderInfo();
        params.put("promote_id", ChannelGameInfo.getInstance().getChannelId());
        params.put("pay_type", type);
        params.put("product_id", order.getProductId());
        params.put("product_name", order.getProductName());
        params.put("amount", order.getAmount());
        params.put("server_name", order.getServerName());
        params.put("role_name", order.getRoleName());
        // The url comes from the caller rather than UrlConfig, so each caller chooses the
        // endpoint.
        new PayInsertOrderRequest(handler).postInsertOrder(url, signedWithUser());
    }
}
