/*
 * Sign-in stand-in (Facebook Login is a sign-in service, not rebuilt here): the members this
 * project calls. The login "screen" is an Intent started for a result; the result comes back with
 * the extra "access_token", and none means cancelled.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    /**
     * Only keeps the context here; the Facebook SDK also reads its application ID from the
     * manifest.
     */
    public static void sdkInitialize(Context context) {
        applicationContext = context;
    }
}
