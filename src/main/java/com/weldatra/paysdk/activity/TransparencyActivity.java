/*
 * Opens one dialog screen chosen by the intent's tag and stays as its host until that screen sends
 * 87 to the handler it was given.
 */
package com.weldatra.paysdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

/**
 * Transparent host of the personal center (tag "personal") and the gift-pack center (tag
 * "pack"); closes when they send 87.
 */
public class TransparencyActivity extends FragmentActivity {

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 87) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = getIntent().getStringExtra("tag");
        if ("personal".equals(tag)) {
            new PersonalInfoActivity(this, handler).showDialog();
        } else if ("pack".equals(tag)) {
            new PackageCenterActivity(this, handler).showDialog();
        } else {
            // A missing or unknown tag closes the host at once, since there is nothing to show.
            finish();
        }
    }
}
