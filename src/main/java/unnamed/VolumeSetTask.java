/*
 * Sets the system music stream volume and stores the value on the service. It then passes the
 * stored value and the maximum to the service's player, and saves the value. The store must come
 * first, because the player call reads the stored value back.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import com.iflytek.player.PlayerService;

public class VolumeSetTask implements Runnable {
	final PlayerService service;
	final int volume;
	
	public VolumeSetTask(PlayerService service, int volume) {
		this.service = service;
		this.volume = volume;
	}
    
    public void run() {
    	AudioManager manager = (AudioManager)service.getSystemService(Context.AUDIO_SERVICE);
    	manager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    	PlayerService.storeVolume(service, volume);
    	
    	PlayerService.getPlayer(service).onSizeChanged(PlayerService.getStoredVolume(service), PlayerService.getMaxVolume(service));
    	PlayerService.saveVolumeFor(service);
    }
}
