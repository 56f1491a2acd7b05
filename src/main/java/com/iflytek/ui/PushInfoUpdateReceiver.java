/*
 * Refreshes PushInfoActivity when its registered broadcast arrives: reloads messages from
 * PushInfoStore and hands them to the adapter.
 */
package com.iflytek.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.PushInfoStore;

class PushInfoUpdateReceiver extends BroadcastReceiver {

	final PushInfoActivity activity;

	PushInfoUpdateReceiver(PushInfoActivity pushinfoactivity) {
		super();
		activity = pushinfoactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Replacing activity.messages keeps onItemClick's lookup in step with the adapter.
		activity.messages = PushInfoStore.getInstance(activity).getItems(activity);
		if (activity.adapter != null) {
			activity.adapter.setMessages(activity.messages);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
