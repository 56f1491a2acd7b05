/*
 * Runs a four-step registration wizard inside a single activity. Each step is a RegisterPage that
 * is created lazily on first display, cached in stepPages and shown in contentLayout. All pages
 * receive the static sharedData, so data entered in one step is visible to the others. The next
 * button asks the current page to submit, and advancing from there is up to the page through
 * showStep or the showXStep methods. At startup the activity also fetches splash images and
 * industry information into local caches, and onDestroy tears down the pages, the downloader, both
 * requests and the verification-code monitor.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.shring.R;

import java.util.List;

import unnamed.ApiResult;
import unnamed.CreditUploadPage;
import unnamed.CustomerInfo;
import unnamed.FileDownloader;
import unnamed.HttpRequest;
import unnamed.HttpRequestListener;
import unnamed.IndustryCache;
import unnamed.QueryIndustryInfoRequest;
import unnamed.QueryIndustryInfoResponse;
import unnamed.RegisterFirstPage;
import unnamed.RegisterFourthPage;
import unnamed.RegisterPage;
import unnamed.RegisterSecondPage;
import unnamed.RegisterSetAdapterTask;
import unnamed.RequestSender;
import unnamed.SplashCache;
import unnamed.SplashImageResult;
import unnamed.SplashImagesRequest;
import unnamed.VerificationCodeMonitor;

public class RegisterBaseActivity extends Activity implements View.OnClickListener, HttpRequestListener{
	/**
	 * Static, so the customer data outlives any single activity instance and is shared by every
	 * step page.
	 */
	public static CustomerInfo sharedData = new CustomerInfo();  //顾客数据对象
	private RelativeLayout titleLayout = null;    //标题布局
	private ImageView goBackIcon = null;   //返回键图标
	private Button stepTipButton = null;   //注册步骤按钮
	private TextView titleText = null;
	private RelativeLayout contentLayout = null;  //内容布局
	private RelativeLayout bottomLayout = null;   //底部布局
	private Button lastStepButton = null;   //上一步按钮
	private Button nextStepButton = null;   //下一步按钮
	private int currentStep = 0;    //当前步骤
	/**
	 * Views for each step are taken from the pages themselves, and nothing in this file reads this
	 * array.
	 */
	private View[] stepViews = new View[4];
	private RegisterPage[] stepPages = new RegisterPage[4];  //步骤页面
	private HttpRequest kvTask = null;
	private HttpRequest mkTask = null;
	/**
	 * The downloader is set by other classes through the static setter and is stopped in
	 * onDestroy.
	 */
	private FileDownloader ringInfo = null;
	
	public static FileDownloader getRingInfo(RegisterBaseActivity instance) {
		return instance.ringInfo;
	}
	
	public static FileDownloader setRingInfo(RegisterBaseActivity instance, FileDownloader ringInfo) {
		instance.ringInfo = ringInfo;
		return ringInfo;
	}
	
	private void showStepPage(RegisterPage stepPage) {
		contentLayout.removeAllViews();
		// Only one step's view is in the content area at any time. onEnter is called after the
		// view is attached.
		contentLayout.addView(stepPage.getView());   //设置页面内容
		stepPage.onEnter();
	}
	
	public void showFirstStep() {
		if (stepPages[0] == null)
			stepPages[0] = new RegisterFirstPage(RegisterBaseActivity.this, getApplication(), this, sharedData);
		showStepPage(stepPages[0]);  //设置内容，把数据传过去
		// The first step has no previous step, so the back button is hidden. The step tip text is
		// hardcoded as "n/4".
		lastStepButton.setVisibility(View.GONE);  //隐藏上一步
		stepTipButton.setText("1/4");
		currentStep = 0;
	}
	
	/**
	 * Indices outside 0 to 3 are ignored.
	 */
	public void showStep(int step) {
		switch(step) {
		case 0:  //第一步
			showFirstStep();
			break;
		case 1:  //第二步
			showSecondStep();
			break;
		case 2:  //第三步
			showThirdStep();
			break;
		case 3:  //第四步
			showFourthStep();
			break;
		}
	}
	
	public void showSecondStep() {
		if (stepPages[1] == null)
			stepPages[1] = new RegisterSecondPage(RegisterBaseActivity.this, getApplication(), this, sharedData);
			//初始化页面，设置数据
		showStepPage(stepPages[1]);//显示第二步的页面
		lastStepButton.setVisibility(View.VISIBLE);  //显示上一步按钮
		stepTipButton.setText("2/4");
		currentStep = 1;  //当前的步骤
	}
	
	public void showThirdStep() {
		if (stepPages[2] == null)
			stepPages[2] = new CreditUploadPage(RegisterBaseActivity.this, getApplication(), this, sharedData);
		showStepPage(stepPages[2]);
		lastStepButton.setVisibility(View.VISIBLE);
		stepTipButton.setText("3/4");
		currentStep = 2;
	}
	
	public void showFourthStep() {
		if (stepPages[3] == null)
			stepPages[3] = new RegisterFourthPage(RegisterBaseActivity.this, getApplication(), this, sharedData);
		showStepPage(stepPages[3]);
		// The final step hides both navigation buttons, so the user leaves through the back icon
		// or the back key.
		lastStepButton.setVisibility(View.GONE);
		nextStepButton.setVisibility(View.GONE);
		stepTipButton.setText("4/4");
		currentStep = 3;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results from activities started by a page go to the page that is showing; the range and
		// null checks guard an empty slot.
		if (currentStep >= 0 && currentStep < stepPages.length && stepPages[currentStep] != null)
			stepPages[currentStep].onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public void onClick(View view) {
		if (view == lastStepButton) {  //如果点击上一步按钮
			switch(currentStep) {
			// Going back from either step 1 or step 2 returns to the first step. On steps 0 and 3
			// the button is hidden or does nothing.
			case 1:
			case 2:
				showFirstStep();
				break;
			}
		}
		else if (view == nextStepButton) {  //当点击下一步
			// Validation and moving to the next step are left to the page's submit.
			if (currentStep >= 0 && currentStep < stepPages.length) {
				RegisterPage curPage = stepPages[currentStep];
				if (curPage != null)
					curPage.submit();
			}
		}
		else if (view == goBackIcon) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_base_layout);
		titleLayout = (RelativeLayout)findViewById(R.id.register_title_layout);
		goBackIcon = (ImageView)findViewById(R.id.register_goback); //返回键
		stepTipButton = (Button)findViewById(R.id.register_tip);   //步骤
		titleText = (TextView)findViewById(R.id.register_title);  //标题
		contentLayout = (RelativeLayout)findViewById(R.id.register_content_layout);  //内容布局
		bottomLayout = (RelativeLayout)findViewById(R.id.register_bottom_layout);  //底部布局
		lastStepButton = (Button)findViewById(R.id.last_step);  //上一步按钮
		nextStepButton = (Button)findViewById(R.id.next_step);  //下一步按钮
		
		goBackIcon.setOnClickListener(this);
		lastStepButton.setOnClickListener(this);
		nextStepButton.setOnClickListener(this);
		
		titleText.setText(R.string.register_title);  //设置标题
		showFirstStep();  //显示第一步
		
		//取出开机画面的数据
		SplashImagesRequest mkRequest = new SplashImagesRequest();
		// Both requests are fired at startup. Their results are told apart in
		// onHttpRequestCompleted by flag, 164 for splash images and 169 for industry information.
		mkTask = RequestSender.sendRequest(mkRequest, this, mkRequest.getBaseUrl(), this); //发送请求
		//查询行业信息
		QueryIndustryInfoRequest kvRequest = new QueryIndustryInfoRequest();
		kvTask = RequestSender.sendRequest(kvRequest, this, kvRequest.getBaseUrl(), this); //发送请求
		// Registered here and released in onDestroy, so the monitor is active only for the
		// wizard's lifetime.
		VerificationCodeMonitor.getInstance().register(this);   //注册获取验证码
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only pages that were actually created get onLeave.
		for (int i = 0; i < stepPages.length; i ++) {
			if (stepPages[i] != null)
				stepPages[i].onLeave();
		}
		
		// The downloader is stopped, and its queued tasks are cleared, before the reference is
		// dropped.
		if (ringInfo != null) {
			ringInfo.stop();
			ringInfo.clearTasks();
			ringInfo = null;
		}
		
		if (kvTask != null) {
			kvTask.cancel();
			kvTask = null;
		}
		
		if (mkTask != null) {
			mkTask.cancel();
			mkTask = null;
		}
		VerificationCodeMonitor.getInstance().release();   //释放
	}
	

	@Override
	public void onHttpRequestCompleted(ApiResult result, int flag) {
		if (flag == 164) {
			//解析开机画面的数据
			if (result != null && result.isSuccess()) {
				SplashImageResult mkResult = (SplashImageResult)result;
				// The splash data is saved first, and the titles are then read back from the
				// cache. The adapter update is posted to the UI thread only when there are titles.
				SplashCache mkCache = new SplashCache(this);
				mkCache.saveInfo(this, mkResult);  //保存
				List titles = mkCache.getTitles();
				if (titles != null && !titles.isEmpty()) //更新UI
					runOnUiThread(new RegisterSetAdapterTask(this, titles));
			}
		}
		else if (flag == 169 && result != null && result.isSuccess()) {
			QueryIndustryInfoResponse kvresult = (QueryIndustryInfoResponse)result;  //拿出数据
			// Industry data is saved only when the response carries a raw body.
			if (kvresult.getRawResponse() != null)
				IndustryCache.saveIndustries(this, kvresult);
		}
	}
	

	@Override
	public void onHttpRequestError(int flag, int errCode, String errStr) {
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On step 2, while the credit page shows its other layout, back returns to the license
		// layout instead of leaving the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && currentStep == 2 && stepPages[2] != null && ((CreditUploadPage)stepPages[2]).isOtherLayoutVisible()) {
			((CreditUploadPage)stepPages[2]).showLicenseLayout();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
