/*
 * Binder wrapping a player service, so whoever holds the binder can reach that service through
 * getService.
 */
package unnamed;

import android.os.Binder;

import com.iflytek.player.PlayerService;

public class PlayerBinder extends Binder {
	final PlayerService service;
	
	public PlayerBinder(PlayerService service) {
		this.service = service;
	}
	
	public PlayerService getService() {
		return service;
	}
}
