/*
 * A single static field with no synchronization; every request reads whatever store was last
 * assigned.
 */
package com.weldatra.paysdk.utils;

import java.net.CookieStore;

/**
 * The cookie store shared by the requests that carry the session; null until one is set.
 */
public class CookieHolder {
    public static CookieStore cookieStore;
}
