/*
 * Callback that delivers one text message to whoever registered it.
 */
package com.weldatra.paysdk.callback;

/**
 * 消息回调接口
 *
 */
public interface MessageCallback {
	public void onMessage(String message);
}
