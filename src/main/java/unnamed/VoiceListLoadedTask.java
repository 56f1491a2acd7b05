/*
 * Applies a voice list response on the UI thread after dismissing the progress dialog. On failure
 * it shows the return code as a toast. For request type 0x48, the first response becomes the
 * shared list and sets up the gallery, while later ones are appended and their images queued for
 * loading.
 */
package unnamed;

import android.widget.Toast;

import java.util.List;

class VoiceListLoadedTask implements Runnable {
	final VoiceSelectEntity owner;
	
	final ApiResult response;
	
	final int requestType;

	VoiceListLoadedTask(VoiceSelectEntity owner, ApiResult response, int requestType) {
		this.owner = owner;
		this.response = response;
		this.requestType = requestType;
	}

	@Override
	public void run() {
		owner.dismissDialog();
		if (!response.isSuccess()) {
			Toast.makeText(owner.activity, response.getReturnCode(), Toast.LENGTH_LONG).show();
		} else {
			switch (requestType) {
			case 0x48:
				// voiceData being null marks the first page; after that, every response for this
				// type is treated as an extra page.
				if (owner.voiceData == null) {
					owner.voiceData = (BgMusicList) response;

					SelectionManager.getInstance().setList(owner.voiceData);

					// Start lazy loading.
					owner.registerPlayerReceiver();
				} else {
					BgMusicList bgMusics = (BgMusicList) response;
					int count = owner.voiceData.getBgAudioCount();
					owner.voiceData.getBgAudios().addAll(bgMusics.getBgAudios());
					owner.voiceAdapter.notifyDataSetChanged();
					// The image loader's current task is cancelled before the new tasks are
					// queued, then resumed.
					owner.voiceAdapterView.cancelCurrent();
					List<BgMusic> list = bgMusics.getBgAudios();

					for (int i = 0; i < bgMusics.getBgAudioCount(); i++) {
						BgMusic speaker = list.get(i);
						String fileName = StoragePaths.getInstance().getResourcePath(speaker.picUrl, "voice_skin", null);
						// Image keys continue after the existing items: with 6 loaded and 3 new,
						// the keys are 6, 7 and 8, matching the list indexes that onBitmapLoaded
						// parses.
						owner.voiceAdapterView.addTask(speaker.picUrl, String.valueOf(count + i), fileName);
					}
					owner.voiceAdapterView.resume();
				}
			}
		}
	}
}
