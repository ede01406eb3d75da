/*
 * Builds the account login screen and serves as the base for screens of the same shape.
 * onCreateView inflates the layout named after kind and wires the submit button to check the
 * trimmed account and password and hand them to the callback. It then gives every entry in entries
 * the one shared click listener. The builder copies its callback and listener onto the dialog
 * before showing it, and subclasses change kind, entries and bindAccount.
 */
package com.weldatra.paysdk.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.weldatra.paysdk.account.spinner.AccountDropdown;
import com.weldatra.paysdk.callback.CredentialCallback;
import com.weldatra.paysdk.utils.StringUtils;

/**
 * 登录: account and password (with the saved accounts under the arrow) go to the callback; the
 * register, guest, forget-password and Google / Facebook / VK entries go to the click listener,
 * told apart by their tags ("register", "guest", "forget", "gg", "fb", "vk").
 */
public class PlatformLoginDialog extends MCBaseDialog {
    private static final String[] ENTRIES = {"btn_mc_platform_to_register", "btn_mc_platform_guest",
            "btn_mc_platform_forget", "btn_mc_platform_gg", "btn_mc_platform_fb", "btn_mc_platform_vk"};

    private final String kind;
    private final String[] entries;
    CredentialCallback callback;
    View.OnClickListener clickListener;

    /**
     * Public no-argument constructor, which the framework needs to recreate a fragment; it leaves
     * context null.
     */
    public PlatformLoginDialog() {
        this(null);
    }

    public PlatformLoginDialog(Context context) {
        this(context, "login", ENTRIES);
    }

    /**
     * A dialog of the same shape: its layout and views are named after kind.
     */
    PlatformLoginDialog(Context context, String kind, String[] entries) {
        super(context);
        this.kind = kind;
        this.entries = entries;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Names are built from kind: for "login" the layout is dialog_mch_platform_login, the
        // inputs are txt_mc_platform_login_account and txt_mc_platform_login_password, and the
        // submit button is btn_mc_platform_login.
        inflate(inflater, container, "dialog_mch_platform_" + kind);
        final EditText accountInput = find("txt_mc_platform_" + kind + "_account");
        final EditText passwordInput = find("txt_mc_platform_" + kind + "_password");
        // Hook for the account field, called before any button listener is set; the register
        // dialog overrides it.
        bindAccount(accountInput, passwordInput);
        find("btn_mc_platform_" + kind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                // The account is checked first, so with both fields blank only the account toast
                // shows; values are trimmed, so input of only spaces counts as empty.
                if (StringUtils.isEmpty(account)) {
                    toast("switch_user_not_null");
                } else if (StringUtils.isEmpty(password)) {
                    toast("password_not_empty");
                } else {
                    callback.onCredentials(account, password);
                }
            }
        });
        // All entries share the single listener set by the builder.
        for (String entry : entries) {
            find(entry).setOnClickListener(clickListener);
        }
        // Back presses don't cancel this dialog.
        getDialog().setCancelable(false);
        return rootView;
    }

    protected void bindAccount(EditText accountInput, EditText passwordInput) {
        final AccountDropdown dropdown = new AccountDropdown();
        // Casts the context, so the dialog must be built with an Activity for the dropdown.
        dropdown.activity = (Activity) context;
        dropdown.accountInput = accountInput;
        dropdown.passwordInput = passwordInput;
        find("btn_mc_platform_login_accounts").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropdown.showDropdown();
            }
        });
    }

    public static class Builder {
        CredentialCallback callback;
        View.OnClickListener clickListener;

        public Builder setCallback(CredentialCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public PlatformLoginDialog show(Context context, FragmentManager manager) {
            return show(new PlatformLoginDialog(context), manager);
        }

        <D extends PlatformLoginDialog> D show(D dialog, FragmentManager manager) {
            dialog.callback = callback;
            dialog.clickListener = clickListener;
            return showDialog(dialog, manager);
        }
    }
}
