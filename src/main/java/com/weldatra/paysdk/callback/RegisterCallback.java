package com.weldatra.paysdk.callback;

/**
 * 账号密码回调接口
 *
 */
public interface RegisterCallback {
	/**
	 * Delivers an account and password, plus a second name and password pair.
	 */
	void onRegister(String account, String password, String clainname , String claimpwd);
}
