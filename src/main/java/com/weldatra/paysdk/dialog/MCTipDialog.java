/*
 * Shows a single message in a dialog. The builder collects the text and cancelability, creates the
 * dialog, copies both onto it and shows it, and onCreateView puts the stored text into the
 * layout's message view.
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
 * A waiting message, shown until dismissed.
 */
public class MCTipDialog extends MCBaseDialog {
    /**
     * Set only by the builder before showing; a dialog made any other way keeps null here, and the
     * message view shows empty text.
     */
    private String message;

    public MCTipDialog() {
    }

    public MCTipDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "dialog_mch_tip");
        TextView messageView = find("txt_mch_tip_message");
        messageView.setText(message);
        return rootView;
    }

    public static class TipDialogBuilder {
        private String message;
        /**
         * True by default, so a tip can be dismissed unless setCancelable(false) is called before
         * show.
         */
        private boolean cancelable = true;

        public TipDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public TipDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MCTipDialog show(Context context, FragmentManager manager) {
            MCTipDialog dialog = new MCTipDialog(context);
            dialog.message = message;
            dialog.setCancelable(cancelable);
            return showDialog(dialog, manager);
        }
    }
}
