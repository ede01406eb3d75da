/*
 * Base for the SDK's screens: getViewId and getLayoutId resolve resource ids by name through
 * ResourceUtils, and context is simply the activity itself.
 */
package com.weldatra.paysdk.activity;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.weldatra.paysdk.utils.ResourceUtils;

/**
 * Base of the SDK's own screens: views and layouts by name.
 */
public class MCBaseActivity extends FragmentActivity {
    protected Context context = this;

    protected int getViewId(String name) {
        return ResourceUtils.getId(this, name);
    }

    protected int getLayoutId(String name) {
        return ResourceUtils.getLayoutId(this, name);
    }
}
