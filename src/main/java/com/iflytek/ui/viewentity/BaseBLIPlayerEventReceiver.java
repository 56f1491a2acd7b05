/*
 * Forwards each player broadcast it receives, with its context and intent, to the owning view
 * entity's handlePlayerEvent, which does all the handling.
 */
package com.iflytek.ui.viewentity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BaseBLIPlayerEventReceiver extends BroadcastReceiver {
	final BaseBLIViewEntity owner;

	public BaseBLIPlayerEventReceiver(final BaseBLIViewEntity en) {
		owner = en;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		owner.handlePlayerEvent(context, intent);
	}
}
