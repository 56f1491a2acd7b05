/*
 * Handles a chosen ring URL. With no connection it closes the popup and reports a network error.
 * With a non-blank URL and available storage, it creates or reuses the uploader, shows the popup
 * above the last clicked view, and starts a download. A null or blank URL gets a failure toast.
 */
package unnamed;

import android.graphics.Rect;
import android.widget.Toast;

import com.iflytek.shring.R;

class SetRingTask implements Runnable {
	final String ringName;
	final RingChooserViewEntity owner;

	SetRingTask(RingChooserViewEntity owner, String ringName) {
		this.owner = owner;
		this.ringName = ringName;
	}

	@Override
	public void run() {
		// A connected type of -1 takes the no-network branch.
		if (-1 == NetworkMonitor.getInstance(owner.context)
				.getConnectedType()) {
			if (owner.popupMenu != null) {
				owner.popupMenu.dismiss();
			}
			Toast.makeText(owner.context,
					owner.context.getString(R.string.network_exception_retry_later),
					Toast.LENGTH_SHORT).show();

		} else if (ringName != null && !"".equals(ringName.trim())) {
			if (SdCardUtils.checkStorageAvailable(owner.context)) {
				// start downloading
				if (owner.uploader == null) {
					owner.startUploader(false);
				} else {
					owner.uploader.setKeepPartial(false);
				}
				
				Rect visibleFrame = new Rect();
				owner.activity.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(visibleFrame);
				int yoff = visibleFrame.top;
				
				int[] location = new int[2];
				owner.lastClickedView.getLocationOnScreen(location);
				
				Rect hitRect = new Rect();
				owner.lastClickedView.getHitRect(hitRect);
				
				int xoff = owner.lastClickedView.getWidth()/2;
				// The vertical offset is the clicked view's screen top, minus its hit-rect bottom,
				// minus the visible frame's top. For example, 500 - 120 - 50 gives 330. The
				// horizontal offset centres the popup on the view's width.
				yoff = location[1] - hitRect.bottom - yoff;
				owner.popupMenu.showWithMode(owner.lastClickedView, xoff, yoff, 1);
				
				// start download task
				String fileName = owner.selectedItem.name + "."
						+ FileNameUtils.getSuffix(ringName);
				DownloadInfo info = new DownloadInfo();
				info.setUrl(ringName);
				info.setFileName(fileName);
				owner.uploader.startDownload(info);
			}

		} else {
			Toast.makeText(owner.context, "设置失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
