package com.weldatra.paysdk.callback;

import android.view.View;

/**
 * view选择变化回调
 */
public interface ViewCheckListener {
    /**
     * view 选择变化的回调
     */
    public void onCheckChanged(View v, boolean isChecked);
}
