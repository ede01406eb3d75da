/*
 * Reuses the login dialog with kind "register" and its own entries. It replaces the saved-account
 * dropdown with a server check of the account each time the account field loses focus while
 * holding text. Its builder only swaps in this dialog class.
 */
package com.weldatra.paysdk.dialog;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.weldatra.paysdk.request.check.CheckRequest;
import com.weldatra.paysdk.utils.StringUtils;

/**
 * 注册: the login dialog's shape; the account is checked with the server when the field is left;
 * back, terms and privacy go to the click listener, told apart by their tags ("back",
 * "agreement", "privacy").
 */
public class PlatformRegisterDialog extends PlatformLoginDialog {
    private static final String[] ENTRIES = {"btn_mc_platform_register_back", "txt_mc_platform_terms", "txt_mc_platform_privacy"};

    public PlatformRegisterDialog() {
        this(null);
    }

    public PlatformRegisterDialog(Context context) {
        super(context, "register", ENTRIES);
    }

    /**
     * Overrides the login version, so no dropdown or accounts button is wired here, and the
     * password input goes unused.
     */
    @Override
    protected void bindAccount(final EditText accountInput, EditText passwordInput) {
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String account = accountInput.getText().toString().trim();
                // A fresh check is sent on every focus loss with a non-blank account, so leaving
                // the field twice sends two checks.
                if (!hasFocus && !StringUtils.isEmpty(account)) {
                    CheckRequest check = new CheckRequest();
                    check.context = context;
                    check.checkAccount(account);
                }
            }
        });
    }

    public static class Builder extends PlatformLoginDialog.Builder {
        @Override
        public PlatformRegisterDialog show(Context context, FragmentManager manager) {
            return show(new PlatformRegisterDialog(context), manager);
        }
    }
}
