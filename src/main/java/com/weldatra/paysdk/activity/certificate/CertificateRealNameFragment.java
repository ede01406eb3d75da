/*
 * Shows the already-verified state. It displays the real name and a masked ID number taken from
 * SessionManager, and its button finishes the host activity.
 */
package com.weldatra.paysdk.activity.certificate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.weldatra.paysdk.account.SessionManager;
import com.weldatra.paysdk.utils.ResourceUtils;

/**
 * 实名认证已经实名状态
 */

public class CertificateRealNameFragment extends Fragment {

    private View rootView;  //当前视图
    private FragmentActivity context;   //当前上下文
    TextView idCardText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "to_certificate_fragment"), null);
        context = getActivity();
        Button okButton = rootView.findViewById(ResourceUtils.getId(context, "mch_attestation_button_person"));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        });
        TextView realNameText = rootView.findViewById(ResourceUtils.getId(context, "mch_certificate_real_name"));
        realNameText.setText(SessionManager.getInstance().getRealName());
        idCardText = rootView.findViewById(ResourceUtils.getId(context, "mch_certificate_id_card"));
        // Only numbers longer than 14 characters are masked and shown, which covers the 15- and
        // 18-character forms. An empty or shorter value leaves the text view as the layout defines
        // it.
        String idCard = SessionManager.getInstance().getIdCard();
        if (!TextUtils.isEmpty(idCard)) {
            if(idCard.length()>14) {
                // 身份证号只显示首尾，中间用*代替
                StringBuffer sb = new StringBuffer(idCard);
                String stars = "";
                // Builds length minus 2 stars. The replace below then keeps only the first and
                // last characters, so an 18-character number shows its first character, 16 stars
                // and its last character.
                for (int i = 1; i < idCard.length() - 1; i++) {
                    stars += "*";
                }
                sb.replace(1, idCard.length() - 1, stars);
                idCardText.setText(sb.toString());
            }
        }
        return rootView;
    }
}
