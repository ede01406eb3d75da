/*
 * Starts the game: initialises the shared MCApi with this activity, starts PushGmService, then
 * opens the login, whose result only goes to the log. init must come first because it stores the
 * activity that MCApi's reply handlers later start screens from.
 */
package com.fenlatra.ru;

import android.content.Intent;
import android.os.Bundle;

import com.weldatra.open.ApiCallback;
import com.weldatra.open.GPUserResult;
import com.weldatra.open.IGPSDKInitObsv;
import com.weldatra.open.MCApiFactory;
import com.weldatra.open.MCHBaseActivity;
import com.weldatra.paysdk.utils.LogUtils;

/**
 * The game's activity: starts the SDK, the notification service and the login.
 */
public class MainActivity extends MCHBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MCApiFactory.getMCApi().init(this, new IGPSDKInitObsv() {
        });
        startService(new Intent(this, PushGmService.class));
        // Replaces any login callback registered before.
        MCApiFactory.getMCApi().startlogin(this, new ApiCallback() {
            @Override
            public void onFinish(GPUserResult result) {
                LogUtils.info("MainActivity", "login " + result.getmErrCode() + " " + result.getAccount());
            }
        });
    }
}
