/*
 * Shows the About screen. onCreate inflates the layout, registers this activity as click listener
 * on four views and writes the installed version name into the version label. onClick matches the
 * clicked view by identity and either opens the protocol, guide or feedback screen or starts an
 * update check that reads the update version from the current account.
 */
package com.iflytek.ui.sh.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.shring.R;
import com.iflytek.ui.CustomBaseActivity;
import com.iflytek.ui.FeedbackActivity;

import unnamed.AboutActivityCallback;
import unnamed.UpgradeManager;
import unnamed.PackageUtil;
import unnamed.AccountSession;

/**
 * 
 * 描述: 关于页面
 *
 *
 */
public class AboutActivity extends CustomBaseActivity implements View.OnClickListener {
	/**
	 * Each of these is set once in onCreate and compared by reference in onClick, so it must be
	 * the exact view that was given this listener.
	 */
	private RelativeLayout guideLayout = null;
	private RelativeLayout commentLayout = null;
	private RelativeLayout updateLayout = null;
	private TextView protocolTip=null;
	private TextView versionCode = null;

	private void openProtocol(){
		startActivity(new Intent(this, ProtocolActivity.class));
	}

	private void openGuide() {
		startActivity(new Intent(this, GuideActivity.class));
	}

	private void openFeedback() {
		startActivity(new Intent(this, FeedbackActivity.class));
	}

	private void checkUpdate() {
        // Assumes AccountSession already holds an account. The apk name and the account's update
        // version go to the manager, which runs the check; the callback built from this activity
        // and the manager is attached after that.
        UpgradeManager upManager = new UpgradeManager( this, getString(R.string.apk_name), AccountSession.getInstance().getAccount().getUpdateVersion());
        upManager.checkUpdate();
        upManager.setUpgradeHandler(new AboutActivityCallback(this, upManager));
	}

	@Override
	public void onClick(View v) {
		if (v == protocolTip) {
			openProtocol();
		} else if (v == guideLayout) {
			openGuide();
		} else if (v == commentLayout) {
			openFeedback();
		} else if (v == updateLayout) {
			checkUpdate();
		}
	}

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        inflateContent(R.layout.about_layout);
        
        setTitleText("关于");
       
		protocolTip=(TextView) findViewById(R.id.protocol_tip); 
		guideLayout = (RelativeLayout) findViewById(R.id.guide_layout);
		commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
		updateLayout = (RelativeLayout) findViewById(R.id.update_layout);
		versionCode = (TextView) findViewById(R.id.version_code);
		protocolTip.setOnClickListener(this);
		guideLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		//当前版本号
		String version = PackageUtil.getVersionName(this, getPackageName()) ;
		// The version name is appended straight after the fixed prefix, so a version name of 2.1
		// is shown as 商务彩铃Android2.1.
		versionCode.setText(String.format("商务彩铃Android%s", version));
    }
 
}
