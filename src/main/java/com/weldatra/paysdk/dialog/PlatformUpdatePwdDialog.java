/*
 * Collects the old password and a new one entered twice. It passes the old and new pair to the
 * callback only once neither is empty and the confirmation matches. The back button closes this
 * dialog and then hands the click to the back listener. Both listeners come from the builder,
 * which copies them onto the dialog before showing.
 */
package com.weldatra.paysdk.dialog;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.weldatra.paysdk.callback.UpdatePasswordListener;

/**
 * 修改密码: the old password and the new one twice; passes the pair on once they check out.
 */
public class PlatformUpdatePwdDialog extends MCBaseDialog {
    private View.OnClickListener backListener;
    private UpdatePasswordListener callback;

    public PlatformUpdatePwdDialog() {
    }

    public PlatformUpdatePwdDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "dialog_mch_platform_update_pwd");
        final EditText oldInput = find("txt_mc_platform_update_pwd_old");
        final EditText newInput = find("txt_mc_platform_update_pwd_new");
        final EditText confirmInput = find("txt_mc_platform_update_pwd_confirm");
        find("btn_mc_platform_update_pwd_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a back listener the back button does nothing; with one, the dialog is
                // dismissed first, allowing state loss so the dismiss goes through even after the
                // activity's state is saved.
                if (backListener != null) {
                    dismissAllowingStateLoss();
                    backListener.onClick(v);
                }
            }
        });
        find("btn_mc_platform_update_pwd_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = oldInput.getText().toString().trim();
                String newPassword = newInput.getText().toString().trim();
                // Only old and new are checked for emptiness; a blank confirmation fails the match
                // below instead, e.g. new "abc" with confirm "" gives the enter_pd_is_different
                // toast.
                if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
                    toast("password_not_empty");
                } else if (!newPassword.equals(confirmInput.getText().toString().trim())) {
                    toast("enter_pd_is_different");
                } else {
                    // This path doesn't dismiss the dialog.
                    callback.onUpdatePassword(oldPassword, newPassword);
                }
            }
        });
        return rootView;
    }

    /**
     * Holds the two listeners until show copies them onto a new dialog.
     */
    public static class UpdatePwdDialogBuilder {
        private View.OnClickListener backListener;
        private UpdatePasswordListener callback;

        public UpdatePwdDialogBuilder setBackListener(View.OnClickListener backListener) {
            this.backListener = backListener;
            return this;
        }

        public UpdatePwdDialogBuilder setCallback(UpdatePasswordListener callback) {
            this.callback = callback;
            return this;
        }

        public PlatformUpdatePwdDialog show(Context context, FragmentManager manager) {
            PlatformUpdatePwdDialog dialog = new PlatformUpdatePwdDialog(context);
            dialog.backListener = backListener;
            dialog.callback = callback;
            return showDialog(dialog, manager);
        }
    }
}
