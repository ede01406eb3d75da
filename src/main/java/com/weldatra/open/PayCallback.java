/*
 * Receives the result of a payment begun through MCApi.pay.
 */
package com.weldatra.open;

public interface PayCallback {
    void callback(GPGGPayResult result);
}
