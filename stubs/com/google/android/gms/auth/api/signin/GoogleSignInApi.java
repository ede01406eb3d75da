/*
 * Sign-in stand-in (Google Sign-In is a sign-in service, not rebuilt here): the members this
 * project calls. The sign-in "screen" is an Intent; its result comes back with the extras
 * "id_token", "id", "email" and "display_name", and none of them means cancelled.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra("id_token");
        // Any result without an ID token is reported as SIGN_IN_CANCELLED here, while Play
        // services reports the status it actually got.
        if (idToken == null) {
            return new GoogleSignInResult(null, new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra("id"), idToken,
                data.getStringExtra("email"), data.getStringExtra("display_name"));
        return new GoogleSignInResult(account, new Status(0));
    }
}
