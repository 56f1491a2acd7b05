/*
 * Runs the More screen. It shows the customer name and a dot for unread system messages passed in
 * through the intent, plus entries that open the info, system message, about and share screens or
 * a logout confirmation. System messages come from the cached systemMessage, or, when none are
 * cached, from a SysMsgRequest whose reply in onRequestResult opens SystemInfoActivity. The screen
 * finishes itself when the info screen returns RESULT_OK or when MainActivity.exiting is set on
 * resume.
 */
package com.iflytek.ui.sh.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.shring.R;
import com.iflytek.ui.CustomBaseActivity;
import com.iflytek.ui.MainActivity;
import com.iflytek.ui.SMSHelperService;

import unnamed.MoreLogoutCallback;
import unnamed.Logger;
import unnamed.ConfirmDialog;
import unnamed.ApiResult;
import unnamed.RequestSender;
import unnamed.AppConfig;
import unnamed.SysMsgRequest;
import unnamed.SysMsgResult;
import unnamed.SysMessage;
import unnamed.AccountSession;

/**
 * 
 * 描述: "更多"页面
 *
 *
 */
public class MoreActivity extends CustomBaseActivity implements View.OnClickListener  {
	private View shInfoLayout = null;
	private View systemInfoLayout = null;
	private View aboutLayout = null;
	private View shareLayout = null; 
	private TextView shName = null;
	private ImageView newInfoPoint = null;
	private Button logoutButton = null;
	private ConfirmDialog logoutDialog=null;
	/**
	 * Unread messages handed in by the starting intent. It is set to null once shown, so a later
	 * tap fetches fresh messages from the server.
	 */
	private SysMsgResult systemMessage;

	/**
	 * Gives code outside the class a way to reach the private closeActivity.
	 */
	public static void finishFrom(MoreActivity activity) {
		activity.closeActivity();
	}

	private void openShInfo() {
		// Request code 222 is matched in onActivityResult.
		startActivityForResult(new Intent(this,  ShInfoActivity.class),222);
	}

	private void openSystemInfo() {
		if(systemMessage!=null && systemMessage.getMessageCount()>0){
			AppConfig appConfig = AccountSession.getInstance().getAccount();
			// Saves the messages and passes the first message's id to updateSysMsgFrom before
			// opening the list, then hides the dot and broadcasts has_read_systemsg.
			SMSHelperService.saveUserInfo(this, systemMessage, appConfig.getCustomerId());
	        SMSHelperService.updateSysMsgFrom(this, AccountSession.getInstance().getAccount(), ((SysMessage) systemMessage.getMessages().get(0)).id);
			newInfoPoint.setVisibility(View.GONE);
			Intent systemdInfoIntent =new Intent(this,SystemInfoActivity.class);
			systemdInfoIntent.putExtra("system_message_RESULT", systemMessage);
			startActivity(systemdInfoIntent);
			systemMessage = null;
			sendBroadcast(new Intent("has_read_systemsg"));
		}else{
			requestSystemInfo();
		}
	}

	 private void openShare() {
	    startActivity(new Intent(this, ShareActivity.class));
	}

	private void openAbout() {
		startActivity(new Intent(this, AboutActivity.class));
	}

	private void showLogoutDialog(){
		// The dialog is built once and reused. The callback is replaced on each call, and show is
		// skipped while the dialog is visible, so repeated taps do not stack dialogs.
		if(logoutDialog==null){
			logoutDialog=new ConfirmDialog(this,getString(R.string.app_name),
					"您确定要退出登录吗？");
		}
		logoutDialog.setCallback(new MoreLogoutCallback(this));
		if(!logoutDialog.isShowing()){
			logoutDialog.show();
		}
	}
	
	private void closeActivity() {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		if (v == shInfoLayout) {
			openShInfo();
		} else if (v == systemInfoLayout) {
			openSystemInfo();
		} else if (v == aboutLayout) {
			openAbout();
		} else if (v == shareLayout) {
			openShare();
		} else if(v == logoutButton){
			showLogoutDialog();
		}
	}
	
	/**
	 * sh发送系统信息请求
	 */
	public void requestSystemInfo(){
		String customerId = AccountSession.getInstance().getAccount().getCustomerId();
		// Assumes the account is present; the reply is handled in onRequestResult.
		SysMsgRequest request = new SysMsgRequest(customerId, true, "0");
		pendingRequest = RequestSender.sendRequest(request, this, request.getBaseUrl(), this);
		showLoadingDialogWithTitle(request.getRequestId(), 0,true);
	}

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        inflateContent(R.layout.more_layout);
        
        setTitleText("更多");
        
        shInfoLayout = findViewById(R.id.sh_info_layout);
        systemInfoLayout = findViewById(R.id.system_info_layout);
        aboutLayout = findViewById(R.id.about_layout);
        shareLayout = findViewById(R.id.share_layout);
        shName = (TextView) findViewById(R.id.sh_name);
        newInfoPoint=(ImageView)findViewById(R.id.has_newinfo_point);
        logoutButton=(Button)findViewById(R.id.logout);
        
        shInfoLayout.setOnClickListener(this);
        systemInfoLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        AppConfig appConfig = AccountSession.getInstance().getAccount();
        if (appConfig != null && appConfig.getCustomerId() != null) {
        	shName.setText(appConfig.getCustomerName());
			// The dot shows only when the intent carried a result with at least one message.
			if(getIntent()!=null){
				systemMessage = (SysMsgResult) getIntent().getSerializableExtra("system_message_RESULT");
			}
        	if(systemMessage!=null && systemMessage.getMessageCount()>0){
				newInfoPoint.setVisibility(View.VISIBLE);
			} else{ 
				newInfoPoint.setVisibility(View.GONE);
			}
        } else {
			Logger.log("", "出错");
			finish();
			return;
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// The static flag is checked on every resume, so this screen also closes when it comes
		// back to the front while the flag is set.
		if(MainActivity.exiting){
			finish();
		}
	}

	@Override
	public void onRequestResult(ApiResult response, int type) {
		dismissLoadingDialog();
		// Every reply is cast to SysMsgResult, since requestSystemInfo is the only request this
		// screen sends. The result is handed to SystemInfoActivity and not kept.
		systemMessage=(SysMsgResult) response;
		Intent systemdInfoIntent =new Intent(this,SystemInfoActivity.class);
		systemdInfoIntent.putExtra("system_message_RESULT", systemMessage);
		startActivity(systemdInfoIntent);
		systemMessage = null;
	}
	
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            switch(requestCode) {
            // RESULT_OK from the info screen closes this one too; other request codes are ignored.
            case 222:
            	closeActivity();
            default:
            	break;
            }
        }
    }
    
    
}
