/*
 * Sign-in stand-in (Google Sign-In is a sign-in service, not rebuilt here): the members this
 * project calls. The sign-in "screen" is an Intent; its result comes back with the extras
 * "id_token", "id", "email" and "display_name", and none of them means cancelled.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;
    private final Status status;

    GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    public Status getStatus() {
        return status;
    }
}
