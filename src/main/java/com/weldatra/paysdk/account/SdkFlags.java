/*
 * Holds process-wide status as public static flags that any SDK class may read or change;
 * LoginModel sets loggedIn after a successful login.
 */
package com.weldatra.paysdk.account;

/**
 * 当前状态
 * @Description: 管理当前状态信息
 */

public class SdkFlags {

    public static boolean initSuccess = true;

    public static boolean loggedIn = false;

    public static boolean online = false;

    public static boolean switchingAccount = false;
    public static boolean loggingOut = false;
    public static boolean paying = false;
    public static boolean exiting = false;

}
