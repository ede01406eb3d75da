/*
 * Callback that reports a single integer result code to its caller.
 */
package com.weldatra.paysdk.callback;

public interface IntCallback {
    void onResult(int code);
}
