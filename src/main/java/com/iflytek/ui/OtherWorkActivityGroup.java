package com.iflytek.ui;

import android.content.DialogInterface;
import android.view.View;

import com.iflytek.tabframework.TabFrameworkActivityGroup;

public class OtherWorkActivityGroup extends TabFrameworkActivityGroup implements
		DialogInterface.OnCancelListener, View.OnClickListener {

	/**
	 * Dialog cancel and view click callbacks do nothing in this group.
	 */
	@Override
	public void onCancel(DialogInterface arg0) {

	}

	@Override
	public void onClick(View v) {

	}
}
