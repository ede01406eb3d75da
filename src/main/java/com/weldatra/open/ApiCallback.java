/*
 * Keeps one login callback per process in a static slot; each startlogin overwrites it, and any
 * code can read it back.
 */
package com.weldatra.open;

/**
 * The game's login callback; MCApi.startlogin keeps the one in use.
 */
public abstract class ApiCallback {
    private static ApiCallback loginCallback;

    public static ApiCallback getLoginCallback() {
        return loginCallback;
    }

    static void setLoginCallback(ApiCallback callback) {
        loginCallback = callback;
    }

    public abstract void onFinish(GPUserResult result);
}
