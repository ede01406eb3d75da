/*
 * Sign-in stand-in (VK login is a sign-in service, not rebuilt here): the members this project
 * calls. The login "screen" is an Intent started for a result; the result comes back with the
 * extras "access_token" and "user_id", and none means cancelled.
 */
package com.vk.api.sdk.auth;

public class VKAccessToken {
    private final int userId;
    private final String accessToken;

    public VKAccessToken(int userId, String accessToken) {
        this.userId = userId;
        this.accessToken = accessToken;
    }

    public int getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
