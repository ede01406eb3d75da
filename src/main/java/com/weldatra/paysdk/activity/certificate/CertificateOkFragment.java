/*
 * Shows the verification success page; its single button closes the whole host activity, not just
 * this fragment.
 */
package com.weldatra.paysdk.activity.certificate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.weldatra.paysdk.utils.ResourceUtils;

/**
 * 实名认证成功页面
 */

public class CertificateOkFragment extends Fragment {

    private View rootView;  //当前视图
    private FragmentActivity context;   //当前上下文

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the layout name is resolved at runtime through ResourceUtils.
        rootView = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "to_certificate_ok_fragment"), null);
        context = getActivity();
        Button okButton = rootView.findViewById(ResourceUtils.getId(context, "mch_attestation_button_person"));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity ends the verification flow and returns to whatever screen
                // started it.
                context.finish();
            }
        });
        return rootView;
    }
}
