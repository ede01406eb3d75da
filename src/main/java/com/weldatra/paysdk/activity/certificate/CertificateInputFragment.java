/*
 * Shows the real-name verification input screen. onCreateView inflates the layout and binds two
 * text fields, a warning area and the submit button. The watcher restyles the button as the fields
 * change. A click validates the name and ID number locally and then posts a CertificateProcess.
 * Its reply arrives on handler: 89 shows the returned text in the warning area, and 88 stores the
 * returned string as the session id and asks the host ToCertificateActivity to show fragment 1.
 */
package com.weldatra.paysdk.activity.certificate;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.weldatra.paysdk.activity.ToCertificateActivity;
import com.weldatra.paysdk.account.SessionManager;
import com.weldatra.paysdk.net.game.CertificateProcess;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.StringUtils;
import com.weldatra.paysdk.utils.ToastUtils;

/**
 * 实名认证输入信息
 */

public class CertificateInputFragment extends Fragment {

    private View rootView;  //当前视图
    private FragmentActivity context;   //当前上下文

    private EditText editName;
    private EditText editCard;
    private Button butSubmit;
    private LinearLayout layoutWarning;
    private TextView textWarning;
    /**
     * Filled by validateInput and read by submitInfo, so validation must run before every
     * submission.
     */
    private String realName;
    private String idCard;

    /**
     * Bound to the main Looper because the fragment is created there. Case 88 expects the fragment
     * to still be attached to a ToCertificateActivity when the reply arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 89:
                    layoutWarning.setVisibility(View.VISIBLE);
                    textWarning.setText((String) msg.obj);
                    break;
                case 88:
                    LogUtils.error("ToCertificateNoFragment", "certified");
                    SessionManager.getInstance().userInfo.setSessionId((String) msg.obj);
                    ((ToCertificateActivity) getActivity()).showFragment(1);

                    break;
            }
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Submits only when validateInput returns true; that call also copies the field text
            // into realName and idCard.
            if (validateInput()) {
                submitInfo();
            }
        }
    };

    private void submitInfo() {
        CertificateProcess certificateProcess = new CertificateProcess();
        certificateProcess.setIdCard(idCard);
        certificateProcess.setRealName(realName);
        certificateProcess.post(handler);
    }

    /**
     * The ResourceUtils lookups need context, which onCreateView sets before calling this. Both
     * fields share one watcher, so the button style follows changes in either.
     */
    private void bindViews(View rootView) {
        editName = rootView.findViewById(ResourceUtils.getId(context, "mch_et_toCertificate_name"));
        layoutWarning = rootView.findViewById(ResourceUtils.getId(context, "ll_certificate_wrong"));
        textWarning = rootView.findViewById(ResourceUtils.getId(context, "text_certificate_wrong"));
        editName.addTextChangedListener(watcher);
        editCard = rootView.findViewById(ResourceUtils.getId(context, "mch_et_toCertificate_card"));
        editCard.addTextChangedListener(watcher);
        butSubmit = rootView.findViewById(ResourceUtils.getId(context, "mch_attestation_button"));
        butSubmit.setOnClickListener(onClickListener);
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit hides the previous server warning. INVISIBLE keeps its space, so the layout
            // does not jump.
            layoutWarning.setVisibility(View.INVISIBLE);
            // Only emptiness is checked here; the number's format is checked on submit.
            if (editCard.getText().length() != 0 && editName.getText().length() != 0) {
                butSubmit.setBackgroundResource(ResourceUtils.getDrawableId(context, "mch_button_selector_green"));
                butSubmit.setTextColor(Color.parseColor("#F0F0F0"));
            } else {
                butSubmit.setBackgroundResource(ResourceUtils.getDrawableId(context, "mch_tocerticate_btn_bg2"));
                butSubmit.setTextColor(Color.parseColor("#BEBEBE"));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Checks in this order: empty name, empty ID number, then length. Only lengths 15 and 18 are
     * accepted, each against its own pattern; anything else is rejected with the same toast.
     */
    private boolean validateInput() {
        realName = editName.getText().toString();
        idCard = editCard.getText().toString();
        if (StringUtils.isEmpty(realName)) {
            ToastUtils.show(context, "请输入姓名");
            return false;
        }
        if (StringUtils.isEmpty(idCard)) {
            ToastUtils.show(context, "请输入身份证号");
            return false;
        }

        if (idCard.length() == 15) {
            // Pattern for 15 characters: a first digit 1-9 plus seven more digits, two month
            // digits, two day digits, then three digits. For example, "110105800101123" splits as
            // 11010580, 01, 01, 123.
            if (!idCard.matches("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$")){
                ToastUtils.show(context, "请输入正确的身份证号");
                return false;
            }
        } else if (idCard.length() == 18) {
            // Pattern for 18 characters: six digits not starting with 0, a four-digit year not
            // starting with 0, month, day, three digits, and a final digit, X or x. For example,
            // "11010519900307123X" splits as 110105, 1990, 03, 07, 123, X.
            if (!idCard.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$")) {
                ToastUtils.show(context, "请输入正确的身份证号");
                return false;
            }
        } else {
            ToastUtils.show(context, "请输入正确的身份证号");
            return false;
        }

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and returned for the fragment framework to attach. context is
        // set before bindViews because that method depends on it.
        rootView = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "to_certificate_no_fragment"), null);
        context = getActivity();
        bindViews(rootView);
        return rootView;
    }
}
