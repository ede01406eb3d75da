/*
 * Callback that receives an account name and its password together.
 */
package com.weldatra.paysdk.callback;

/**
 * 账号密码回调接口
 *
 */
public interface CredentialCallback {
	void onCredentials(String account, String password);
}
