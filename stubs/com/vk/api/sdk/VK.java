/*
 * Sign-in stand-in (VK login is a sign-in service, not rebuilt here): the members this project
 * calls. The login "screen" is an Intent started for a result; the result comes back with the
 * extras "access_token" and "user_id", and none means cancelled.
 */
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.util.ArrayList;
import java.util.Collection;

public final class VK {
    public static final String ACTION_LOGIN = "com.vk.api.sdk.LOGIN";
    public static final int REQUEST_CODE = 282;

    /**
     * Starts a bare action Intent here, while the VK SDK opens the VK app or a web login.
     */
    public static void login(Activity activity, Collection<VKScope> scopes) {
        ArrayList<String> names = new ArrayList<String>();
        for (VKScope scope : scopes) {
            names.add(scope.name().toLowerCase());
        }
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putStringArrayListExtra("scopes", names), REQUEST_CODE);
    }

    /**
     * False for a result that is not VK's.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode == Activity.RESULT_OK && token != null && data.hasExtra("user_id")) {
            callback.onLogin(new VKAccessToken(data.getIntExtra("user_id", 0), token));
        } else {
            callback.onLoginFailed(VKAuthCallback.AUTH_CANCELED);
        }
        return true;
    }
}
