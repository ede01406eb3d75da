package com.weldatra.paysdk.callback;

/**
 * 解绑邮箱确认回调
 */
public interface UnbindCodeCallback {
    /**
     * The email code, as typed.
     */
    void onConfirm(String code);
}
