/*
 * Sign-in stand-in (Facebook Login is a sign-in service, not rebuilt here): the members this
 * project calls. The login "screen" is an Intent started for a result; the result comes back with
 * the extra "access_token", and none means cancelled.
 */
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
