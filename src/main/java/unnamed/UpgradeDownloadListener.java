/*
 * Maps download dialog outcomes to upgrade handler calls. Stop becomes dismiss; completion
 * launches the installer and then reports completion. An error shows a toast before reporting
 * confirm.
 */
package unnamed;

import android.widget.Toast;

class UpgradeDownloadListener implements UpgradeDownloadDlgListener {
	final UpgradeManager manager;
	
	UpgradeDownloadListener(UpgradeManager manager){
		this.manager = manager;
	}
	
	@Override
	public void onStop()
    {
		manager.getUpgradeHandler().onDismiss();
    }

    @Override
    public void onComplete()
    {
    	manager.installApk(manager.apkPath);
    	manager.getUpgradeHandler().onComplete();
    }

    @Override
    public void onError(String errorMsg)
    {
      // A null or empty message falls back to a fixed generic failure text.
      if ((errorMsg != null) && (!"".equalsIgnoreCase(errorMsg)))
      {
        Toast.makeText(manager.context, errorMsg, Toast.LENGTH_SHORT).show();
      }
      else
      {
        Toast.makeText(manager.context, "升级失败，请稍后再试！", Toast.LENGTH_SHORT).show();
      }
      manager.getUpgradeHandler().onConfirm();
    }

}
