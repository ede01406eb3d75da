package com.weldatra.paysdk.callback;

/**
 * Delivers all five values of one submit in a single call.
 */
public interface SubmitCallback {
    void onSubmit(String authcode, String token, String secretkey, String account, String pwd);
}
