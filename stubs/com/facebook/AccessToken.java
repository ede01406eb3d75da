/*
 * Sign-in stand-in (Facebook Login is a sign-in service, not rebuilt here): the members this
 * project calls. The login "screen" is an Intent started for a result; the result comes back with
 * the extra "access_token", and none means cancelled.
 */
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    /**
     * Always false here, while the Facebook SDK checks the token's expiry time.
     */
    public boolean isExpired() {
        return false;
    }
}
