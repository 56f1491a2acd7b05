/*
 * Turns login result broadcasts into updates on MOLoginActivity. On success, the returned code and
 * profile go to dispatchLoginResult; on failure, the loading dialog and the wait tip are hidden.
 */
package com.iflytek.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import unnamed.UserRingProfile;

class MOLoginResultReceiver extends BroadcastReceiver
{

	final MOLoginActivity activity;

	MOLoginResultReceiver(MOLoginActivity activity)
	{
		super();
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent)
	{
		if (intent != null)
		{
			String action = intent.getAction();
			if ("com.iflytek.ringdiyclient.login.success".equals(action))
			{
				// Both extras are passed on as they are, null included, with no check here.
				UserRingProfile profile = (UserRingProfile) intent.getSerializableExtra("com.iflytek.ringdiyclient.login.return_info");
				String code = intent.getStringExtra("com.iflytek.ringdiyclient.login.returncode");
				MOLoginActivity.dispatchLoginResult(activity, code, profile);
			} else
			if ("com.iflytek.ringdiyclient.login.failed".equals(action))
			{
				activity.dismissLoadingDialog();
				// INVISIBLE hides the tip but keeps its space in the layout.
				if(activity.waitTip != null){
					activity.waitTip.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
}
