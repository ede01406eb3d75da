/*
 * Sign-in stand-in (Google Sign-In is a sign-in service, not rebuilt here): the members this
 * project calls. The sign-in "screen" is an Intent; its result comes back with the extras
 * "id_token", "id", "email" and "display_name", and none of them means cancelled.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /**
     * Returns a bare action Intent here; Play services returns an Intent for its own sign-in
     * activity.
     */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra("client_id", options.serverClientId)
                .putExtra("package", activity.getPackageName());
    }
}
