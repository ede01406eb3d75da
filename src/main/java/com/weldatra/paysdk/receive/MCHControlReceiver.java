/*
 * Logs the action and data URI of each broadcast it receives and does nothing else. A broadcast
 * with no data prints "null", because concatenating a null string yields that text.
 */
package com.weldatra.paysdk.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldatra.paysdk.utils.LogUtils;

/**
 * Package changes seen while an SDK screen is open; logged.
 */
public class MCHControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.info("MCHControlReceiver", intent.getAction() + " " + intent.getDataString());
    }
}
