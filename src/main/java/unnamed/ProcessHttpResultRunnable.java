/*
 * Applies a background-music list response on the UI thread after the dialog is dismissed. A
 * failure toasts the return code, and only code 72 is handled. The first page becomes the shared
 * list and builds the gallery through registerReceiver. Later pages are appended, the adapter is
 * refreshed, and thumbnail tasks are queued for the new items.
 */
package unnamed;

import android.widget.Toast;

import java.util.List;

class ProcessHttpResultRunnable implements Runnable {

	private final CreateRecordBgmEntity owner;
	
	private final ApiResult response;
	
	private final int resultCode;
	
	ProcessHttpResultRunnable(CreateRecordBgmEntity owner, ApiResult result, int code) {
		this.owner = owner;
		this.response = result;
		this.resultCode = code;
	}

	@Override
	public void run() {
		owner.dismissDialog();
		if (!response.isSuccess()) {
			Toast.makeText(owner.activity, response.getReturnCode(), Toast.LENGTH_LONG).show();
			return;
		}
		switch (resultCode) {
		case 72:
			if (owner.voiceList == null) {
				owner.voiceList = (BgMusicList)response;
				SelectionManager.getInstance().setList(owner.voiceList);
				owner.registerReceiver();
			} else {
				BgMusicList vl = (BgMusicList)response;
				// The count is taken before appending so the image keys continue the list index.
				// With 9 existing items, the new keys are "9", "10" and so on, which matches
				// onBitmapLoaded's lookup.
				int size = owner.voiceList.getBgAudioCount();
				owner.voiceList.getBgAudios().addAll(vl.getBgAudios());
				owner.voiceAdapter.notifyDataSetChanged();
				// Loading is paused around queueing the new tasks and resumed after them.
				owner.voiceLoader.cancelCurrent();
				List<BgMusic> list = vl.getBgAudios();
				BgMusic voice;
				String url, path;
				for (int i = 0; i < vl.getBgAudioCount(); i++) {
					voice = list.get(i);
					url = voice.picUrl;
					path = StoragePaths.getInstance().getResourcePath(url, "voice_skin", null);
					owner.voiceLoader.addTask(url, String.valueOf(size+i), path);
				}
				owner.voiceLoader.resume();
			}
			break;
		default:
			break;
		}
	}
	
}
