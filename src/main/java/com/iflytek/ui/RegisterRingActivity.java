/*
 * Offers to open the ring service for the logged-in account's caller number. initViews shows
 * either an official-hall notice or the normal tip, info and fee texts, depending on
 * isUserTypeZero(). The confirm button's listener leads to submitRegistration, which asks the
 * style-specific OpenRingBusiness to open the ring with confirmation and registers this activity
 * for its callbacks. Success and message callbacks are handed to the UI thread as tasks.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.shring.R;

import unnamed.AccountSession;
import unnamed.ApiResult;
import unnamed.AppConfig;
import unnamed.ClientConfig;
import unnamed.OpenRingBusiness;
import unnamed.ScriptEventListener;
import unnamed.ServiceLocator;
import unnamed.ShowRegisterRingToastTask;
import unnamed.StyleType;
import unnamed.RegisterRingCloseListener;
import unnamed.RegisterRingSubmitListener;
import unnamed.RegisterRingSuccessTask;

public class RegisterRingActivity extends CustomBaseActivity implements ScriptEventListener {
	private LinearLayout normalLayout = null;
	private LinearLayout officialLayout = null;
	private Button confirmButton = null;
	private String ringName = null;
	private TextView infoView = null;
	private TextView feeView = null;
	private TextView registerTitleView = null;
	private TextView tipView = null;
	private TextView openTipView = null;
	private Button officialButton = null;
	
	private void initViews() {
		normalLayout = (LinearLayout)findViewById(R.id.normal_layout);
		// The "offical" spelling is part of the layout IDs.
		officialLayout = (LinearLayout)findViewById(R.id.offical_layout);
		tipView = (TextView)findViewById(R.id.register_ring_tip);
		registerTitleView = (TextView)findViewById(R.id.register_ring_title);
		infoView = (TextView)findViewById(R.id.register_ring_info);
		confirmButton = (Button)findViewById(R.id.register_ring_confirm);
		confirmButton.setOnClickListener(new RegisterRingSubmitListener(this));
		openTipView = (TextView)findViewById(R.id.open_tip);
		officialButton = (Button)findViewById(R.id.register_ring_offical);
		officialButton.setOnClickListener(new RegisterRingCloseListener(this));
		
		// Selects which of the two layouts is visible; the other is hidden.
		boolean isOffical = AccountSession.getInstance().getAccount().isUserTypeZero();
		String officialTip = String.format(getString(R.string.register_ring_offical_tip), getString(R.string.ring));
		String officialInfo = String.format(getString(R.string.openring_official_tip), getString(R.string.ring),getString(R.string.ring),getString(R.string.ring),getString(R.string.ring));
		if(isOffical)
		{
			normalLayout.setVisibility(View.GONE);
			officialLayout.setVisibility(View.VISIBLE);
			officialButton.setText(officialTip);
			openTipView.setText(officialInfo);
		}
		else
		{
			normalLayout.setVisibility(View.VISIBLE);
			officialLayout.setVisibility(View.GONE);
			String ringTip = String.format(getString(R.string.ring_tip), getString(R.string.ring),getString(R.string.ring),getString(R.string.ring));
			tipView.setText(ringTip);
			String ringInfo = String.format(getString(R.string.ring_info), getString(R.string.ring),getString(R.string.ring));
			infoView.setText(ringInfo);
			// The fee view is looked up only for the normal layout, so it stays null on the
			// official layout.
			feeView = (TextView)findViewById(R.id.register_ring_fee_info);
			String fee = String.format(getString(R.string.ring_fee), getString(R.string.ring));
			feeView.setText(fee);
		}
	}
	
	/**
	 * Static entry point used by the submit listener to reach the private method.
	 */
	public static void submitRegistration(RegisterRingActivity instance) {
		instance.submitRegistration();
	}
	
	private void submitRegistration() {
		StyleType styleType = ClientConfig.getInstance().getStyle();
		OpenRingBusiness mBusiness = ServiceLocator.getInstance().getOpenRingBusiness(styleType);
		mBusiness.setListener(this);
		// The caller number read in onCreate is passed as the target of the request.
		mBusiness.openRingWithConfirm(this, ringName, null);
	}
	
	@Override
	public void onItemAdded(ApiResult result) {
		// Called when opening succeeds. The success task runs on the UI thread because the
		// callback may come from another thread.
		runOnUiThread(new RegisterRingSuccessTask(this, result));
	}
	
	@Override
	public void onItemRemoved(ApiResult result) {
	}
	
	@Override
	public void onTitleChanged(String msg) {
		runOnUiThread(new ShowRegisterRingToastTask(this, msg));
	}
	
	@Override
	public void onProgress(int progress) {
	}
	
	@Override
	public void onLoginRequired() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppConfig appConfig = AccountSession.getInstance().getAccount();
		// Read before initViews, so the number is ready when the confirm button is pressed.
		ringName = appConfig.getCaller();
		setContentView(R.layout.register_ring_layout);
		initViews();
	}
}
