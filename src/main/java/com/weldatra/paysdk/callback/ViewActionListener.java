/*
 * Listener for named view actions with ExtraData, plus a five-string submit call.
 */
package com.weldatra.paysdk.callback;

import android.view.View;

public interface ViewActionListener {
	
	public void onViewAction(View v, String action, ExtraData data);

	public void onSubmit(String oldpd, String newpd, String newpd2,String id,String key);
}
