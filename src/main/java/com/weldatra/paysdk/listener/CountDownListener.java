/*
 * One callback, given the count as a string.
 */
package com.weldatra.paysdk.listener;

/**
 * Told each second of a code countdown: the seconds left, "0" when it ends.
 */
public interface CountDownListener {
    void onTick(String count);
}
