/*
 * Tab group that shows a single child screen, ScriptOtherWorkActivity, inside a ViewFlipper; its
 * dialog-cancel and click callbacks do nothing.
 */
package com.iflytek.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

import com.iflytek.tabframework.TabFrameworkActivityGroup;

public class OtherWorkActivityGroup extends TabFrameworkActivityGroup implements
		DialogInterface.OnCancelListener, View.OnClickListener {

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Hosts ScriptOtherWorkActivity, handing it the works list this group was started with.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flipper = new ViewFlipper(this);
		setContentView(flipper);
		// Copying the group's own intent carries every extra over, and setClass only changes the
		// target component.
		Intent intent = new Intent(getIntent());
		intent.setClass(this, ScriptOtherWorkActivity.class);
		pushActivity("tabid_other_work", intent, -1, -1);
	}
}
