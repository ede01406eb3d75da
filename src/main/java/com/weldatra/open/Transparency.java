/*
 * Lazily created singleton that opens the login dialog. startlogin keeps the caller's handler,
 * hands it to LoginModel as the callback target, closes any LoginActivity it opened before and
 * then shows a new one for the given context.
 */
package com.weldatra.open;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.common.api.GoogleApiClient;
import com.weldatra.paysdk.account.LoginModel;
import com.weldatra.paysdk.activity.LoginActivity;
import com.weldatra.paysdk.utils.LogUtils;

public class Transparency {

	private static final String TAG = "Transparency";
	
	private static Transparency instance;
	private Handler mHandler;
	Context mContext;
	private LoginActivity loginActivity;
	GoogleApiClient mGoogleApiClient;
	
	public static Transparency getTrans() {
		if (instance == null) {
			instance = new Transparency();
		}
		return instance;
	}
	
	public void startlogin(Context context, Handler handler) {
		
		if (context == null) {
			LogUtils.error(TAG, "fun#startlogin context is null");
			return;
		}
		
		// A null handler keeps the one from an earlier call, so on a first call with null,
		// mHandler and the callback stay null.
		if (handler != null) {
			mHandler = handler;
		}

		// 记录回调handler
		LoginModel.getInstance().setCallbackHandler(mHandler);

		mContext = context;
		
		if (loginActivity == null) {
			LogUtils.info(TAG, "first start");
		} else {
			// Dismisses the earlier dialog so two login dialogs are never shown by this instance
			// at once.
			loginActivity.dismiss(true);
		}
		
		loginActivity = new LoginActivity(mContext, mHandler);
		loginActivity.show();
	}

}
