package com.weldatra.paysdk.callback;

/**
 * 修改密码回调
 */
public interface UpdatePasswordListener {
    /**
     * The old and the new password, after the dialog's checks.
     */
    void onUpdatePassword(String oldPassword, String newPassword);
}
