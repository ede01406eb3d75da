/*
 * Subclasses get their dialog style here, inflate a named layout with inflate and reach views with
 * find; showDialog adds them through a FragmentManager with a commit that tolerates state loss.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.ToastUtils;

/**
 * Shared shape of the tip, login, register, update-password and receive-pack dialogs: the
 * MCCustomDialog style, a layout and views by name, shown even after the host saved its state.
 */
public abstract class MCBaseDialog extends DialogFragment {
    protected Context context;
    protected View rootView;

    /**
     * The framework needs a no-argument constructor to recreate the fragment; that path leaves
     * context null, which onCreate checks.
     */
    public MCBaseDialog() {
    }

    public MCBaseDialog(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the framework after a rotation or process restore: nothing handed in its
        // context and listeners, and the host shows its dialogs anew, so this copy closes.
        if (context == null) {
            // Falls back to the activity so that setStyle below still has a context to look up the
            // style with.
            context = getActivity();
            dismissAllowingStateLoss();
        }
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtils.getIdByName(context, "style", "MCCustomDialog"));
    }

    protected View inflate(LayoutInflater inflater, ViewGroup container, String layout) {
        // Kept so that find can search it; calling find before inflate leaves it no root to
        // search.
        rootView = inflater.inflate(ResourceUtils.getLayoutId(context, layout), container, false);
        return rootView;
    }

    protected <T extends View> T find(String id) {
        return rootView.findViewById(ResourceUtils.getId(context, id));
    }

    protected void toast(String stringName) {
        ToastUtils.show(context, ResourceUtils.getString(context, stringName));
    }

    /**
     * Null without a fragment manager.
     */
    static <D extends MCBaseDialog> D showDialog(D dialog, FragmentManager manager) {
        if (manager == null) {
            LogUtils.error(dialog.getClass().getSimpleName(), "show error : fragment manager is null.");
            return null;
        }
        // The tag is the class's simple name, so two dialogs of one class share a tag; the commit
        // is allowed even after the state is saved.
        manager.beginTransaction().add(dialog, dialog.getClass().getSimpleName()).commitAllowingStateLoss();
        return dialog;
    }

    /**
     * Safe once the host is gone or the dialog already closed.
     */
    @Override
    public void dismiss() {
        // A detached fragment has no manager, so the call then does nothing.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
