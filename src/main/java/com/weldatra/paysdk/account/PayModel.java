/*
 * Begins a payment. It first checks that the channel data from ChannelGameInfo is complete and
 * that SessionManager holds a user id. It then keeps the order and callback in this singleton and
 * opens the pay activity from ActivityRouter. That screen can read them back through getOrderInfo
 * and getPayCallback.
 */
package com.weldatra.paysdk.account;

import android.content.Context;
import android.content.Intent;

import com.weldatra.open.OrderInfo;
import com.weldatra.open.PayCallback;
import com.weldatra.paysdk.ActivityRouter;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.StringUtils;
import com.weldatra.paysdk.utils.ToastUtils;

public class PayModel {
    /**
     * 支付信息
     */
    private OrderInfo orderInfo = null;
    /**
     * 支付回调
     */
    private PayCallback payCallback;

    private static PayModel instance;

    private PayModel() {
    }

    public static PayModel getInstance() {
        if (instance == null) {
            instance = new PayModel();
        }
        return instance;
    }

    public void startPay(Context context, OrderInfo order, PayCallback callback) {
        // 初始化渠道游戏数据失败，无法支付
        if (!ChannelGameInfo.getInstance().isInfoComplete()) {
            ToastUtils.show(context, "渠道信息异常");
            return;
        }
        // Stored before the login check, so a call that fails for lack of a user id still replaces
        // the earlier order and callback.
        payCallback = callback;
        orderInfo = order;
        if (StringUtils.isEmpty(SessionManager.getInstance().getUserId())) {
            ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_user_not_login")));
            return;
        } else {
            Intent intent = new Intent(context, ActivityRouter.getPayActivityClass());
            context.startActivity(intent);
        }
    }

    /**
     * 获得支付信息
     *
     * @return 支付信息
     */
    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }
}
