/*
 * Offers a button for sharing the app by SMS. The button's click listener is built with this
 * activity, and the static sendSmsFor gives outside code a way to reach the private sendSms.
 */
package com.iflytek.ui.sh.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import com.iflytek.shring.R;
import com.iflytek.ui.CustomBaseActivity;

import unnamed.ShareSmsClickListener;

public class ShareActivity extends CustomBaseActivity {

	private Button shareSmsButton;

	public static void sendSmsFor(ShareActivity activity, String msgContent){
		activity.sendSms(msgContent);		
	}
	
	private void sendSms(String msgContent){		
		// "smsto:" has no recipient, so the user picks the number and sends the message; the text
		// arrives prefilled through the sms_body extra.
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, smsToUri); // 直接调转出信息界面，由用户亲自发送

		intent.putExtra("sms_body", msgContent); // 要发送的信息内容
		startActivity(intent); // 启动Activity
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		inflateContent(R.layout.share_layout);
		setTitleText("分享APP给好友");

		shareSmsButton = (Button) findViewById(R.id.share_sms);
		
		shareSmsButton.setOnClickListener(new ShareSmsClickListener(this));
	}

}
