/*
 * About screen that shows the logo, version and app info text, and wires the service-info area and
 * the update button to click listeners. It also offers static entry points that let other code
 * dial the hotline or run an update check.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.shring.R;

import unnamed.AboutContentClickListener;
import unnamed.AboutContentOtherClickListener;
import unnamed.AccountSession;
import unnamed.ExitAboutContentTask;
import unnamed.PackageUtil;
import unnamed.UpgradeManager;

public class AboutContentActivity extends CustomBaseActivity {

	private String appInfo;
	private ImageView aboutImage;
	private TextView aboutContent;
	private LinearLayout serviceInfo;
	private TextView currentVersion;
	private Button checkUpdateButton;

	private void runUpdateCheck() {
		// The upgrade manager is built from the apk name resource and the update version on the
		// current account session, then checks. Its result handler is an ExitAboutContentTask
		// bound to this screen.
		UpgradeManager upgradeMgr = new UpgradeManager(this, this
				.getString(R.string.apk_name), AccountSession.getInstance().getAccount()
				.getUpdateVersion());
		upgradeMgr.checkUpdate();
		upgradeMgr.setUpgradeHandler(new ExitAboutContentTask(this, upgradeMgr));
	}

	/**
	 * Static accessor so code outside the class can reach the private dialing method.
	 */
	public static void dialHotline(AboutContentActivity activity) {
		activity.callHotline();
	}

	private void callHotline() {
		Intent intent = new Intent();   
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		intent.setAction(Intent.ACTION_DIAL);   
		intent.setData(Uri.parse("tel:4000000000"));   
		startActivity(intent); 
	}

	public static void checkForUpdates(AboutContentActivity activity) {
		activity.runUpdateCheck();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.aboutview);
		setTitleText(String.format(getString(R.string.about), getString(R.string.app_name)));

		aboutImage = (ImageView) findViewById(R.id.about_image);
		aboutImage.setImageResource(R.drawable.about_logo);
		currentVersion = (TextView) findViewById(R.id.current_version);
		aboutContent = (TextView) findViewById(R.id.aboutcontent);

		// The version shown is the installed package's version name, filled into the
		// current_version_format string.
		String version = PackageUtil.getVersionName(this,
				this.getPackageName());
		currentVersion.setText(String.format(
				getString(R.string.current_version_format), version));

		appInfo = String.format(getString(R.string.app_info),
				getString(R.string.app_name));
		aboutContent.setText(appInfo);

		serviceInfo = (LinearLayout) findViewById(R.id.service_info);
		serviceInfo.setOnClickListener(new AboutContentClickListener(this));

		checkUpdateButton = (Button) findViewById(R.id.check_update);
		checkUpdateButton.setOnClickListener(new AboutContentOtherClickListener(
				this));
	}
}
