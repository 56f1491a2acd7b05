/*
 * Screen that either logs the user in or authorizes a Tencent or Sina weibo account, chosen by the
 * integer extra login_bind_type (0 means login, any other value means authorization). onCreate
 * builds the header and the content pages. An icon tap then either starts authorization through
 * ShareInvoker (Sina through an SsoHandler) or opens a phone login dialog. Authorization results
 * arrive through the listener methods and onActivityResult, which lead to a user name fetch;
 * failures go to onAuthResult. The static dispatch methods give the callback and runnable classes
 * access to private members. progressDialog is shared state: it is opened when a name fetch starts
 * and dismissed on failure or inside the bind flow.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.dialog.PhoneLoginDialog;
import com.iflytek.share.ShareAccountInfo;
import com.iflytek.share.ShareInvoker;
import com.iflytek.share.sina.SsoHandler;
import com.iflytek.share.tencent.TencentWeibo;
import com.iflytek.shring.R;
import com.tencent.weibo.oauthv2.OAuthV2;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.LoginManagerCallback;
import unnamed.LoginResult;
import unnamed.TimeoutProgressDialog;
import unnamed.ShareManager;
import unnamed.SimManager;
import unnamed.SmsLoginCallback;
import unnamed.SmsLoginManager;
import unnamed.SocialShareManager;
import unnamed.StatisticsUtil;
import unnamed.AccountSession;
import unnamed.LoginAndBindCallback;
import unnamed.LoginAndBindListener;
import unnamed.LoginFailureRunnable;
import unnamed.LoginManager;
import unnamed.LoginSuccessRunnable;
import unnamed.ShareLoginCallback;
import unnamed.ShareLoginRunnable;
import unnamed.DialogTimeoutListener;
import unnamed.UserProfile;
import unnamed.ViewPagerAdapter;
import unnamed.WapAccessChecker;

public class LoginAndBindActivity extends Activity implements DialogInterface.OnCancelListener,ShareInvoker.AuthorizeResultListener,ShareInvoker.GetUserNameListener,DialogTimeoutListener,View.OnClickListener,ViewPager.OnPageChangeListener{
	private TextView bindTitle;
	private ImageView tencentIcon;
	private ImageView phoneIcon;
	private ImageView sinaIcon;
	private TextView permissionTitle;
	private ViewPager viewPager;
	private LinearLayout pointLayout;
	private ImageView firstPoint;
	private ImageView secondPoint;
	
	/**
	 * Passed to SmsLoginManager.login for login types 0, 2 and 4, and built with this activity so
	 * it can reach it.
	 */
	private SmsLoginCallback sdkCallback = new LoginAndBindCallback(this);
	/**
	 * Passed to LoginManager.login when the Tencent (type 1) or Sina (type 3) account is bound to
	 * the current customer.
	 */
	private LoginManagerCallback loginCallback = new ShareLoginCallback(this);
	private int[] pageTitleIds = new int[]{R.string.login_bind_page1, R.string.login_bind_page2};//ViewPager页面标题的ID
	private int[] pageImageIds = new int[]{R.drawable.guide_tab1_select, R.drawable.guide_tab2_select};//ViewPager页面图片ID
	/**
	 * Filled by initLoginPages (two views) or initBindPages (one view) before createContentView
	 * hands it to ViewPagerAdapter.
	 */
	private List pageViews = new ArrayList();//ViewPager所包含的View
	private ViewPagerAdapter pagerAdapter;
	/**
	 * 分享信息管理器
	 */
	private ShareInvoker shareInvoker;
	/**
	 * Created on the first Sina icon tap and then reused, so onActivityResult can forward the SSO
	 * result to it; while it is null that branch never runs.
	 */
	private SsoHandler ssoHandler;//新浪微博登录
	/**
	 * Read from the login_bind_type extra in createContentView with default 0. It selects login or
	 * bind pages, which icons are shown, and which path bindThirdPartyAccount takes.
	 */
	private int loginType;
	private RelativeLayout rootLayout;
	private ImageView backButton;
	private TextView headerTitle;
	/**
	 * Builds a new dialog only when none exists or the current one is hidden, so calls made while
	 * one is visible do nothing and their timeOut and cancelable values are ignored. This activity
	 * is the cancel and timeout listener, and both handlers are empty.
	 */
	private void showProgressDialog(int timeOut, boolean cancelable)
	{
		if (this.progressDialog == null || (this.progressDialog != null && !this.progressDialog.isShowing()))
		{
			this.progressDialog = new TimeoutProgressDialog(this, timeOut);
			this.progressDialog.setCancelable(cancelable);
			this.progressDialog.setOnCancelListener(this);
			this.progressDialog.setTimeoutListener(this);
			this.progressDialog.show();
		}
	}
	/**
	 * These static bridges let helper classes built with this activity reach its private methods
	 * and loginType.
	 */
	public static void invokeFinishWithSuccess(LoginAndBindActivity activity)
	{
		activity.finishWithSuccess();
	}
	public static void dispatchAuthResult(LoginAndBindActivity activity,LoginResult loginResult)
	{
		activity.onAuthResult(loginResult);
	}
	public static void dispatchBindAccount(LoginAndBindActivity activity,String platform,String account,String accessToken,String expiresIn,String openId)
	{
		activity.bindThirdPartyAccount(platform, account, accessToken, expiresIn, openId);
	}
	public static void invokeDismissProgressDialog(LoginAndBindActivity activity)
	{
		activity.dismissProgressDialog();
	}
	public static int getLoginType(LoginAndBindActivity activity)
	{
		return activity.loginType;
	}
	/**
	 * 新浪微博或者腾讯微博的授权回调，成功时或者失败时
	 * @param loginResult
	 */
	private void onAuthResult(LoginResult loginResult){
		dismissProgressDialog();
		runOnUiThread(new LoginFailureRunnable(this, loginResult));
	}
	/**
	 * Maps the platform to accountType: sina_weibo in any case gives "3", anything else gives "2".
	 * Types 0, 2 and 4 pass the token to SmsLoginManager. Type 1 checks the stored Tencent data
	 * first and type 3 the Sina data; other types do nothing.
	 */
	private void bindThirdPartyAccount(String platform,String account,String accessToken,String expiresIn,String openId){
		String accountType="2";
		if("sina_weibo".equalsIgnoreCase(platform)){
			accountType = "3";
		}
		if(loginType==0||loginType==2||loginType==4){
			SmsLoginManager.getInstance().login(this, accountType, account, accessToken, expiresIn, openId, sdkCallback);
		}else if(loginType==1){
			AppConfig config = AccountSession.getInstance().getAccount();
			UserProfile extra = config.getExtra();
			// If the signed-in account is itself a Tencent account, the authorized account must
			// equal it (case-insensitive, stored value trimmed). A match marks Tencent authorized
			// and finishes with RESULT_OK. A mismatch only shows a conflict toast and keeps the
			// screen open. In both cases no server login is made.
			if (extra.isTencentAccount()) {
				this
				.dismissProgressDialog();
				if (!account.equalsIgnoreCase(extra.account.trim())) {
					Toast
					.makeText(
							this,
							this
							.getString(R.string.weiboaccount_conflict),
							Toast.LENGTH_LONG).show();
				} 
				else {
					SocialShareManager
							.setTencentAuthorized(
									this,
									true);
					Toast.makeText(
							this,
							this
									.getString(R.string.authorize_success),
							Toast.LENGTH_LONG)
							.show();
					this.setResult(RESULT_OK);
					this.finish();
				}
				return;
			} else if (extra.hasTencentBinding()) {
				this
				.dismissProgressDialog();
				if (extra.findTencentBinding() == null || account
								.trim()
								.equalsIgnoreCase(
										extra.findTencentBinding().account
												.trim())) {
					SocialShareManager
							.setTencentAuthorized(
									this,
									true);
					Toast.makeText(
							this,
							this
									.getString(R.string.authorize_success),
							Toast.LENGTH_LONG)
							.show();
					this.setResult(RESULT_OK);
					this.finish();
				} 
				else {
					Toast
					.makeText(
							this,
							this
							.getString(R.string.weibobindaccount_conflict),
							Toast.LENGTH_LONG).show();
				}
				return;
			}
			// Neither an own Tencent account nor a binding exists, so the account is bound through
			// LoginManager with the customer code. The progress dialog is left open here.
			LoginManager.getInstance().login(this, config.getCustomerCode() ,openId, accountType,account, accessToken,expiresIn, "1", loginCallback);
		}else if(loginType==3){
			// Same checks as type 1, applied to the Sina account and binding records and setting
			// the Sina authorized flag.
			AppConfig config = AccountSession.getInstance().getAccount();
			UserProfile extra = config.getExtra();
			if (extra.isSinaAccount()) {
				this
				.dismissProgressDialog();
				if (!account.equalsIgnoreCase(extra.account.trim())) {
					Toast
					.makeText(
							this,
							this
							.getString(R.string.weiboaccount_conflict),
							Toast.LENGTH_LONG).show();
				} 
				else {
					SocialShareManager
							.setSinaAuthorized(
									this,
									true);
					Toast.makeText(
							this,
							this
									.getString(R.string.authorize_success),
							Toast.LENGTH_LONG)
							.show();
					this.setResult(RESULT_OK);
					this.finish();
				}
				return;
			} else if (extra.hasSinaBinding()) {
				this
				.dismissProgressDialog();
				if (extra.findSinaBinding() == null || account
								.trim()
								.equalsIgnoreCase(
										extra.findSinaBinding().account
												.trim())) {
					SocialShareManager
							.setSinaAuthorized(
									this,
									true);
					Toast.makeText(
							this,
							this
									.getString(R.string.authorize_success),
							Toast.LENGTH_LONG)
							.show();
					this.setResult(RESULT_OK);
					this.finish();
				} 
				else {
					Toast
					.makeText(
							this,
							this
							.getString(R.string.weibobindaccount_conflict),
							Toast.LENGTH_LONG).show();
				}
				return;
			}
			LoginManager.getInstance().login(this, config.getCustomerCode() ,openId, accountType,account, accessToken,expiresIn, "1", loginCallback);
		}
	}
	/**
	 * Login mode shows two pages with the login titles, and the first dot is selected to match the
	 * initial page 0.
	 */
	private void initLoginPages(){
		
		this.bindTitle.setText(R.string.login_bind_title_login);
		this.permissionTitle.setText(R.string.login_bind_permission_title_login);
		for(int i=0;i<2;i++){
			View viewPager = LayoutInflater.from(this).inflate(R.layout.login_bind_viewpager_layout,null);
			TextView title = (TextView)viewPager.findViewById(R.id.login_bind_pager_title);
			title.setText(pageTitleIds[i]);
			ImageView imageView = (ImageView)viewPager.findViewById(R.id.login_bind_pager_image);
			// On displays at most 320 px high, rules are added that place the image below the page
			// title and center it horizontally.
			if(this.getWindowManager().getDefaultDisplay().getHeight()<=320){
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW, R.id.login_bind_pager_title);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			imageView.setImageResource(pageImageIds[i]);
			pageViews.add(viewPager);
		}
		firstPoint.setImageResource(R.drawable.login_bind_point_select);
		secondPoint.setImageResource(R.drawable.login_bind_point_normal);
	}
	/**
	 * Bind mode shows only the first page and hides the dots. Only the icon of the platform being
	 * authorized stays: Tencent for types 1 and 2, Sina for types 3 and 4. Other types leave both
	 * weibo icons as laid out, and the phone icon is always hidden.
	 */
	private void initBindPages(){
		
		this.bindTitle.setText(R.string.login_bind_title_bind);
		this.permissionTitle.setText(R.string.login_bind_permission_title_bind);
		for(int i=0;i<1;i++){
			View viewPager = LayoutInflater.from(this).inflate(R.layout.login_bind_viewpager_layout,null);
			TextView title = (TextView)viewPager.findViewById(R.id.login_bind_pager_title);
			title.setText(pageTitleIds[i]);
			ImageView imageView = (ImageView)viewPager.findViewById(R.id.login_bind_pager_image);
			if(this.getWindowManager().getDefaultDisplay().getHeight()<=320){
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW, R.id.login_bind_pager_title);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			imageView.setImageResource(pageImageIds[i]);
			pageViews.add(viewPager);
		}
		pointLayout.setVisibility(View.GONE);
		if(loginType==1||loginType==2){
			tencentIcon.setVisibility(View.VISIBLE);
			sinaIcon.setVisibility(View.GONE);
		}else if(loginType==3||loginType==4){
			tencentIcon.setVisibility(View.GONE);
			sinaIcon.setVisibility(View.VISIBLE);
		}
		phoneIcon.setVisibility(View.GONE);
	}
	/**
	 * RESULT_OK is set before finish so the caller receives it. The success runnable runs, or is
	 * queued, on the UI thread before the screen finishes.
	 */
	private void finishWithSuccess(){
		this.setResult(RESULT_OK);
		this.runOnUiThread(new LoginSuccessRunnable(this));
		this.finish();
	}
	private TimeoutProgressDialog progressDialog = null;
	/**
	 * Does nothing when no dialog exists. Clearing the field makes the next showProgressDialog
	 * build a fresh dialog.
	 */
	private void dismissProgressDialog()
	{
		if (this.progressDialog != null)
		{
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}
	/**
	 * Reads login_bind_type with default 0 and fills pageViews through initLoginPages or
	 * initBindPages. Only after that does it create the adapter, so the adapter gets the finished
	 * page list.
	 */
	protected View createContentView()
	{
		View view = LayoutInflater.from(this).inflate(R.layout.login_bind_layout,null);
		bindTitle = (TextView)view.findViewById(R.id.login_bind_title);
		tencentIcon = (ImageView)view.findViewById(R.id.login_bind_tencent);
		phoneIcon = (ImageView)view.findViewById(R.id.login_bind_phone);
		sinaIcon = (ImageView)view.findViewById(R.id.login_bind_sina);
		permissionTitle = (TextView)view.findViewById(R.id.login_bind_permission_title);
		viewPager = (ViewPager)view.findViewById(R.id.login_bind_viewpager);
		pointLayout = (LinearLayout)view.findViewById(R.id.login_bind_point_layout);
		firstPoint = (ImageView)view.findViewById(R.id.login_bind_point1);
		secondPoint = (ImageView)view.findViewById(R.id.login_bind_point2);
		tencentIcon.setOnClickListener(this);
		sinaIcon.setOnClickListener(this);
		phoneIcon.setOnClickListener(this);
		Intent intent = this.getIntent();
		loginType = intent.getIntExtra("login_bind_type", 0);
		if(loginType==0){
			this.initLoginPages();
		}else{
			this.initBindPages();
		}
		viewPager.setOnPageChangeListener(this);
		viewPager.removeAllViews();
		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		return view;
	}
	/**
	 * A result code of 2 carries the Tencent OAuthV2 object under "oauth". If that object is
	 * missing or cannot be saved, the failure path runs; otherwise request code 1 fetches the
	 * Tencent user name next. Other results reach the Sina handler only for the matching request
	 * code and only once the handler exists.
	 */
	@Override
	protected void onActivityResult(int paramInt1, int paramInt2,Intent paramIntent)
	{
		super.onActivityResult(paramInt1, paramInt2, paramIntent);
		if(paramInt2==2)
		{
			OAuthV2 oauth=(OAuthV2) paramIntent.getExtras().getSerializable("oauth");
			TencentWeibo weibo = new TencentWeibo();
			if (oauth == null || !weibo.saveTencentWeiboUserInfo(this, oauth)) {
				onAuthResult(null);
			} else {
				if(paramInt1==1){
					this.shareInvoker.getTencentUserName();
				}
			}
		}else if(paramInt1==32973&&ssoHandler!=null){//新浪回调
			ssoHandler.authorizeCallBack(paramInt1, paramInt2, paramIntent);
		}
	}
	@Override
	public void onAuthorizeComplete(String paramString) {
		if("sina_weibo".equalsIgnoreCase(paramString.trim())){
			this.shareInvoker.getSinaUserName();
		}
	}
	@Override
	public void onAuthorizeError(String paramString) {
		onAuthResult(null);
	}
	@Override
	public void onCancel(DialogInterface paramDialogInterface){

	}
	/**
	 * Back closes the screen. Each weibo icon first needs the non-WAP network check to pass, then
	 * reloads the share config, resets the listeners and starts authorization. The phone icon
	 * opens PhoneLoginDialog instead.
	 */
	@Override
	public void onClick(View v) {
		if(v==backButton){
			finish();
		}else if(v==tencentIcon){
			if(WapAccessChecker.ensureNonWapNetwork(this)){
				ShareManager.initShareConfig(this);
				shareInvoker.setGetUserNameListener(this);
				shareInvoker.authorizeTencentWeibo();
			}
		}else if(v==phoneIcon){
			String subscriberId=SimManager.getInstance(this).getSubscriberId();
			boolean isCanUpLoadSms = AccountSession.getInstance().getAccount().isSmsUpAllowed(subscriberId);// 发送短信上行
			// This local shadows the loginType field and is the dialog mode: 5 when SMS uplink is
			// allowed for the SIM subscriber id, otherwise 2.
			int loginType = 2;
			if(isCanUpLoadSms){
				loginType = 5;
			}
			PhoneLoginDialog phoneLoginDialog = new PhoneLoginDialog(this,loginType, new LoginAndBindListener(this));
			phoneLoginDialog.showLoginPrompt();
		}else if(v==sinaIcon){
			if(WapAccessChecker.ensureNonWapNetwork(this)){
				if (ssoHandler == null) {
					ssoHandler = new SsoHandler(this);
				}
				ShareManager.initShareConfig(this);
				shareInvoker.setGetUserNameListener(this);
				shareInvoker.setAuthorizeResultListener(this);
				shareInvoker.authorizeSinaWeiboWithSso(ssoHandler);
			}
		}
		
	}
	/**
	 * The extra defaults to -1 here, so a missing intent or extra finishes the screen at once and
	 * leaves shareInvoker null. Otherwise the content is placed below the title bar, and the
	 * header text depends on whether the type is 0.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.title_layout);
		backButton = (ImageView)this.findViewById(R.id.mp_back);
		headerTitle = (TextView)this.findViewById(R.id.mp_title);
		rootLayout = (RelativeLayout)this.findViewById(R.id.root_layout);
		Intent intent = this.getIntent();
		int loginType = -1;
		if (intent != null)
		{
			loginType = intent.getIntExtra("login_bind_type", -1);
		}
		if (loginType == -1)
		{
			finish();
		}else
		{
			View contentView = this.createContentView();
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.mp_title_layout);
			rootLayout.addView(contentView, layoutParams);
			if(loginType==0){
				headerTitle.setText("请登录");
			}else{
				headerTitle.setText("请授权");
			}
			backButton.setOnClickListener(this);
			// shareInvoker is created only after the content and click listeners are set up;
			// onClick and onActivityResult call it without a null check.
			shareInvoker = new ShareInvoker(this);
			shareInvoker.setAuthorizeResultListener(this);
			shareInvoker.setGetUserNameListener(this);
		}
	}
	protected void onDestroy()
	{
		super.onDestroy();
	}
	@Override
	public void onGetUserNameFailed(String paramString) {
		onAuthResult(null);
	}
	@Override
	public void onGetUserNameStart(String paramString) {
		// The timeout is twice the default and the user may cancel; because the cancel and timeout
		// handlers are empty, neither one changes the screen.
		this.showProgressDialog(2 * TimeoutProgressDialog.getDefaultTimeout(), true);
	}
	@Override
	public void onGetUserNameSuccess(ShareAccountInfo paramShareAccountInfo,String paramString) {
		// Hands the account info and platform name to ShareLoginRunnable on the UI thread.
		runOnUiThread(new ShareLoginRunnable(this,paramShareAccountInfo,paramString));
	}
	@Override
	public void onPageScrollStateChanged(int paramInt) {

	}
	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {

	}
	/**
	 * Page 0 selects the first dot and any other page the second. In bind mode the dots are hidden
	 * and only page 0 exists.
	 */
	@Override
	public void onPageSelected(int paramInt) {
		if(paramInt==0){
			firstPoint.setImageResource(R.drawable.login_bind_point_select);
			secondPoint.setImageResource(R.drawable.login_bind_point_normal);
		}else{
			firstPoint.setImageResource(R.drawable.login_bind_point_normal);
			secondPoint.setImageResource(R.drawable.login_bind_point_select);
		}
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// onPause and onResume are paired calls to StatisticsUtil.
		StatisticsUtil.onPause(this);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		StatisticsUtil.onResume(this);
	}
	@Override
	public void onTimeout(TimeoutProgressDialog paramProgressDialog2, int paramInt)
	{
		
	}

}
