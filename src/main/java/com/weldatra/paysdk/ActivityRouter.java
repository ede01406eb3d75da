/*
 * Maps a login type code to the activity for that third-party login and names the single pay
 * activity; callers start whatever class it returns.
 */
package com.weldatra.paysdk;

import com.weldatra.paysdk.activity.MCFacebookLoginActivity;
import com.weldatra.paysdk.activity.MCGoogleLoginActivity;
import com.weldatra.paysdk.activity.MCVKLoginActivity;
import com.weldatra.paysdk.activity.MCXsollaPayActivity;

public class ActivityRouter {

    /**
     * The login activity of a third-party login type, or null for any other type.
     */
    public static Class<?> getActivityClass(String loginType) {
        // The literal goes first, so a null type falls through to null instead of throwing.
        if ("gg".equals(loginType)) {
            return MCGoogleLoginActivity.class;
        } else if ("fb".equals(loginType)) {
            return MCFacebookLoginActivity.class;
        } else if ("vk".equals(loginType)) {
            return MCVKLoginActivity.class;
        }
        return null;
    }

    public static Class<?> getPayActivityClass() {
        return MCXsollaPayActivity.class;
    }
}
