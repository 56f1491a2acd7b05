/*
 * Runs the self-upgrade flow. checkUpdate sends a version check with request id 30 and shows a
 * timeout progress dialog. The HTTP callbacks post UpgradeResponseTask or UpgradeErrorTask to the
 * UI thread; these close that dialog and hand a successful answer to onUpgradeInfo. There, a
 * needUpdate of "0" only shows a message, while any other value builds a confirm dialog whose
 * confirm downloads the APK to apkPath. Outcomes then go to an UpgradeHandler picked by
 * needUpdate: 1 for normal, 2 for forced.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.upgrade.DownloadDlg;

import java.io.File;

public class UpgradeManager implements DialogInterface.OnCancelListener, HttpRequestListener,
		DialogTimeoutListener {

	Context context = null;
	/**
	 * Default only, since the constructor replaces it. For example, prefix "App" and version "2.1"
	 * give the external storage directory followed by "/App2.1.apk".
	 */
	String apkPath = "/sdcard/RingDiy.apk";
	private UpdateCheckResponse upgradeInfo = null;
	private UpgradeHandler upgradeHandler = null;
	private TimeoutProgressDialog progressDialog = null;
	private HttpRequest request = null;
	private boolean forceUpgrade;
	private ConfirmDialog upgradeDialog = null;
	/**
	 * canShowDialog lets only the first onUpgradeInfo show the prompt by itself; dialogShown keeps
	 * showUpgradeDialog from showing the same prompt twice.
	 */
	private boolean canShowDialog = true;
	private boolean dialogShown = false;

	public UpgradeManager(Context context, String fileNamePreffix,
			String versionName) {
		this.context = context;
		buildApkPath(fileNamePreffix, versionName);
	}

	void installApk(String filePath) {
		File file = new File(apkPath);
		Intent install = new Intent();
		// NEW_TASK lets a non-Activity context start the installer activity for the file at
		// apkPath.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.setAction(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(install);
	}

	private void buildApkPath(String fileNamePreffix, String versionName) {
		apkPath = Environment.getExternalStorageDirectory() + "/" + fileNamePreffix + versionName + ".apk";
	}

	private void showProgress() {
		// The dialog reports cancel and timeout back to this manager, which then cancels the
		// pending request.
		progressDialog = new TimeoutProgressDialog(context);
		progressDialog.setOnCancelListener(this);
		progressDialog.setTimeoutListener(this);
		progressDialog.show();
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	final void downloadApk() {
		// Downloading needs mounted external storage. Without it, the user is told and the
		// handler's confirm outcome runs, which kills the process for a forced upgrade.
		if (isSdCardMounted()) {
			// needUpdate is parsed to an int here, so a non-numeric value throws
			// NumberFormatException.
			DownloadDlg dlg = new DownloadDlg(context, context
					.getString(R.string.app_name), context
					.getString(R.string.downloading_apk), Integer.valueOf(upgradeInfo.getNeedUpdate()));
			dlg.startDownload(upgradeInfo.getDownUrl(), apkPath, forceUpgrade);
			dlg.setCallback(new UpgradeDownloadListener(this));
		} else {
			Toast.makeText(context, "SD卡不存在", Toast.LENGTH_LONG).show();
			this.getUpgradeHandler().onConfirm();
		}
	}

	final UpgradeHandler getUpgradeHandler() {
		
		// A handler set through setUpgradeHandler wins. Otherwise each call builds a new one from
		// needUpdate, which must already be set, and any value but 1 or 2 gives null.
		if (upgradeHandler != null) {
			return upgradeHandler;
		}
		UpgradeHandler handler = null;
		switch (Integer.valueOf(upgradeInfo.getNeedUpdate())) {
		case 1:
			handler = new NormalUpgradeHandler(this);
			break;
		case 2:
			handler = new ForcedUpgradeHandler(this);
			break;
		default:
			break;
		}
		return handler;
	}

	final void killProcess() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void checkUpdate() {
		try {
			CheckVersionRequest request = new CheckVersionRequest();
			request.setDownFrom(context.getString(R.string.downfrom));
			request.setRequestId(30);

			this.request = RequestSender.sendRequest(request, this, request
					.getBaseUrl(), context);
			// The progress dialog appears only when sending returned a request; exceptions are
			// caught and dropped, so no check runs.
			if (this.request != null) {
				showProgress();
			}
		} catch (Exception e) {
		}
	}

	public void setUpgradeHandler(UpgradeHandler handler) {
		upgradeHandler = handler;
	}

	public void onUpgradeInfo(UpdateCheckResponse response, boolean silent) {
		if (response != null) {
			// A needUpdate of "0" shows the description, or a fixed no-upgrade text when it is
			// blank, and stores nothing.
			if ("0".equalsIgnoreCase(response.getNeedUpdate())) {
				String noUpgrade = response.getDescInfo();
				if (noUpgrade == null || noUpgrade.trim().length() == 0)
					noUpgrade = "当前版本无需升级";
				Toast.makeText(context, noUpgrade, Toast.LENGTH_SHORT).show();
			} else {
				this.upgradeInfo = response;
				this.forceUpgrade = silent;
				dialogShown = false;
				upgradeDialog = new ConfirmDialog(context, "升级", response
						.getUpdateInfo());
				upgradeDialog.setCallback(new UpgradeConfirmCallback(this));
				// Auto-show needs an Activity context and the one-shot canShowDialog flag;
				// otherwise the built dialog waits for showUpgradeDialog.
				if(canShowDialog && context instanceof Activity){
					Logger.log("asmith", "显示升级窗口");
					upgradeDialog.show();
					dialogShown = true;
					canShowDialog = false;
				}else{
					switch (Integer.valueOf(upgradeInfo.getNeedUpdate())) {
					default:
						break;
					}
				}				

			}
		}
	}
	
	public void setShowing(boolean showing){
		dialogShown = showing;
	}

	public void setCanShowDialog(boolean show){
		canShowDialog = show;
	}
	
	public boolean isForcedUpgrade(){
		return upgradeInfo != null && Integer.valueOf(upgradeInfo.getNeedUpdate()).intValue() == 2;
	}

	public void showUpgradeDialog() {
		if(!dialogShown && upgradeDialog != null){
			upgradeDialog.show();
			dialogShown = true;
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (request != null) {
			request.cancel();
		}
	}

	@Override
	public void onHttpRequestCompleted(ApiResult result, int requestId) {
		// Results are moved onto the UI thread; this cast requires the context to be an Activity.
		Activity activity = (Activity) context;
		activity.runOnUiThread(new UpgradeResponseTask(this, requestId, result));

	}

	@Override
	public void onHttpRequestError(int errorType, int requestId, String errorMsg) {
		Activity activity = (Activity) context;
		activity.runOnUiThread(new UpgradeErrorTask(this, requestId));
	}

	@Override
	public void onTimeout(TimeoutProgressDialog dialog, int timeout) {
		// The request is cancelled and dropped so later cancels skip it, then a timeout message is
		// shown.
		if (request != null) {
			request.cancel();
			request = null;
		}
		Toast.makeText(context, context.getString(R.string.network_timeout),
				Toast.LENGTH_SHORT).show();
	}
}
