/*
 * Builds a FileDownloader for the service and stores it as the service's playback. It then queues
 * the playlist on it and starts it, in that order.
 */
package unnamed;

import com.iflytek.player.PlayerService;

import java.util.List;

public class PlayerInitTask implements Runnable {
	final PlayerService service;
	final List playlist;
	
	public PlayerInitTask(PlayerService service, List playlist) {
		this.service = service;
		this.playlist = playlist;
	}
	
	public void run() {
		PlayerService.setPlayback(service, new FileDownloader(service));
		PlayerService.getPlayback(service).addTasks(playlist);
		PlayerService.getPlayback(service).start();
	}
}
