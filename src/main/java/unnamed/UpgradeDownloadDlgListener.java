/*
 * Callbacks a download reports: stopped, completed, or failed with a message.
 */
package unnamed;

public abstract interface UpgradeDownloadDlgListener
{
  public abstract void onStop();

  public abstract void onComplete();

  public abstract void onError(String errorMsg);
}
