/*
 * Shows a received pack's title, code and content with a close button. The builder collects the
 * three texts, copies them onto a new dialog and shows it, and onCreateView writes them into the
 * matching views.
 */
package com.weldatra.paysdk.dialog;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 领取礼包成功: the pack's title, its code and content.
 */
public class ReceivePackDialog extends MCBaseDialog {
    /**
     * All three texts are set only through the builder; one left null shows as empty text.
     */
    private String title;
    private String code;
    private String content;

    public ReceivePackDialog() {
    }

    public ReceivePackDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "dialog_mch_receive_pack");
        ((TextView) find("txt_mch_receive_pack_title")).setText(title);
        ((TextView) find("txt_mch_receive_pack_code")).setText(code);
        ((TextView) find("txt_mch_receive_pack_content")).setText(content);
        // Close only dismisses the dialog; nothing is reported back to the caller.
        find("btn_mch_receive_pack_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    public static class Builder {
        private String title;
        private String code;
        private String content;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Each call creates a new dialog, so one builder can show the same pack more than once.
         */
        public ReceivePackDialog show(Context context, FragmentManager manager) {
            ReceivePackDialog dialog = new ReceivePackDialog(context);
            dialog.title = title;
            dialog.code = code;
            dialog.content = content;
            return showDialog(dialog, manager);
        }
    }
}
