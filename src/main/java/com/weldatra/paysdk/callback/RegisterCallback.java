package com.weldatra.paysdk.callback;

/**
 * 账号密码回调接口
 *
 */
public interface RegisterCallback {
	/**
	 * Delivers the account, its email, the code sent to that email and the user id.
	 */
	void onRegister(String account, String email, String code, String userId);
}
