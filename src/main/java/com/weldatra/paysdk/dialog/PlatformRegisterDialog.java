package com.weldatra.paysdk.dialog;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.weldatra.paysdk.callback.CredentialCallback;
import com.weldatra.paysdk.request.check.CheckRequest;
import com.weldatra.paysdk.utils.StringUtils;

/**
 * 注册: the account is checked with the server when the field is left; account and password go
 * to the register callback; back, terms and privacy go to the click listener, told apart by their
 * tags ("back", "agreement", "privacy").
 */
public class PlatformRegisterDialog extends MCBaseDialog {
    private static final String[] ENTRIES = {"btn_mc_platform_register_back", "txt_mc_platform_terms", "txt_mc_platform_privacy"};

    private CredentialCallback registerCallback;
    private View.OnClickListener clickListener;

    public PlatformRegisterDialog() {
    }

    public PlatformRegisterDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "dialog_mch_platform_register");
        final EditText accountInput = find("txt_mc_platform_register_account");
        final EditText passwordInput = find("txt_mc_platform_register_password");
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String account = accountInput.getText().toString().trim();
                if (!hasFocus && !StringUtils.isEmpty(account)) {
                    CheckRequest check = new CheckRequest();
                    check.context = context;
                    check.checkAccount(account);
                }
            }
        });
        find("btn_mc_platform_register").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                if (StringUtils.isEmpty(account)) {
                    toast("switch_user_not_null");
                } else if (StringUtils.isEmpty(password)) {
                    toast("password_not_empty");
                } else {
                    registerCallback.onCredentials(account, password);
                }
            }
        });
        for (String entry : ENTRIES) {
            find(entry).setOnClickListener(clickListener);
        }
        getDialog().setCancelable(false);
        return rootView;
    }

    public static class Builder {
        private CredentialCallback registerCallback;
        private View.OnClickListener clickListener;

        public Builder setRegisterCallback(CredentialCallback registerCallback) {
            this.registerCallback = registerCallback;
            return this;
        }

        public Builder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public PlatformRegisterDialog show(Context context, FragmentManager manager) {
            PlatformRegisterDialog dialog = new PlatformRegisterDialog(context);
            dialog.registerCallback = registerCallback;
            dialog.clickListener = clickListener;
            return showDialog(dialog, manager);
        }
    }
}
