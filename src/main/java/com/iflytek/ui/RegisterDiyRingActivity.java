/*
 * Offers to open the DIY ring service, either alone (ringType 2) or together with the ring service
 * (ringType 3), depending on the intent extra. onCreate fills the texts and picks one of three
 * screens: unsupported account, an account that must open the ring at the official hall, or a
 * normal opening offer. For the normal offer, the confirm button starts OpenDiyRingBusiness with
 * confirmation. Flag 48 from the business is moved to the UI thread, and onRequestResult then
 * shows a toast, updates the account's business status and finishes with RESULT_OK. In every other
 * case the button simply finishes.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.shring.R;

import unnamed.ApiResult;
import unnamed.AccountSession;
import unnamed.AppConfig;
import unnamed.BaseRequest;
import unnamed.ClientConfig;
import unnamed.Logger;
import unnamed.OpenDiyRingBusiness;
import unnamed.OpenRingListener;
import unnamed.RegisterDiyRingActivitySuccessTask;
import unnamed.ServiceLocator;
import unnamed.ShowRegisterDiyRingToastTask;
import unnamed.StatisticsUtil;
import unnamed.RingStatusUserInfo;
import unnamed.UserResult;

public class RegisterDiyRingActivity extends CustomBaseActivity implements OpenRingListener, View.OnClickListener {
	private TextView openTitleView = null;
	private TextView tipView = null;
	private TextView infoView = null;
	private TextView diyFeeView = null;
	private TextView colorFeeView = null;
	private Button confirmButton = null;
	private LinearLayout checkLayout = null;
	private CheckBox checkBox = null;
	/**
	 * Read from the "tag_ring_reg_type" extra. When the extra is missing it is -1, which is only
	 * logged.
	 */
	private int ringType;	//2 只开通diyring，3 同时开通彩铃和diyring
	
	public static int getRingType(RegisterDiyRingActivity instance) {
		return instance.ringType;
	}

	@Override
	public void onResult(int flag, BaseRequest rqst, ApiResult result) {
		switch (flag) {
			case 48:
				runOnUiThread(new RegisterDiyRingActivitySuccessTask(this, result));
				break;
		}
	}
	
	@Override
	public void onError(int flag, String msg) {
	}
	
	@Override
	public void onRequestResult(ApiResult result, int flag) {
		super.onRequestResult(result, flag);
		
		switch (flag) {
			case 48:
				dismissLoadingDialog();
				// The toast names both services for type 3 and only the DIY service otherwise.
				if(ringType == 3)
				{
					Toast.makeText(this, String.format(getString(R.string.open_both_bli_success),getString(R.string.business_name),getString(R.string.ring)), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(this, String.format(getString(R.string.open_diyring_sucess),getString(R.string.business_name)), Toast.LENGTH_SHORT).show();
				}
				
				
				//开通完成之后的业务
				AppConfig appConfig = AccountSession.getInstance().getAccount();
				// The user's business info from the response replaces the account's copy before
				// the status flags are set on it, so other screens see the service as open. Type 2
				// marks only DIY as open; type 3 marks both.
				appConfig.setUserBusiness(((UserResult)result).getUserInfo());
				RingStatusUserInfo bizInfo = appConfig.getUserBusinessItem();
				if(ringType == 2)
				{
					bizInfo.setDiyRingStatusFlag(true);
				}else if(ringType == 3)
				{
					bizInfo.setRingStatusFlag(true);
					bizInfo.setDiyRingStatusFlag(true);
				}
				// RESULT_OK tells the calling screen that opening succeeded.
				setResult(RESULT_OK);
				finish();
				
				break;
		}
	}
	
	@Override
	public void onMessage(String msg) {
		// Business messages are shown as toasts on the UI thread.
		runOnUiThread(new ShowRegisterDiyRingToastTask(this, msg));
	}
	
	@Override
	public void onClick(View view) {
		AppConfig appConfig = AccountSession.getInstance().getAccount();
		String caller = appConfig.getCaller();
		// With no caller number the click does nothing.
		if (caller != null && !"".equalsIgnoreCase(caller)) {
			if (appConfig.isUserBusinessEnabled()) {
				// An account for which isUserTypeZero() is true cannot open both services here. It
				// was shown the official-hall tip in onCreate, so the button just closes.
				if (ringType == 3 && appConfig.isUserTypeZero()) {
					finish();
				}
				else {
					// The business implementation is chosen by the client style, and this activity
					// receives its callbacks.
					OpenDiyRingBusiness object = ServiceLocator.getInstance().getOpenDiyRingBusiness(ClientConfig.getInstance().getStyle());
					object.setListener(this);
					object.openWithConfirm(this, caller, null, ringType);
					// Click statistics follow the services being opened: two events for type 3 and
					// one for type 2.
					if(ringType == 3)
					{
						StatisticsUtil.onEvent(this, "register_diyring_click");
						StatisticsUtil.onEvent(this, "register_ringtone_click");
					}
					else if(ringType == 2)
					{
						StatisticsUtil.onEvent(this, "register_diyring_click");
					}
				}
			}
			else {
				// If the business is not enabled for the account, the button, relabelled "确  定" in
				// onCreate, only closes.
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppConfig appConfig = AccountSession.getInstance().getAccount();
		String caller = appConfig.getCaller();
		// finish() only schedules the close; the rest of onCreate still runs.
		if (caller == null || "".equalsIgnoreCase(caller))
			finish();
		appConfig.getUserBusiness();  
		
		Intent intent = getIntent();
		ringType = intent .getIntExtra("tag_ring_reg_type", -1);
		if(-1 == ringType)
		{
			Logger.log("RegisterDiyRingActivity", "出错");
		}
		setContentView(R.layout.register_diyring_layout);
		openTitleView = (TextView)findViewById(R.id.open_title);
		tipView = (TextView)findViewById(R.id.open_tip);
		infoView = (TextView)findViewById(R.id.register_info);
		diyFeeView = (TextView)findViewById(R.id.diyring_fee_info);
		colorFeeView = (TextView)findViewById(R.id.colorring_fee_info);
		checkLayout = (LinearLayout)findViewById(R.id.check);
		checkLayout.setVisibility(View.GONE);
		confirmButton = (Button)findViewById(R.id.register_diyring_confirm);
		confirmButton.setOnClickListener(this);
		
		String title = String.format(getString(R.string.diyring_title),getString(R.string.business_name));
		openTitleView.setText(title);
		
		String tip = String.format(getString(R.string.diyring_tip),getString(R.string.ring));
		tipView.setText(tip);
		
		String info = String.format(getString(R.string.diyring_info), getString(R.string.ring),getString(R.string.ring),getString(R.string.ring));
		infoView.setText(info);
		
		// The DIY fee comes from the account's business info and is inserted into the fee text.
		String temp = appConfig.getUserBusiness().getDiyFee();
		
		String diyfee = String.format(getString(R.string.diyring_fee), getString(R.string.business_name),temp);
		String colorfee = String.format(getString(R.string.ring_fee), getString(R.string.ring));
		
		diyFeeView.setText(diyfee);
		colorFeeView.setText(colorfee);
		// An account without the business sees only the unsupported notice and the check area. The
		// offer texts are hidden.
		if (!appConfig.isUserBusinessEnabled()) {
			tipView.setTextColor(getResources().getColor(R.color.gray));
			
			String tipText = String.format(getString(R.string.unsupport_business), getString(R.string.ring));
			tipView.setText(tipText);
			openTitleView.setVisibility(View.GONE);
			infoView.setVisibility(View.GONE);
			diyFeeView.setVisibility(View.GONE);
			colorFeeView.setVisibility(View.GONE);
			checkLayout.setVisibility(View.VISIBLE);
			confirmButton.setText("确  定");
			
			
		}
		else {
			String str = "立马开通";

			if(ringType == 3)   //开通彩铃和Diyring
			{
				// When isUserTypeZero() is true, only the official-hall info is shown, and the
				// button text points the user to a service hall.
				if (appConfig.isUserTypeZero()) {
					checkLayout.setVisibility(View.GONE);
					str = "赶紧去营业厅开通彩铃功能吧";
					tipView.setTextColor(getResources().getColor(R.color.gray));
					String officialInfo = String.format(getString(R.string.openring_official_tip),getString(R.string.ring),getString(R.string.ring),getString(R.string.ring),getString(R.string.ring));
					infoView.setText(officialInfo);
					
					infoView.setVisibility(View.VISIBLE);
					tipView.setVisibility(View.GONE);
					openTitleView.setVisibility(View.GONE);
					diyFeeView.setVisibility(View.GONE);
					colorFeeView.setVisibility(View.GONE);
				}
				else {
					str = "立马同时开通";
				}
			}
			else
			{
				// A DIY-only offer hides the ring tip and the ring fee.
				tipView.setVisibility(View.GONE);
				colorFeeView.setVisibility(View.GONE);//只开通diyring
			}
			confirmButton.setText(str);
			// The check box is pre-checked on the offer screens.
			checkBox = (CheckBox)findViewById(R.id.check_box);
			checkBox.setChecked(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
