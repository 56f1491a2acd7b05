/*
 * Static access point that returns the player service held by MenuActivity.
 */
package unnamed;

import com.iflytek.player.PlayerService;
import com.iflytek.ui.MenuActivity;

public class PlayerServiceProvider {
	public static final PlayerService getPlayerService() {
		return MenuActivity.getPlayerService();
	}
}
