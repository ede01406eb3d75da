/*
 * Sign-in stand-in (Google Sign-In is a sign-in service, not rebuilt here): the members this
 * project calls. The sign-in "screen" is an Intent; its result comes back with the extras
 * "id_token", "id", "email" and "display_name", and none of them means cancelled.
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}
