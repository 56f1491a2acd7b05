/*
 * Base for tab pages built on a pull-to-refresh list with an optional ad banner. It inflates the
 * shared layout, exposes its views to subclasses, and reports pause and resume to StatisticsUtil.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.control.DropDownToRefreshListView;
import com.iflytek.shring.R;
import com.iflytek.tabframework.TabContentActivity;

import unnamed.StatisticsUtil;

public abstract class BaseListActivity extends TabContentActivity {

	protected RelativeLayout rootLayout;
	protected DropDownToRefreshListView pullListView;

    protected FrameLayout adLayout;
    protected ImageView adBanner;
    protected ImageButton closeAdButton;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Subclasses can use the protected views only after calling this onCreate, which sets them
		// from base_list_layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_list_layout);
		
		rootLayout = (RelativeLayout) findViewById(R.id.baseroot);
		pullListView = (DropDownToRefreshListView) findViewById(R.id.base_pulllist);

        closeAdButton = (ImageButton) findViewById(R.id.btn_close_ad);
        adBanner = (ImageView) findViewById(R.id.ad_banner);
        adLayout = (FrameLayout) findViewById(R.id.ad_layout);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    // Statistics run after the framework callback in both pause and resume.
	    StatisticsUtil.onPause(this);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    StatisticsUtil.onResume(this);
	}
	
}
