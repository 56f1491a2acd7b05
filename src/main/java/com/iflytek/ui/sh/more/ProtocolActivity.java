/*
 * Shows the usage agreement in a WebView built in code and added with the base class's
 * one-argument addContentView. The view is set up like the guide's contact view and is registered
 * as a JavaScript interface under GuideActivity.JS_INTERFACENAME.
 */
package com.iflytek.ui.sh.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.iflytek.ui.CustomBaseActivity;

import unnamed.WebViewUrlClient;

public class ProtocolActivity extends CustomBaseActivity {

	/**
	 * 打电话
	 * @param serivceNo 电话号码
	 */
	public void onCallService(final String serivceNo) {
		if (serivceNo != null) {
			String uriString = "tel:" + serivceNo;
			Intent dialIntent = new Intent();
			dialIntent.setAction(Intent.ACTION_DIAL);
			dialIntent.setData(Uri.parse(uriString));
			startActivity(dialIntent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("商务彩铃使用协议");
		
		WebView contactView = new WebView(this);
		
		contactView.getSettings().setJavaScriptEnabled(true);
		WebView.enablePlatformNotifications();
		contactView.setWebViewClient(new WebViewUrlClient());
		contactView.setInitialScale(100);
		WebView.enablePlatformNotifications();     
		contactView.addJavascriptInterface(this, GuideActivity.JS_INTERFACENAME);
	    contactView.setFocusable(false);
    	contactView.setFocusableInTouchMode(false);
		addContentView(contactView);
		contactView.loadUrl("http://portal.example/shclient/agreement.html");
	}
}
