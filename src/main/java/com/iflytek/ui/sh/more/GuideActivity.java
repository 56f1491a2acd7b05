/*
 * Shows a three-tab guide in which each tab owns a WebView with JavaScript on, a WebViewUrlClient
 * and an initial scale of 100. onCreate loads all three pages at once and starts on the first tab.
 * A tab click only sets currentTab, swaps which view is visible and repaints the tab buttons, so
 * switching tabs never reloads a page. The contact view also gets this activity as a JavaScript
 * interface, and the public dial and email methods start the matching system actions.
 */
package com.iflytek.ui.sh.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.iflytek.shring.R;
import com.iflytek.ui.CustomBaseActivity;

import unnamed.WebViewUrlClient;

/**
 * 
 * 描述: 指南界面
 *
 *
 */
public class GuideActivity extends CustomBaseActivity implements View.OnClickListener {
    private Button exampleTab = null;
    private Button questionTab = null;
    private Button contactTab = null;
    private WebView exampleView = null;
    private WebView questionView = null;
    private WebView contactView = null;
    /**
     * Selected tab: 1 is examples, 2 is questions and 3 is contact. It starts at 1 to match the
     * view onCreate shows first, and updateTabStyles reads it, so onClick must set it before
     * repainting.
     */
    private int currentTab = 1;
    /**
     * Name under which page scripts reach this activity; ProtocolActivity registers itself under
     * the same name.
     */
    public static final String JS_INTERFACENAME = "ClientGuideRules";

	/**
	 * 显示成功案例页面
	 */
	private void showExampleView() {
		exampleView.setVisibility(View.VISIBLE);
		questionView.setVisibility(View.INVISIBLE);
		contactView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示常见问题页面
	 */
	private void showQuestionView() {
		exampleView.setVisibility(View.INVISIBLE);
		questionView.setVisibility(View.VISIBLE);
		contactView.setVisibility(View.GONE);
	}

	/**
	 * 显示联系我们页面
	 */
	private void showContactView() {
		exampleView.setVisibility(View.INVISIBLE);
		questionView.setVisibility(View.INVISIBLE);
		contactView.setVisibility(View.VISIBLE);
	}

	/**
	 * 更新tab标题的状态
	 */
    private void updateTabStyles(){
    	// Each case gives the chosen tab its select drawable and white text, and the other two
    	// their normal drawable and gray text. Any value outside 1 to 3 is painted like tab 1.
    	switch (currentTab) {
		case 1:
			exampleTab.setBackgroundResource(R.drawable.guide_tab1_select);
			questionTab.setBackgroundResource(R.drawable.guide_tab2_noraml);
			contactTab.setBackgroundResource(R.drawable.guide_tab3_noraml);

			exampleTab.setTextColor(getResources().getColor(R.color.white));
    		questionTab.setTextColor(getResources().getColor(R.color.gray));
    		contactTab.setTextColor(getResources().getColor(R.color.gray));
			break;
		case 2:
			exampleTab.setBackgroundResource(R.drawable.guide_tab1_noraml);
			questionTab.setBackgroundResource(R.drawable.guide_tab2_select);
			contactTab.setBackgroundResource(R.drawable.guide_tab3_noraml);

			exampleTab.setTextColor(getResources().getColor(R.color.gray));
    		questionTab.setTextColor(getResources().getColor(R.color.white));
    		contactTab.setTextColor(getResources().getColor(R.color.gray));
			break;
		case 3:
			exampleTab.setBackgroundResource(R.drawable.guide_tab1_noraml);
			questionTab.setBackgroundResource(R.drawable.guide_tab2_noraml);
			contactTab.setBackgroundResource(R.drawable.guide_tab3_select);

			exampleTab.setTextColor(getResources().getColor(R.color.gray));
    		questionTab.setTextColor(getResources().getColor(R.color.gray));
    		contactTab.setTextColor(getResources().getColor(R.color.white));
			break;
		default:
			exampleTab.setBackgroundResource(R.drawable.guide_tab1_select);
			questionTab.setBackgroundResource(R.drawable.guide_tab2_noraml);
			contactTab.setBackgroundResource(R.drawable.guide_tab3_noraml);
			
			exampleTab.setTextColor(getResources().getColor(R.color.white));
    		questionTab.setTextColor(getResources().getColor(R.color.gray));
    		contactTab.setTextColor(getResources().getColor(R.color.gray));
			break;
		}
    }

	/**
	 * 打电话
	 * @param serivceNo 电话号码
	 */
	public void onCallService(final String serivceNo) {
		// Nothing in this class calls it; it is public on the object registered as the contact
		// page's JavaScript interface. ACTION_DIAL opens the dialer with the number filled in, so
		// 12345 becomes tel:12345, without placing the call. A null number does nothing.
		if (serivceNo != null) {
			String uriString = "tel:" + serivceNo;
			Intent dialIntent = new Intent();
			dialIntent.setAction(Intent.ACTION_DIAL);
			dialIntent.setData(Uri.parse(uriString));
			startActivity(dialIntent);
		}
	}

	/**
	 * 发邮件
	 * @param email 邮箱地址
	 */
	public void onEmailService(final String email) {
		// Starts a send action that puts the one address in EXTRA_EMAIL and adds no subject or
		// body. A null address does nothing.
		if (email != null) {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("plain/text");
			i.putExtra(Intent.EXTRA_EMAIL, new String[] {email });
			startActivity(i);
		}
	}

    @Override
	public void onClick(View v) {
		// Each branch sets currentTab first because updateTabStyles reads it, then shows the
		// matching WebView. Clicks on any other view are ignored.
		if (v == exampleTab) {
			currentTab = 1;
			showExampleView();
			updateTabStyles();
		} else if (v == questionTab) {
			currentTab = 2;
			showQuestionView();
			updateTabStyles();
		} else if (v == contactTab) {
			currentTab = 3;
			showContactView();
			updateTabStyles();
		}
	}

	@Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        inflateContent(R.layout.guide_layout);
        
        setTitleText("指南");
		exampleTab = (Button) findViewById(R.id.successful_example);
		questionTab = (Button) findViewById(R.id.common_question);
		contactTab = (Button) findViewById(R.id.contact_us);

		exampleView = (WebView) findViewById(R.id.successful_example_view);
		questionView = (WebView) findViewById(R.id.common_question_view);
		contactView = (WebView) findViewById(R.id.contact_us_view);

		exampleView.getSettings().setJavaScriptEnabled(true);
		questionView.getSettings().setJavaScriptEnabled(true);
		contactView.getSettings().setJavaScriptEnabled(true);

		exampleView.setWebViewClient(new WebViewUrlClient());
		questionView.setWebViewClient(new WebViewUrlClient());
		contactView.setWebViewClient(new WebViewUrlClient());

		exampleView.setInitialScale(100);
		questionView.setInitialScale(100);
		contactView.setInitialScale(100);
		// Only the contact view is kept from taking focus; the other two keep the WebView
		// defaults.
		contactView.setFocusable(false);
		contactView.setFocusableInTouchMode(false);
		WebView.enablePlatformNotifications();
		exampleTab.setOnClickListener(this);
		questionTab.setOnClickListener(this);
		contactTab.setOnClickListener(this);
		
		// Puts the first tab on screen before the pages load, in step with the starting value of
		// currentTab.
		showExampleView();
		updateTabStyles();
		exampleView.loadUrl("http://portal.example/shclient/successtories.html");
		questionView.loadUrl("http://portal.example/shclient/questions.html");
		contactView.loadUrl("http://portal.example/shclient/contact.html");
		// Only the contact view exposes this activity to scripts; the example and question pages
		// get no interface.
		contactView.addJavascriptInterface(this, JS_INTERFACENAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
}
