/*
 * Lazily shared single instance, created without locking; start forwards to
 * MCApi.requestAntiAddiction, whose reply either marks the session online or opens real-name
 * certification.
 */
package com.weldatra.paysdk.account;

import com.weldatra.open.MCApiFactory;

/**
 * After a login made outside the login dialog: asks the server's anti-addiction check.
 */
public class PostLoginModel {
    private static PostLoginModel instance;

    public static PostLoginModel getInstance() {
        if (instance == null) {
            instance = new PostLoginModel();
        }
        return instance;
    }

    public void start() {
        MCApiFactory.getMCApi().requestAntiAddiction();
    }
}
