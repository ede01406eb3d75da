/*
 * Sign-in stand-in (Facebook Login is a sign-in service, not rebuilt here): the members this
 * project calls. The login "screen" is an Intent started for a result; the result comes back with
 * the extra "access_token", and none means cancelled.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
