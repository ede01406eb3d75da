/*
 * Hosts the real-name certification pages in a ViewPager and opens on the page that matches the
 * session: with no stored ID card it shows the input page, otherwise the certified page.
 */
package com.weldatra.paysdk.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.weldatra.paysdk.account.SessionManager;
import com.weldatra.paysdk.activity.certificate.CertificateInputFragment;
import com.weldatra.paysdk.activity.certificate.CertificateOkFragment;
import com.weldatra.paysdk.activity.certificate.CertificateRealNameFragment;
import com.weldatra.paysdk.adapter.FragmentListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证: page 0 asks for the name and ID, 1 confirms, 2 shows an account already certified.
 */
public class ToCertificateActivity extends MCBaseActivity {
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("activity_mch_to_certificate"));
        // The order sets the page indexes that showFragment uses: input 0, confirm 1, certified 2.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new CertificateInputFragment());
        fragments.add(new CertificateOkFragment());
        fragments.add(new CertificateRealNameFragment());
        pager = findViewById(getViewId("vp_mch_certificate"));
        pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        // For example, an empty or null ID card gives page 0, and any stored value gives page 2.
        showFragment(TextUtils.isEmpty(SessionManager.getInstance().getIdCard()) ? 0 : 2);
    }

    public void showFragment(int index) {
        // false jumps to the page without the scroll animation.
        pager.setCurrentItem(index, false);
    }
}
