/*
 * Callback receiving the account name and password entered for an upgrade.
 */
package com.weldatra.paysdk.callback;

/**
 * 账号升级点击回调
 *
 */
public interface AccountUpgradeCallback {
    public void onUpgrade(String userName,String password);

}
