/*
 * Runnable posted to the UI thread by finishDownload; it passes the loaded clip's target path to
 * the owning entity's play method.
 */
package unnamed;

class ApplyBgmRunnable implements Runnable {

	private final CreateRecordBgmEntity owner;
	
	private final String bgmPath;
	
	ApplyBgmRunnable(CreateRecordBgmEntity owner, String mp3Path) {
		this.owner = owner;
		this.bgmPath = mp3Path;
	}

	@Override
	public void run() {
		owner.play(bgmPath);
	}
	
}
