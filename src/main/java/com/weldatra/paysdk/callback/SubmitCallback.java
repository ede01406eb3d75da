/*
 * Callback receiving account, password, email, code and user id in one submission.
 */
package com.weldatra.paysdk.callback;

public interface SubmitCallback {
    void onSubmit(String account, String password, String email, String code, String userId);
}
