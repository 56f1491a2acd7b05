/*
 * When a dialog is cancelled and the helper has a player service, stops it, clears the playing
 * token, stops the helper's playback and refreshes the adapter row at the play index with the
 * player's new state. Without a player service nothing happens.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.player.PlayerService;
import com.iflytek.ui.bussness.CreateTextDialogHelper;

public class PlayerCancelListener implements DialogInterface.OnCancelListener {

	final CreateTextDialogHelper helper;
	
	public PlayerCancelListener(CreateTextDialogHelper helper){
		this.helper = helper;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		PlayerService ps = CreateTextDialogHelper.getPlayerService(helper);
		if (ps != null) {
			ps.stop();
			CreateTextDialogHelper.setPlayingToken(helper, null);
			CreateTextDialogHelper.stopPlayback(helper);
			
			CreateTextDialogHelper.getAdapter(helper).updateItemState(CreateTextDialogHelper.getPlayIndex(helper), ps.getState());
		}
	}
}
