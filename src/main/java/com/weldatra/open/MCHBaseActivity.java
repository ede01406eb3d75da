/*
 * Base activity that drives the floating view and online state of the MCApi from MCApiFactory
 * through the activity lifecycle. Floating is started in onStart, onRestart, onResume and onPause,
 * and stopped in onStop and onDestroy. A receiver is registered in onCreate and unregistered in
 * onDestroy. It listens for system-dialog-close broadcasts and calls offLineAnnounce when the home
 * key is pressed. That call and the one in onDestroy only happen while SdkFlags reports logged in
 * and online, and onResume calls requestAntiAddiction when logged in but not online.
 */
package com.weldatra.open;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.weldatra.paysdk.account.SdkFlags;
import com.weldatra.paysdk.utils.LogUtils;

public class MCHBaseActivity extends Activity {

	private static final String TAG = "MCHBaseActivity";
	
	HomeKeyReceiver receiver;
	
	private void registerBroadCast() {
		receiver = new HomeKeyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(receiver, filter);
	}

	class HomeKeyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				// The system puts the cause of the close in the "reason" extra, which can be
				// absent, hence the null check before comparing.
				String reason = intent.getStringExtra("reason");
				if (reason != null) {
					// home key pressed
					if (reason.equals("homekey")) {
						// Both flags must be true, so a user who is logged out or already offline
						// triggers no announcement.
						if (SdkFlags.loggedIn && SdkFlags.online) {
							MCApiFactory.getMCApi().offLineAnnounce(
									MCHBaseActivity.this);
						}
					}
					// recent apps key pressed
					else if (reason.equals("recentapps")) {

					}
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    registerBroadCast();
	}
	
	@Override
	protected void onDestroy() {
		LogUtils.debug(TAG, "onDestroy stopFloating");
		MCApiFactory.getMCApi().stopFloating(this);
		if (SdkFlags.loggedIn && SdkFlags.online) {
			MCApiFactory.getMCApi().offLineAnnounce(this);
		}
		// Pairs with the registration in onCreate; the receiver is removed before super.onDestroy
		// so it does not outlive the activity.
		unregisterReceiver(receiver);
	    super.onDestroy();
	}

	@Override
	protected void onPause() {
		LogUtils.debug(TAG, "onPause startFloating");
		MCApiFactory.getMCApi().startFloating(this);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		LogUtils.debug(TAG, "onRestart startFloating");
		MCApiFactory.getMCApi().startFloating(this);
		super.onRestart();
	}

	@Override
	protected void onResume() {
		LogUtils.debug(TAG, "onResume startFloating");
		MCApiFactory.getMCApi().startFloating(this);
		// Runs on every resume, so it repeats each time a logged-in but offline user comes back to
		// the activity.
		if (SdkFlags.loggedIn && !SdkFlags.online) {
			MCApiFactory.getMCApi().requestAntiAddiction();
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		LogUtils.debug(TAG, "onStart startFloating");
		MCApiFactory.getMCApi().startFloating(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		LogUtils.debug(TAG, "onStop stopFloating");
		MCApiFactory.getMCApi().stopFloating(this);
		super.onStop();
	}
}
